// Stand-in for the HERE Android SDK (not served here): a router with no road network; it routes in straight legs through the plan's waypoints in order.
package com.here.android.mpa.routing;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoreRouter {
    /** Geometry points are placed along each leg at most this many meters apart. */
    private static final double GEOMETRY_STEP_METERS = 50;
    /** Meters per second: 40 km/h by car in town, 5 km/h on foot. */
    private static final double CAR_SPEED = 40 / 3.6;
    private static final double PEDESTRIAN_SPEED = 5 / 3.6;

    public interface Listener {
        void onProgress(int percent);

        void onCalculateRouteFinished(List<RouteResult> results, RoutingError error);
    }

    /**
     * Computes at once and reports on the main looper, as a router reports after the call returns:
     * one result, or no result and INVALID_PARAMETERS for fewer than two waypoints.
     */
    public void calculateRoute(RoutePlan plan, Listener listener) {
        List<RouteWaypoint> waypoints = new ArrayList<>(plan.getWaypoints());
        RouteOptions.TransportMode mode = plan.getRouteOptions().getTransportMode();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (waypoints.size() < 2) {
                listener.onCalculateRouteFinished(Collections.emptyList(), RoutingError.INVALID_PARAMETERS);
                return;
            }
            listener.onProgress(100);
            List<RouteResult> results = new ArrayList<>();
            results.add(new RouteResult(buildRoute(waypoints, mode)));
            listener.onCalculateRouteFinished(results, RoutingError.NONE);
        });
    }

    private static Route buildRoute(List<RouteWaypoint> waypoints, RouteOptions.TransportMode mode) {
        double speed = mode == RouteOptions.TransportMode.PEDESTRIAN ? PEDESTRIAN_SPEED : CAR_SPEED;
        List<GeoCoordinate> geometry = new ArrayList<>();
        List<Maneuver> maneuvers = new ArrayList<>();
        int legCount = waypoints.size() - 1;
        int[] durations = new int[legCount];
        double total = 0;
        geometry.add(waypoints.get(0).getCoordinate());
        for (int i = 0; i < legCount; i++) {
            GeoCoordinate from = waypoints.get(i).getCoordinate();
            GeoCoordinate to = waypoints.get(i + 1).getCoordinate();
            double legLength = from.distanceTo(to);
            int steps = Math.max(1, (int) Math.ceil(legLength / GEOMETRY_STEP_METERS));
            for (int s = 1; s <= steps; s++) {
                double f = (double) s / steps;
                geometry.add(new GeoCoordinate(from.getLatitude() + (to.getLatitude() - from.getLatitude()) * f,
                        from.getLongitude() + (to.getLongitude() - from.getLongitude()) * f));
            }
            total += legLength;
            durations[i] = (int) Math.round(legLength / speed);
            maneuvers.add(new Maneuver(from, Maneuver.Action.UNDEFINED, i == 0 ? Maneuver.Icon.START : Maneuver.Icon.UNDEFINED,
                    (int) Math.round(legLength), "", ""));
        }
        maneuvers.add(new Maneuver(waypoints.get(legCount).getCoordinate(), Maneuver.Action.END, Maneuver.Icon.END, 0, "", ""));
        return new Route(geometry, maneuvers, durations, (int) Math.round(total));
    }
}
