/*
 * Reports navigation events in two ways: analytics events with attribute maps logged through
 * Lytics, and parking-option timelines passed to the postback manager. Navigation-start analytics
 * split into street and car park cases depending on whether a parking lot is given. The postback
 * methods pick which option's timeline to send for the arrived, bounced, navigated and parked
 * stages. Only the two helpers created in the constructor are shared between methods.
 */
package spark.app.activity.navigation;

import android.app.Application;
import android.location.Location;

import com.spark.network.models.lot.OwnerId;
import com.spark.network.models.lot.ParkingLot;

import java.util.HashMap;

import spark.app.analytics.Lytics;
import spark.app.misc.PostbackManager;
import spark.app.misc.SparkSingletonModule;
import spark.app.pojos.local.routing.CarParkParkingOption;
import spark.app.pojos.local.routing.ParkingOption;
import spark.app.pojos.local.routing.ParkingOptions;
import spark.app.utils.NumberUtils;

class NavigationAnalyticsSender {
    private PostbackManager postbackManager;
    private Lytics lytics;

    NavigationAnalyticsSender(Application application) {
        postbackManager = SparkSingletonModule.providePostbackManager(application);
        lytics = new Lytics(application);
    }

    void sendNavigationAnalytics(double routeLengthInMeters, double sparklyRouteLengthInMeters, ParkingLot parkingLot, Location currentLocation, Location destinationLocation) {
        HashMap<String, Object> attributes = new HashMap<>();

        // if the parking option is a car park - this is routing to a LOT
        // else - this is an off street routing
        if(routeLengthInMeters > 0){
            String attrName = (parkingLot == null ? "DIRECT_ROUTE_LENGTH" : "PARKING_LOT_ROUTE_LENGTH");
            attributes.put(attrName, NumberUtils.roundDownByFactor(routeLengthInMeters, 500));
        }

        if(parkingLot == null) { // STREET RECOMMENDATION

            if(sparklyRouteLengthInMeters > 0){
                // Rounded down to every 500 meters
                attributes.put("SPARKLY_ROUTE_LENGTH", NumberUtils.roundDownByFactor(sparklyRouteLengthInMeters, 500));
            }
            attributes.put("NAVIGATION_TYPE", "STREET_ROUTE");
        } else { // CAR PARK RECOMMENDATION

            // Distance from the car park to the destination;
            // falls back to the parking-to-destination value when the walking distance is missing
            double walkingDistanceFromCarPark = parkingLot.getWalkingDistance() > 0 ?

                    parkingLot.getWalkingDistance() :

                    parkingLot.getParkingToDestination();

            // Rounded down to every 100 meters
            attributes.put("WALKING_DISTANCE_FROM_CAR_PARK",
                    (double) NumberUtils.roundDownByFactor(walkingDistanceFromCarPark, 100));

            attributes.put("NAVIGATION_TYPE", "PARKING_LOT");

            // The service label is chosen by comparing the lot's owner id with a single OwnerId
            // constant. Any other owner gets the second label.
            attributes.put("PARKING_SERVICE", parkingLot.getOwnerId() ==  OwnerId.OPNGO ? "OPNGO" : "POLLY");

            // Parking lot cost - if exists
            int parkingLotPrice = getPriceFromParkingLot(parkingLot);
            // With a non-null lot, -1 comes back only when the lot id is null, so a lot without an
            // id reports no cost. A free lot still reports a cost, as 0.
            if (parkingLotPrice >= 0) {
                // Rounded up to every 5 currency units
                attributes.put("CAR_PARK_COST", NumberUtils.roundUpByFactor(parkingLotPrice, 5));
            }
        }

        if(currentLocation != null && destinationLocation != null) {
            // Device distance from the destination (Aerial - in meters)
            float aerialDistanceFromDestination = destinationLocation.distanceTo(currentLocation);
            attributes.put("AERIAL_DISTANCE_TO_DESTINATION", aerialDistanceFromDestination);
        }

        lytics.logEvent("NAVIGATION_STARTED", attributes);

        // Update user property analytics
        lytics.incrementUserProperty("navigation_counter", 1);
    }

    /**
     * Returns -1 for a missing lot or id and 0 for a non-positive cost. Otherwise it returns the
     * cost truncated to an int, multiplied by 4 first when the currency character is not "₪". For
     * example, 12.7 in "₪" gives 12, and 10 in another currency gives 40.
     */
    private int getPriceFromParkingLot(ParkingLot lot) {
        if(lot == null || lot.getId() == null)
            return -1;

        double cost = lot.getParkingCostGivenDuration();

        if(cost <= 0)
            return 0;

        if(!"₪".equals(lot.getCurrencyChar()))
            cost = 4 * cost;

        return (int)cost;
    }

    void sendArrivedPostback(ParkingOption parkingOption) {
        if (parkingOption != null) {
            // A null option is ignored, so nothing is appended.
            postbackManager.append(parkingOption.getTimeline("arrived"));
        }
    }

    /**
     * Handles a switch from one option to another. If the target is a car park with a known
     * parking, the target's id is attached as a conversion key to the "bounced" timeline. The
     * "bounced" timeline is appended before the target's "navigated" timeline is sent.
     */
    void sendBouncedNavigatedPostback(ParkingOption parkingOption, ParkingOption destinationParkingOption) {
        if (parkingOption != null) {
            HashMap<String, String> conversionKeys = null;
            if (destinationParkingOption instanceof CarParkParkingOption) {
                CarParkParkingOption destinationCarPark = (CarParkParkingOption) destinationParkingOption;

                if(destinationCarPark.getParking() != null) {
                    conversionKeys = new HashMap<>();
                    conversionKeys.put("id", destinationCarPark.getParking().getId());
                }
            }

            postbackManager.append(parkingOption.getTimeline("bounced", conversionKeys));
        }

        if (destinationParkingOption != null) {
            HashMap<String, String> additionalParameters = null;

            if (destinationParkingOption.getRoute() != null) {
                additionalParameters = new HashMap<>();

                // in hours
                double eta = ((double) destinationParkingOption.getEtaInSeconds()) / 3600;

                // in kilometers
                double distance = ((double) destinationParkingOption.getRoute().getTotalLengthInMeters()) / 1000;

                additionalParameters.put("eta", String.valueOf(eta));
                additionalParameters.put("distance", String.valueOf(distance));
            }

            postbackManager.send(destinationParkingOption.getTimeline("navigated", additionalParameters));
        }
    }

    /**
     * parkingOptions is dereferenced in both branches, so it must not be null. A lot with an id is
     * looked up by its model id, not its id. If no option matches, nothing is sent, and the street
     * recommendation is not tried in that case.
     */
    void sendParkedPostback(ParkingOptions parkingOptions, ParkingLot parkingLot) {
        // PARKED
        if (parkingLot != null && parkingLot.getId() != null) {

            // send postback for car park
            ParkingOption parkingOption = parkingOptions.getById(parkingLot.getModelID());

            if(parkingOption != null) {
                postbackManager.send(parkingOption.getTimeline("parked"));
            }
        } else if (parkingOptions.getStreetRecommendation() != null) {
            // send postback for street recommendation
            postbackManager.send(parkingOptions.getStreetRecommendation().getTimeline("parked"));
        }
    }

    void sendParkedAnalytics(double walkingDistanceToDestination) {
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("WALKING_DISTANCE", walkingDistanceToDestination);

        // A negative distance is still logged in the raw attribute but gets no rounded value.
        if (walkingDistanceToDestination >= 0) {
            // Add 100 meters as a correction factor
            double rounded = (((walkingDistanceToDestination / 100) + 1) * 100);

            // 600 meters maximum
            if (rounded > 600) {
                rounded = 600;
            }

            attributes.put("ROUNDED_WALKING_DISTANCE", rounded);
        }

        lytics.logEvent("NAVIGATION_USER_PARKED", attributes);

        // Update user property analytics
        lytics.incrementUserProperty("parking_counter", 1);
    }
}
