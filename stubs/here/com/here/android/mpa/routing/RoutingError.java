// Stand-in for the HERE Android SDK (not served here): the router's outcome.
package com.here.android.mpa.routing;

public enum RoutingError {
    NONE,
    /** The plan has fewer than two waypoints. */
    INVALID_PARAMETERS
}
