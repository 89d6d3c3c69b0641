// Stand-in for the HERE Android SDK (not served here): a point a route passes, stopping or passing through.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

public class RouteWaypoint {
    private final GeoCoordinate coordinate;
    private Type waypointType = Type.STOP_WAYPOINT;

    public enum Type {
        STOP_WAYPOINT, VIA_WAYPOINT
    }

    public RouteWaypoint(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public Type getWaypointType() {
        return waypointType;
    }

    public RouteWaypoint setWaypointType(Type waypointType) {
        this.waypointType = waypointType;
        return this;
    }
}
