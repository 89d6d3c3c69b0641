/*
 * Builds analytics events for on-street parking and logs them through a Lytics instance created
 * per sender. These events cover start, confirmation cancel, and caller-named stop or extend.
 * Session events share price and session-id parameters from getCommonParametersMap. They then add
 * the start-to-available-stop difference, passed through NumberUtils.roundUpByFactor with factors
 * 15 and 60. User type 0 is reported as VISITOR and any other value as RESIDENT.
 */
package spark.app.activity.opngo.on.street;

import android.app.Application;

import com.spark.network.models.opngo.ParkingSession;

import java.util.HashMap;
import java.util.Map;

import spark.app.analytics.Lytics;
import spark.app.misc.PostbackManager;
import spark.app.misc.SparkSingletonModule;
import spark.app.pojos.local.routing.ParkingOption;
import spark.app.utils.NumberUtils;
import spark.app.utils.TimeUtils;

import timber.log.Timber;

public class OnStreetAnalyticsSender {

    private PostbackManager postbackManager;
    private Lytics lytics;

    /**
     * The postback manager comes from the singleton module, while Lytics is constructed fresh for
     * each sender.
     */
    public OnStreetAnalyticsSender(Application application) {
        this.postbackManager = SparkSingletonModule.providePostbackManager(application);
        this.lytics = new Lytics(application);
    }

    public void sendStartParkingAnalytics(boolean parkingAtSpot, ParkingSession parkingSession, int userType) {
        Map<String, Object> map = getCommonParametersMap(parkingSession);
        int duration = TimeUtils.getDiffBetweenTimes(
                parkingSession.getStartTime(),
                parkingSession.getAvailableStopTime(),
                12);
        map.put("DURATION", NumberUtils.roundUpByFactor(duration, 15));
        map.put("BIG_DURATION", NumberUtils.roundUpByFactor(duration, 60));
        map.put("TYPE", userType == 0 ? "VISITOR" : "RESIDENT");
        map.put("FROM_NAVIGATION", parkingAtSpot);
        lytics.logEvent("ON_STREET_PAYMENT_START", map);
        // Besides the event, starting a session increments the on_street_counter user property by
        // one.
        lytics.incrementUserProperty("on_street_counter", 1);
    }

    public void sendCancelParkingAnalytics(int userType) {
        lytics.logEvent("ON_STREET_CONFIRMATION_CANCEL",
                "TYPE", userType == 0 ? "VISITOR" : "RESIDENT");
    }

    /**
     * The caller supplies the event name, so one method serves both stopping and extending; unlike
     * the start event, no TYPE or FROM_NAVIGATION is added.
     */
    public void sendStopExtendParkingAnalytics(String lyticsConstant, ParkingSession parkingSession) {
        Map<String, Object> map = getCommonParametersMap(parkingSession);
        int duration = TimeUtils.getDiffBetweenTimes(
                parkingSession.getStartTime(),
                parkingSession.getAvailableStopTime(),
                12);
        map.put("DURATION", NumberUtils.roundUpByFactor(duration, 15));
        map.put("BIG_DURATION", NumberUtils.roundUpByFactor(duration, 60));
        lytics.logEvent(lyticsConstant, map);
    }

    private Map<String, Object> getCommonParametersMap(ParkingSession parkingSession) {
        // The cast binds before the multiplication, so the charge is ceiled and truncated first
        // and then multiplied by four; a charge of 2.3 gives 3 and then 12.
        int totalPrice = (int) Math.ceil(parkingSession.getTotalCharge()) * 4;
        Map<String, Object> params = new HashMap<>();
        // The same scaled price is reported twice, once with factor 5 as PRICE and once with
        // factor 20 as BIG_PRICE.
        params.put("PRICE", NumberUtils.roundUpByFactor(totalPrice, 5));
        params.put("SESSION_ID", parkingSession.getSessionId());
        params.put("BIG_PRICE", NumberUtils.roundUpByFactor(totalPrice, 20));
        return params;
    }

    private void sendPostback(String name, HashMap<String, String> adCendVariables, ParkingOption parkingOption) {
        Timber.e("sendPostback: %s", parkingOption != null);
        if (parkingOption != null) {
            postbackManager.send(parkingOption.getTimeline(name, adCendVariables));
        }
    }

}
