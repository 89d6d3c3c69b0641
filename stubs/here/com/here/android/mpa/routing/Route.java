// Stand-in for the HERE Android SDK (not served here): a computed route: geometry, sublegs (one per pair of consecutive waypoints), maneuvers and travel times.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Route {
    /** The subleg index that stands for the whole route. */
    private static final int WHOLE_ROUTE = 0x0FFFFFFF;

    private final List<GeoCoordinate> geometry;
    private final List<Maneuver> maneuvers;
    private final int[] sublegDurations;
    private final int length;

    public enum TrafficPenaltyMode {
        OPTIMAL
    }

    Route(List<GeoCoordinate> geometry, List<Maneuver> maneuvers, int[] sublegDurations, int length) {
        this.geometry = Collections.unmodifiableList(new ArrayList<>(geometry));
        this.maneuvers = Collections.unmodifiableList(new ArrayList<>(maneuvers));
        this.sublegDurations = sublegDurations;
        this.length = length;
    }

    public int getSublegCount() {
        return sublegDurations.length;
    }

    /**
     * The time of one subleg, or of the whole route for the whole-route index; null for any other
     * index. There is no traffic here, so it is the plain travel time.
     */
    public RouteTta getTtaIncludingTraffic(int subleg) {
        if (subleg == WHOLE_ROUTE) {
            int total = 0;
            for (int duration : sublegDurations) total += duration;
            return new RouteTta(total);
        }
        if (subleg < 0 || subleg >= sublegDurations.length) return null;
        return new RouteTta(sublegDurations[subleg]);
    }

    public List<GeoCoordinate> getRouteGeometry() {
        return geometry;
    }

    public List<Maneuver> getManeuvers() {
        return maneuvers;
    }

    /**
     * Meters.
     */
    public int getLength() {
        return length;
    }

    /**
     * A new box around the geometry on each call, so expanding it leaves the route as it is.
     */
    public GeoBoundingBox getBoundingBox() {
        double north = -90, south = 90, west = 180, east = -180;
        for (GeoCoordinate point : geometry) {
            north = Math.max(north, point.getLatitude());
            south = Math.min(south, point.getLatitude());
            west = Math.min(west, point.getLongitude());
            east = Math.max(east, point.getLongitude());
        }
        return new GeoBoundingBox(new GeoCoordinate(north, west), new GeoCoordinate(south, east));
    }
}
