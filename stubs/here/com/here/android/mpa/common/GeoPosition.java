// Stand-in for the HERE Android SDK (not served here): one position fix.
package com.here.android.mpa.common;

import java.util.Date;

/**
 * One fix with coordinate, speed, heading and accuracy. Its timestamp is the moment of
 * construction, not of the reading.
 */
public class GeoPosition {
    private final GeoCoordinate coordinate;
    private final Date timestamp;
    private final double speed;
    private final double heading;
    private final float latitudeAccuracy;

    public GeoPosition(GeoCoordinate coordinate, double speed, double heading, float latitudeAccuracy) {
        this.coordinate = coordinate;
        this.timestamp = new Date();
        this.speed = speed;
        this.heading = heading;
        this.latitudeAccuracy = latitudeAccuracy;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Meters per second.
     */
    public double getSpeed() {
        return speed;
    }

    /**
     * Degrees clockwise from north.
     */
    public double getHeading() {
        return heading;
    }

    /**
     * Meters.
     */
    public float getLatitudeAccuracy() {
        return latitudeAccuracy;
    }
}
