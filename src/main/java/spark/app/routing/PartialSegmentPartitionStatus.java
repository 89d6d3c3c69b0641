package spark.app.routing;

import android.location.Location;

import com.spark.network.models.geometry.SegmentPartitionFeature;

/**
 * A wrapper class that is being used as a response from our GeoUtils methods.
 * it contains all the data we need to perform corner detection.
 * The corner detection method is extremely reliant on this class.
 * <p>
 * This is not a data class, it is used as a temporary object to aggregate multiple
 * return types in a single object.
 */
public class PartialSegmentPartitionStatus {

    /******************************************************************************************
     *********************************Private fields declarations*******************************
     ******************************************************************************************/

    /**
     * this is the bearing between
     * {{@link #partialPartitionStart}, {@link #partialPartitionEnd}} in degrees.
     */
    private final double partialBearing;
    /**
     * The end point of the nearest previous
     * point to the {@link #locationPoint}
     */
    private final Location partialPartitionStart;
    /**
     * The end point of the nearest next
     * point to the {@link #locationPoint}
     */
    private final Location partialPartitionEnd;
    /**
     * The reference to the actual point (client location)
     */
    private final Location locationPoint;
    /**
     * If this flag is true, it means the {@link #parentPartition} contains the {@link #locationPoint}
     *
     * @see GeoUtils#getPartitionStatus(SegmentPartitionFeature, Location)
     */
    private final boolean locatedOnPartition;
    /**
     * The total distance that the locationPoint is from the partitions points
     * It is so when the point is located on the segment its value is minimal
     *
     * @see GeoUtils#getPartitionStatus(SegmentPartitionFeature, Location)
     */
    private final double proximityRange;
    /**
     * The parent partition this object corresponds to.
     */
    private final SegmentPartitionFeature parentPartition;

    /******************************************************************************************
     *********************************Constructor, getters & Setters*******************************
     ******************************************************************************************/

    public PartialSegmentPartitionStatus (SegmentPartitionFeature parentPartition, Location locationPoint,
                                          Location partialPartitionStart, Location partialPartitionEnd,
                                          boolean locatedOnPartition, double proximityRange) {
        this.parentPartition = parentPartition;
        this.locationPoint = locationPoint;
        this.partialPartitionStart = partialPartitionStart;
        this.partialPartitionEnd = partialPartitionEnd;
        this.partialBearing = getBearing(partialPartitionStart, partialPartitionEnd);
        this.locatedOnPartition = locatedOnPartition;
        this.proximityRange = proximityRange;
    }

    /**
     * Returns the bearing from 'this' Location to the specified destination Location, in degrees.
     *
     * @param src  The first coordinates.
     * @param dest The second coordinates.
     * @return the bearing (0.0 - 360.0 degrees).
     */
    private double getBearing (Location src, Location dest) {

        double lat1 = Math.toRadians(src.getLatitude());
        double lat2 = Math.toRadians(dest.getLatitude());
        double deltaLng = Math.toRadians(dest.getLongitude() - src.getLongitude());
        double y = Math.sin(deltaLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLng);

        // theta is the bearing from north in degrees, normalized to 0 <= theta < 360
        double theta = Math.toDegrees(Math.atan2(y, x));
        return (theta + 360) % 360;
    }

    public Location getLocationPoint () {
        return locationPoint;
    }

    public Location getPartialPartitionStart () {
        return partialPartitionStart;
    }

    public Location getPartialPartitionEnd () {
        return partialPartitionEnd;
    }

    public double getPartialBearing () {
        return partialBearing;
    }

    public boolean isLocatedOnPartition () {
        return locatedOnPartition;
    }

    public double getProximityRange () {
        return proximityRange;
    }

    public SegmentPartitionFeature getParentPartition () {
        return parentPartition;
    }

    public static class Comparator implements java.util.Comparator<PartialSegmentPartitionStatus>  {

        @Override
        public int compare(PartialSegmentPartitionStatus o1, PartialSegmentPartitionStatus o2) {
            return Double.compare(o1.getProximityRange(), o2.getProximityRange());
        }
    }
}
