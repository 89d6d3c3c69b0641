// Stand-in for the HERE Android SDK (not served here): the waypoints, in travel order, and options of a route request.
package com.here.android.mpa.routing;

import java.util.ArrayList;
import java.util.List;

public class RoutePlan {
    private final List<RouteWaypoint> waypoints = new ArrayList<>();
    private RouteOptions routeOptions = new RouteOptions();

    public void setRouteOptions(RouteOptions routeOptions) {
        this.routeOptions = routeOptions;
    }

    RouteOptions getRouteOptions() {
        return routeOptions;
    }

    public void addWaypoint(RouteWaypoint waypoint) {
        waypoints.add(waypoint);
    }

    List<RouteWaypoint> getWaypoints() {
        return waypoints;
    }
}
