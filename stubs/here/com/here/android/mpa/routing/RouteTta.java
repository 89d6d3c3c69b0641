// Stand-in for the HERE Android SDK (not served here): a travel time.
package com.here.android.mpa.routing;

public class RouteTta {
    private final int duration;

    public RouteTta(int duration) {
        this.duration = duration;
    }

    /**
     * Seconds.
     */
    public int getDuration() {
        return duration;
    }
}
