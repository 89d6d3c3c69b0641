/*
 * Geometry helpers on android Location values: bearings, metre offsets, haversine distances,
 * great-circle midpoints and heading comparisons. getPartitionStatus ties several of them
 * together. It uses isPositionWithinLine, itself built on calculateAirDistanceBetweenCoordinates,
 * to find which consecutive point pair of a segment partition the user lies on. Headings are
 * compared after convertHeadingToCCW, and the same and opposite direction checks use a tolerance
 * under 60 degrees. getOffsetCoordinate changes and returns the Location passed in.
 */
package spark.app.utils;

import android.location.Location;

import com.spark.network.models.geometry.Feature;
import com.spark.network.models.geometry.SegmentPartitionFeature;

import java.util.List;

import spark.app.routing.PartialSegmentPartitionStatus;

import timber.log.Timber;

public class GeoUtils {
    /**
     * Mean Earth radius in kilometres, used by the haversine distance.
     */
    private static final double EARTH_RADIUS = 6371; // Approx Earth radius in KM


    /**
     * Initial great-circle bearing from the first point to the second, in degrees clockwise from
     * north in the range 0 to 360. It is computed in float radians, so precision is limited.
     */
    public float getHeadingForDirectionFromCoordinate(Location fromLocation, Location toLocation) {
        float fLat = degreesToRadians(fromLocation.getLatitude());
        float fLng = degreesToRadians(fromLocation.getLongitude());
        float tLat = degreesToRadians(toLocation.getLatitude());
        float tLng = degreesToRadians(toLocation.getLongitude());

        double dLon = (tLng - fLng);

        double y = Math.sin(dLon) * Math.cos(tLat);
        double x = Math.cos(fLat) * Math.sin(tLat) - Math.sin(fLat)
                * Math.cos(tLat) * Math.cos(dLon);

        float a = radiansToDegrees(Math.atan2(y, x));
        // atan2 yields -180 to 180, so negative bearings are shifted, e.g. -90 (west) becomes 270.
        if (a < 0) a = a + 360;
        return a;
    }

    /**
     * Moves currentPosition in place and returns the same object. The latitude shift is
     * dNorth/1000 over a 6378 km radius, converted to degrees, and is subtracted instead when
     * spotOnSouth is set. The longitude shift is dEast over that radius, divided by cos(latitude)
     * for converging meridians.
     */
    public Location getOffsetCoordinate(Location currentPosition, double dNorth, double dEast, boolean spotOnSouth) {
        double latitude = currentPosition.getLatitude();
        double longitude = currentPosition.getLongitude();
        double earth = 6378;  //radius of the earth in kilometers

        double newLatitude = latitude + (dNorth / 1000) / earth * (180 / Math.PI);
        if(spotOnSouth) newLatitude = latitude - (dNorth / 1000) / earth * (180 / Math.PI);
        double newLongitude = longitude + ((dEast / earth) * (180 / Math.PI)) / Math.cos(latitude * Math.PI / 180);
        currentPosition.setLatitude(newLatitude);
        currentPosition.setLongitude(newLongitude);
        return  currentPosition;
    }

    /**
     * Haversine distance in metres between two lat/lng pairs given in degrees. For example, one
     * degree of longitude on the equator gives about 111195 m.
     */
    public double calculateAirDistanceBetweenCoordinates(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians((lat2 - lat1));
        double dLon = Math.toRadians((lon2 - lon1));

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians((lat1))) * Math.cos(Math.toRadians((lat2))) *
                Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return EARTH_RADIUS * c * 1000; // in meters
    }

    /**
     * Approximate metres to the nearest sampled vertex of any feature's geometry. Returns
     * Double.MAX_VALUE when buildings is null or holds no points.
     */
    public double getDistanceFromClosestPolygon(List<? extends Feature> buildings, Location location) {
        double shortestDistance = Double.MAX_VALUE;
        if (buildings == null) return shortestDistance;

        for (Feature feature : buildings) {

            List<Location> polygon = feature.getGeometry().getCoordinates();

            for (int i = 0; i < polygon.size(); i++) {

                // only every third point is checked
                if (i % 3 == 0) {
                    Location polygonLoc = polygon.get(i);
                    double distance = location.distanceTo(polygonLoc);
                    if (distance < shortestDistance)
                        shortestDistance = distance;
                }
            }
        }
        return shortestDistance;
    }

    /**
     * Returns how many metres the detour via location exceeds the from-to distance, or
     * Double.MAX_VALUE when that excess is above 1.5 m. A point on the segment gives 0. A point 10
     * m off the middle of a 100 m segment gives 101.98 - 100 = 1.98, so MAX_VALUE.
     */
    public double isPositionWithinLine(Location location, Location from, Location to) {
        double distanceBetweenSegmentPoints = calculateAirDistanceBetweenCoordinates(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
        double distanceFromFirstPoint = calculateAirDistanceBetweenCoordinates(from.getLatitude(), from.getLongitude(), location.getLatitude(), location.getLongitude());
        double distanceFromSecondPoint = calculateAirDistanceBetweenCoordinates(to.getLatitude(), to.getLongitude(), location.getLatitude(), location.getLongitude());

        double difference = distanceFromFirstPoint + distanceFromSecondPoint - distanceBetweenSegmentPoints;

        return Math.abs(difference) <= 1.5 ? Math.abs(difference) : Double.MAX_VALUE;
    }

    /**
     * Needs at least two points, and returns the great-circle midpoint of the pair around the
     * middle index. With 5 points the last index 4 gives mid 2. With 4 points, ceil(3/2) also
     * gives 2, so points 1 and 2 are used in both cases.
     */
    public Location getMidPoint(List<Location> points) {
        int pointsLength = points.size() - 1;
        int mid;
        if (pointsLength % 2 == 0) {
            mid = (pointsLength / 2);
        } else {
            double pointsLengthHalf = (double) pointsLength / 2.0;
            mid = (int) Math.ceil(pointsLengthHalf);
        }

        return getMidPoint(points.get(mid - 1), points.get(mid));
    }

    /**
     * Great-circle midpoint using the Bx/By formula. The result is a new Location with an empty
     * provider name.
     */
    private Location getMidPoint(Location firstLocation, Location secondLocation) {
        double lat1 = firstLocation.getLatitude();
        double long1 = firstLocation.getLongitude();
        double lat2 = secondLocation.getLatitude();
        double long2 = secondLocation.getLongitude();

        double dLon = Math.toRadians(long2 - long1);

        //convert to radians
        double a1 = Math.toRadians(lat1);
        double b1 = Math.toRadians(long1);
        double a2 = Math.toRadians(lat2);

        double Bx = Math.cos(a2) * Math.cos(dLon);
        double By = Math.cos(a2) * Math.sin(dLon);
        double lat3 = Math.atan2(Math.sin(a1) + Math.sin(a2), Math.sqrt((Math.cos(a1) + Bx) * (Math.cos(a1) + Bx) + By * By));
        double lon3 = b1 + Math.atan2(By, Math.cos(a1) + Bx);

        Location mid = new Location("");
        mid.setLatitude(Math.toDegrees(lat3));
        mid.setLongitude(Math.toDegrees(lon3));

        return mid;
    }

    /**
     * Returns null for an empty point list. Otherwise it scans each consecutive pair for the
     * smallest isPositionWithinLine excess. If no pair is within tolerance, the status carries the
     * first and last points, isWithinLine false and distance Double.MAX_VALUE.
     */
    public PartialSegmentPartitionStatus getPartitionStatus(SegmentPartitionFeature segmentPartitionFeature, Location userLocation) {
        PartialSegmentPartitionStatus partialSegmentPartitionStatus = null;
        double distance = Double.MAX_VALUE;
        boolean isWithinLine = false;

        List<Location> segmentPartitionPoints = segmentPartitionFeature.getPoints();
        Location firstPoint = null;
        Location secondPoint = null;

        if(segmentPartitionPoints.size() < 1 ) return partialSegmentPartitionStatus;

        int nextIndex = 0;
        firstPoint = segmentPartitionPoints.get(0);
        secondPoint = segmentPartitionPoints.get(segmentPartitionPoints.size() - 1);
        for (Location p: segmentPartitionPoints) {
            // nextIndex runs one ahead of i, so it indexes the next point. The last point has no
            // successor and is skipped.
            int i = nextIndex++;
            if (i + 1 < segmentPartitionPoints.size()) {
                Location p2 = segmentPartitionPoints.get(nextIndex);

                double distanceToLocation = isPositionWithinLine(userLocation, p, p2);

                if (distanceToLocation < Double.MAX_VALUE && distanceToLocation < distance) {
                    isWithinLine = true;
                    distance = distanceToLocation;
                    firstPoint = p;
                    secondPoint = p2;
                }
            }
        }

        if(firstPoint != null && secondPoint != null) {
            partialSegmentPartitionStatus = new PartialSegmentPartitionStatus(segmentPartitionFeature, userLocation, firstPoint, secondPoint, isWithinLine, distance);
        }

        return partialSegmentPartitionStatus;
    }


    /**
     * Mirrors a positive heading, e.g. 90 becomes 270. Zero and negative headings return their
     * magnitude, e.g. -90 becomes 90.
     */
    public double convertHeadingToCCW(double heading) {
        if (heading > 0) {
            return 360 - heading;
        } else {
            return Math.abs(heading);
        }
    }

    /**
     * The absolute difference is folded to at most 180 so that headings across north compare: 350
     * and 20 differ by 330, which folds to 30. That is under 60, so they count as the same
     * direction.
     */
    public boolean isInTheSameDirection(double firstHeadingCCW, double secondHeadingCCW) {
        double diff;
        if (firstHeadingCCW > secondHeadingCCW) {
            diff = firstHeadingCCW - secondHeadingCCW;
        } else {
            diff = secondHeadingCCW - firstHeadingCCW;
        }
        if (diff > 180) diff = 360 - diff;
        Timber.d("Between " + Math.max(firstHeadingCCW, secondHeadingCCW) + " and " + Math.min(firstHeadingCCW, secondHeadingCCW));
        return diff < 60;
    }

    public boolean isInTheOppositeDirection(double firstHeadingCCW, double secondHeadingCCW) {
        // Rotates the first heading by 180 within 0 to 360, e.g. 30 becomes 210, then reuses the
        // same-direction check.
        double firstOppositeHeadingCCW = firstHeadingCCW - 180;
        if (firstOppositeHeadingCCW < 0) {
            firstOppositeHeadingCCW = 360 - Math.abs(firstOppositeHeadingCCW);
        }
        return isInTheSameDirection(firstOppositeHeadingCCW, secondHeadingCCW);
    }

    public static float degreesToRadians(double degrees) {
        return (float) (degrees * Math.PI / 180);
    }

    public static float radiansToDegrees(double radians) {
        return (float) (radians * 180 / Math.PI);
    }
}
