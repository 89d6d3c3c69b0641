/*
 * Reports events of the reservation details screen. Booking, cancelling, paying, failure and
 * navigation are sent as timeline postbacks built from the chosen parking option. Screen
 * visibility is timed through Lytics. Each postback method returns without sending when the option
 * is null.
 */
package spark.app.activity.opngo.reservation.details;

import android.app.Application;

import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.ParkingSession;

import java.util.HashMap;

import spark.app.analytics.Lytics;
import spark.app.misc.PostbackManager;
import spark.app.misc.SparkSingletonModule;
import spark.app.pojos.local.routing.CarParkParkingOption;

class ReservationDetailsAnalyticsSender {

    private PostbackManager postbackManager;
    private Lytics lytics;

    private static final String RESPONSE = "response";

    ReservationDetailsAnalyticsSender(Application application) {
        postbackManager = SparkSingletonModule.providePostbackManager(application);
        lytics = new Lytics(application);
    }

    void sendBookedAnalytics(CarParkParkingOption option, ParkingSession session) {
        if (option == null) {
            return;
        }
        // The session's toString text is sent as the response value, so the session must be
        // non-null whenever an option is given.
        postbackManager.send(option.getTimeline("booked", RESPONSE, session.toString()));
    }

    void sendCanceledAnalytics(CarParkParkingOption option, ParkingSession session) {
        if (option == null) {
            return;
        }
        postbackManager.send(option.getTimeline("canceled", RESPONSE, session.toString()));
    }

    void sendPaidAnalytics(CarParkParkingOption option, ParkingSession session) {
        if (option == null) {
            return;
        }
        postbackManager.send(option.getTimeline("paid", RESPONSE, session.toString()));
    }

    void sendFailedAnalytics(CarParkParkingOption option, SparkError error) {
        if (option == null) {
            return;
        }
        postbackManager.send(option.getTimeline("failed", RESPONSE, error.toString()));
    }

    void sendNavigatedAnalytics(CarParkParkingOption option) {
        if (option != null && option.getRoute() != null) {
            HashMap<String, String> properties = new HashMap<>();
            // Route length goes from metres to kilometres and the ETA from seconds to hours; for
            // example, 12,500 m gives 12.5 and 5,400 s gives 1.5. The ETA division is done in
            // float before widening to double.
            double distance = option.getRoute().getTotalLengthInMeters() / 1000.0;
            double eta = option.getEtaInSeconds() / 3600f;
            properties.put("eta", String.valueOf(eta));
            properties.put("distance", String.valueOf(distance));
            postbackManager.send(option.getTimeline("navigated", properties));
        }
    }

    /**
     * Each screen type opens two timed events, a current key and a legacy key; sendOnStopAnalytics
     * must get the same type to close both.
     */
    void sendOnStartAnalytics(int screenType) {
        lytics.startTimeEvent(getScreenAnalyticsKey(screenType));
        lytics.startTimeEvent(getScreenLegacyAnalyticsKey(screenType));
    }

    void sendOnStopAnalytics(int screenType) {
        lytics.endTimeEvent(getScreenAnalyticsKey(screenType));
        lytics.endTimeEvent(getScreenLegacyAnalyticsKey(screenType));
    }

    // screen type 3 is an existing reservation
    private String getScreenAnalyticsKey(int screenType) {
        if (screenType == 3) {
            return "SUBSCREEN_EXISTING_RESERVATION_DETAILS";
        } else {
            return "SUBSCREEN_NEW_RESERVATION_DETAILS";
        }
    }

    /**
     * Mirrors getScreenAnalyticsKey: type 3 gets the legacy details key, and every other type gets
     * the order key.
     */
    private String getScreenLegacyAnalyticsKey(int screenType) {
        if (screenType == 3) {
            return "FG_BOOKING_DETAILS";
        } else {
            return "FG_BOOKING_OREDER";
        }
    }
}
