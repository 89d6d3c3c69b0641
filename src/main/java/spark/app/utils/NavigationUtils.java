/*
 * Estimates the walking distance from the user to a destination, measures time spent in a ring
 * area, and formats times and distances for display. getWalkingDistance calls
 * getCalculatedWalkingDistance for the closest segment partition. It replaces out-of-range results
 * with a straight-line estimate and clamps the result to MAX_WALKING_DISTANCE. Walking distances
 * taken from segment properties are multiplied by 1000 before being added to Location.distanceTo
 * results.
 */
package spark.app.utils;

import android.content.Context;
import android.location.Location;

import com.spark.network.models.Place;
import com.spark.network.models.geometry.SegmentPartitionFeature;

import java.util.Calendar;
import java.util.TimeZone;

import spark.app.parking.R;
import spark.app.views.navigation.NavigationPartitionState;

import timber.log.Timber;

public class NavigationUtils {
    /**
     * Upper bound on any returned walking distance, in the units of Location.distanceTo (metres).
     */
    public static final float MAX_WALKING_DISTANCE = (float) 1000.00;

    public float getWalkingDistance(SegmentPartitionFeature closestSegment, Location userLocation, Location lastLocation, double lastWalkingDistance, Place place) {
        Location destination;
        // Without a valid place, the destination is a blank Location.
        if(place != null && place.isLocationValid() ) {
            destination = place.getLocation();
        } else {
            destination = new Location("");
        }

        float walkingDistance = 0;

        if (closestSegment != null) {
            walkingDistance = (float) getCalculatedWalkingDistance(closestSegment, lastLocation, lastWalkingDistance, userLocation, destination);
        }

        // Results under 1 or above the maximum are replaced by the straight-line distance times
        // sqrt(2), e.g. 500 gives about 707.1.
        if (walkingDistance < 1 || walkingDistance > MAX_WALKING_DISTANCE) {
            walkingDistance = (float) (Math.sqrt(2) * userLocation.distanceTo(destination));
        }

        // An estimate still out of range is set to the maximum, e.g. a straight line of 800 gives
        // 1131.4, which becomes 1000.
        if (walkingDistance < 1 || walkingDistance > MAX_WALKING_DISTANCE) walkingDistance = MAX_WALKING_DISTANCE;

        return walkingDistance;
    }

    public double getCalculatedWalkingDistance(SegmentPartitionFeature closestSegment, Location lastLocation, double lastWalkingDistance, Location userLocation, Location destination) {
        double walkingDistance = 0;

        // The ordinal from getParkLeftRightEnum indexes NavigationPartitionState.values(). An
        // EMPTY state or a negative segment walking distance falls through to the incremental
        // estimate below.
        if (NavigationPartitionState.values()[closestSegment.getProperties().getParkLeftRightEnum()] != NavigationPartitionState.EMPTY
                && !(closestSegment.getSegmentFeature().getProperties().getWalkingDistance() < 0)) {
            if (closestSegment.getSegmentFeature().getProperties().isDestinationSegment()) {
                walkingDistance = destination.distanceTo(userLocation);
            } else {
                Location smallestPoint = closestSegment.getFirstPosition();
                Location biggestPoint = closestSegment.getLastPosition();

                if (closestSegment.getSegmentFeature().getProperties().getWalkingDistanceFromStartOfSegment() >= 0
                        && closestSegment.getSegmentFeature().getProperties().getWalkingDistanceFromEndOfSegment() >= 0) {
                    // Takes the cheaper way in via either segment end. A start value of 0.2 gives
                    // 200 plus 30 to the first point, 230; an end value of 0.1 gives 100 plus 150,
                    // 250; so 230 is returned.
                    double startDistance = (float) (closestSegment.getSegmentFeature().getProperties().getWalkingDistanceFromStartOfSegment() * 1000.0 + userLocation.distanceTo(smallestPoint));
                    double endDistance = closestSegment.getSegmentFeature().getProperties().getWalkingDistanceFromEndOfSegment() * 1000.0 + userLocation.distanceTo(biggestPoint);
                    return endDistance < startDistance ? (float) endDistance : startDistance;
                } else {
                    // Without both per-end values, the overall segment value is used together with
                    // whichever end is nearer.
                    double distanceToNearerEnd = Math.min(userLocation.distanceTo(smallestPoint), userLocation.distanceTo(biggestPoint));
                    walkingDistance = (float) (closestSegment.getSegmentFeature().getProperties().getWalkingDistance() * 1000.0 + distanceToNearerEnd);
                }
            }

        } else if (lastLocation != null && destination != null && lastWalkingDistance > 0) {
            // Shifts the previous estimate by the change in straight-line distance. A last
            // estimate of 400, with the destination 300 away before and 250 now, gives 350.
            walkingDistance = lastWalkingDistance + (destination.distanceTo(userLocation) - destination.distanceTo(lastLocation));
        }

        return walkingDistance;
    }

    /**
     * Returns 0 when no entry time is set or the clock is behind it. Otherwise the elapsed
     * milliseconds are read as a UTC instant, and only its minute field, 0 to 59, is returned.
     */
    public int getCalculateTimeUserDriveInRing(long firstTimeUserEnterToRing) {
        int minute = 0;
        if (firstTimeUserEnterToRing == 0) {
            Timber.i("firstTimeUserEnterToRing = 0 ");
            return minute;
        }

        Calendar c = Calendar.getInstance();
        long closeTime = c.getTimeInMillis();
        Timber.i("closeTime set to current time ");

        long timeInRing = closeTime - firstTimeUserEnterToRing;
        if (timeInRing >= 0) {
            Timber.e("timeInRing =%d", timeInRing);
            c.setTimeZone(TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(timeInRing);
            minute = c.get(Calendar.MINUTE);
        } else {
            Timber.e("closeTime - firstTimeUserEnterToRing" + closeTime + "-" + firstTimeUserEnterToRing);
            Timber.e("timeInRing < 0");
        }


        return minute;
    }

    /**
     * timeToDestination is in seconds. Above one hour it becomes h:mm with zero-padded minutes,
     * e.g. 4500 gives 1:15. Otherwise it shows whole minutes, e.g. 3600 gives 60.
     */
    public String getTimeToDestinationString(long timeToDestination) {
        String timeToDestinationString = "";

        if (timeToDestination > 1 * 60 * 60) {
            int timeToDestinationInMinute = (int) (timeToDestination / 60);
            int hours = timeToDestinationInMinute / 60;
            int minutes = timeToDestinationInMinute - (hours * 60);
            timeToDestinationString = hours + ":" + ((minutes < 10) ? "0" : "") + minutes;
        } else {
            timeToDestinationString = String.valueOf((int) (timeToDestination / 60));
        }

        return timeToDestinationString;
    }

    public String getAdviceStringForDistance(Context context, int distanceToNextIntersection) {

        String distance = "";
        String distanceLabel = "";

        // Adds 10 minus the remainder, so 123 becomes 130 and an exact 120 also becomes 130.
        int value = distanceToNextIntersection;
        int remainder = distanceToNextIntersection % 10;
        int add = (10 - remainder);
        value += add;

        // Values above 1000 are shown in km, cut rather than rounded to one decimal: 1234 becomes
        // 1240, then 1.24, shown as 1.2.
        if (value > 1000) {
            double distanceInKM = (double) value;
            distanceInKM = distanceInKM / 1000d;
            distance = String.valueOf(distanceInKM);

            int dotPosition = distance.indexOf(".");
            if (dotPosition != -1 && (dotPosition + 2) <= distance.length()) {
                distance = distance.substring(0, dotPosition + 2);
            } else if (dotPosition != -1) {
                distance = distance.substring(0, dotPosition);
            }
            distanceLabel = context.getResources().getString(R.string.spark_km);
        } else {
            distance = String.valueOf(value);
            distanceLabel = context.getResources().getString(R.string.meters);
        }

        if (!distance.isEmpty() && distance.charAt(0) == '-'){
            // only show proceed to route, when negative
            distance = context.getResources().getString(R.string.navigation_vc__proceed_to_highlighted_route);
            distanceLabel = "";
        }

        return String.format("%s %s", distance, distanceLabel);
    }
}
