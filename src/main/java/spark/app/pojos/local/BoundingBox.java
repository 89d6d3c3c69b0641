package spark.app.pojos.local;

import android.location.Location;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.List;

/**
 * A latitude/longitude box grown point by point. It also remembers the first and the last point
 * added, and its heading is the direction from the first to the last, so a map focused on the box
 * can face the way from one to the other.
 */
public class BoundingBox {
    private double topLeftLatitude;
    private double topLeftLongitude;
    private double bottomRightLatitude;
    private double bottomRightLongitude;
    /**
     * True until the first point is added. An empty box has no corners.
     */
    private boolean empty;
    private Location firstLocation;
    private Location lastLocation;

    /**
     * An empty box, to be grown with updateLocation.
     */
    public static BoundingBox newInstance() {
        BoundingBox boundingBox = new BoundingBox(0, 0, 0, 0);
        boundingBox.empty = true;
        return boundingBox;
    }

    /**
     * A box with the given corners and no points, so its heading is 0 (north).
     */
    public BoundingBox(double topLeftLatitude, double topLeftLongitude, double bottomRightLatitude, double bottomRightLongitude) {
        this.topLeftLatitude = topLeftLatitude;
        this.topLeftLongitude = topLeftLongitude;
        this.bottomRightLatitude = bottomRightLatitude;
        this.bottomRightLongitude = bottomRightLongitude;
    }

    /**
     * Grows the box to hold the location. A null location is skipped.
     */
    public void updateLocation(Location location) {
        if (location == null) return;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        if (empty) {
            topLeftLatitude = bottomRightLatitude = latitude;
            topLeftLongitude = bottomRightLongitude = longitude;
            empty = false;
        } else {
            topLeftLatitude = Math.max(topLeftLatitude, latitude);
            topLeftLongitude = Math.min(topLeftLongitude, longitude);
            bottomRightLatitude = Math.min(bottomRightLatitude, latitude);
            bottomRightLongitude = Math.max(bottomRightLongitude, longitude);
        }
        if (firstLocation == null) firstLocation = location;
        lastLocation = location;
    }

    /**
     * Grows the box to hold every location of the list, in order. A null list is skipped.
     */
    public void updateBoundingBoxByListCoordinate(List<Location> locations) {
        if (locations == null) return;
        for (Location location : locations) {
            updateLocation(location);
        }
    }

    public double getTopLeftLatitude() {
        return topLeftLatitude;
    }

    public double getTopLeftLongitude() {
        return topLeftLongitude;
    }

    public double getBottomRightLatitude() {
        return bottomRightLatitude;
    }

    public double getBottomRightLongitude() {
        return bottomRightLongitude;
    }

    /**
     * Null while the box is empty.
     */
    public GeoBoundingBox toGeoBoundingBox() {
        if (empty) return null;
        return new GeoBoundingBox(new GeoCoordinate(topLeftLatitude, topLeftLongitude),
                new GeoCoordinate(bottomRightLatitude, bottomRightLongitude));
    }

    /**
     * Degrees clockwise from north, 0 to 360, from the first point added to the last; 0 with fewer
     * than two points.
     */
    public float getHeading() {
        if (firstLocation == null || firstLocation == lastLocation) return 0;
        float bearing = firstLocation.bearingTo(lastLocation);
        return bearing < 0 ? bearing + 360 : bearing;
    }
}
