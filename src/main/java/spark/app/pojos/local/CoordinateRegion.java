package spark.app.pojos.local;

import android.location.Location;

import com.here.android.mpa.common.GeoCoordinate;

/**
 * The part of the world a map shows: its centre and its zoom level.
 */
public class CoordinateRegion {
    private final Location center;
    private final double zoomLevel;

    /**
     * The centre becomes a Location with an empty provider name and only latitude and longitude
     * set.
     */
    public CoordinateRegion(GeoCoordinate center, double zoomLevel) {
        this.center = new Location("");
        this.center.setLatitude(center.getLatitude());
        this.center.setLongitude(center.getLongitude());
        this.zoomLevel = zoomLevel;
    }

    public Location getCenter() {
        return center;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }
}
