// Stand-in for the HERE Android SDK (not served here): a latitude/longitude box given by its top-left and bottom-right corners.
package com.here.android.mpa.common;

public class GeoBoundingBox {
    private static final double METERS_PER_DEGREE_LATITUDE = 111320.0;

    private GeoCoordinate topLeft;
    private GeoCoordinate bottomRight;

    public GeoBoundingBox(GeoCoordinate topLeft, GeoCoordinate bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public GeoCoordinate getTopLeft() {
        return topLeft;
    }

    public GeoCoordinate getBottomRight() {
        return bottomRight;
    }

    public GeoCoordinate getCenter() {
        return new GeoCoordinate((topLeft.getLatitude() + bottomRight.getLatitude()) / 2,
                (topLeft.getLongitude() + bottomRight.getLongitude()) / 2);
    }

    /**
     * Grows the box's width and height by the given meters, half on each side, around the same
     * centre. Returns false (and leaves the box) for negative sizes.
     */
    public boolean expand(float widthMeters, float heightMeters) {
        if (widthMeters < 0 || heightMeters < 0) return false;
        double halfLat = heightMeters / 2 / METERS_PER_DEGREE_LATITUDE;
        double cosLat = Math.max(Math.cos(Math.toRadians(getCenter().getLatitude())), 1e-6);
        double halfLon = widthMeters / 2 / (METERS_PER_DEGREE_LATITUDE * cosLat);
        topLeft = new GeoCoordinate(Math.min(90, topLeft.getLatitude() + halfLat), topLeft.getLongitude() - halfLon);
        bottomRight = new GeoCoordinate(Math.max(-90, bottomRight.getLatitude() - halfLat), bottomRight.getLongitude() + halfLon);
        return true;
    }
}
