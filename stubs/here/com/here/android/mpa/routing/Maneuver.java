// Stand-in for the HERE Android SDK (not served here): a guidance step at a route point; the stand-in router makes one per waypoint.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

public class Maneuver {
    private final GeoCoordinate coordinate;
    private final Action action;
    private final Icon icon;
    private final int distanceToNextManeuver;
    private final String roadName;
    private final String nextRoadName;

    /**
     * Icon order matters: the app shows an icon by its ordinal.
     */
    public enum Icon {
        UNDEFINED, START, END
    }

    public enum Action {
        UNDEFINED, END
    }

    Maneuver(GeoCoordinate coordinate, Action action, Icon icon, int distanceToNextManeuver, String roadName, String nextRoadName) {
        this.coordinate = coordinate;
        this.action = action;
        this.icon = icon;
        this.distanceToNextManeuver = distanceToNextManeuver;
        this.roadName = roadName;
        this.nextRoadName = nextRoadName;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public Action getAction() {
        return action;
    }

    public Icon getIcon() {
        return icon;
    }

    /**
     * Meters along the route to the next maneuver; 0 for the last.
     */
    public int getDistanceToNextManeuver() {
        return distanceToNextManeuver;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }
}
