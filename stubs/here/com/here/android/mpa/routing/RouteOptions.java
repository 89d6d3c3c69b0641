// Stand-in for the HERE Android SDK (not served here): how a route is travelled.
package com.here.android.mpa.routing;

public class RouteOptions {
    private TransportMode transportMode = TransportMode.CAR;
    private Type routeType = Type.FASTEST;

    public enum TransportMode {
        CAR, PEDESTRIAN
    }

    public enum Type {
        FASTEST, SHORTEST
    }

    public void setTransportMode(TransportMode transportMode) {
        this.transportMode = transportMode;
    }

    TransportMode getTransportMode() {
        return transportMode;
    }

    public void setRouteType(Type routeType) {
        this.routeType = routeType;
    }
}
