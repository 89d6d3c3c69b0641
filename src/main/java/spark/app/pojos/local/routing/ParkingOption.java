/*
 * Base type for the parking choices a route can lead to: it holds an identifier, a rank, a
 * recommended flag, a postback string, a display model and a SparkRoute. It writes these to a
 * Parcel in a fixed order that the Parcel constructor reads back in the same order, and subclasses
 * supply getType and append their own fields after these. getEtaInSeconds adds up the durations of
 * whichever route parts have points. getTimeline turns the numeric segment after the last dot of
 * the postback into a Timeline event carrying caller parameters plus the current time.
 */
package spark.app.pojos.local.routing;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.spark.network.models.postback.Timeline;
import com.spark.network.models.whisper.Display;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public abstract class ParkingOption implements Parcelable {
    private String parkingID;
    private double rank;
    private boolean recommended;
    private String postback;
    private Display display;
    protected SparkRoute route;

    /**
     * A part's duration counts only when its point list is non-empty; for example, a direct part
     * of 300 s with points and a sparkly part with no points gives 300, whatever the sparkly
     * duration is. A route restored from a Parcel carries no points, so this returns 0 for it, and
     * a null route throws.
     */
    public int getEtaInSeconds() {
        int durationInSeconds = 0;
        if (!this.route.getDirectRoute().isEmpty()) {
            durationInSeconds += route.getDirectDurationInSeconds();
        }
        if (!this.route.getSparklyRoute().isEmpty()) {
            durationInSeconds += route.getSparklyDurationInSeconds();
        }
        return durationInSeconds;
    }

    protected ParkingOption(String parkingID) {
        this.parkingID = parkingID;
    }

    public abstract int getType();

    /**
     * Reads the values in exactly the order writeToParcel writes them; the boolean and double
     * casts unbox the read objects, so a change of order on either side breaks restoring.
     */
    public ParkingOption(Parcel in) {
        parkingID = (String)in.readValue(String.class.getClassLoader());
        recommended = (boolean) in.readValue(boolean.class.getClassLoader());
        postback = (String) in.readValue(String.class.getClassLoader());
        rank = (double) in.readValue(double.class.getClassLoader());
        display = (Display) in.readValue(Display.class.getClassLoader());
        route = (SparkRoute) in.readValue(SparkRoute.class.getClassLoader());
    }

    /**
     * Subclasses call this first and then append their own fields, so this order is shared with
     * every subclass Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(parkingID);
        dest.writeValue(recommended);
        dest.writeValue(postback);
        dest.writeValue(rank);
        dest.writeValue(display);
        dest.writeValue(route);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public String getParkingID() {
        return parkingID;
    }

    public void setParkingID(String parkingID) {
        this.parkingID = parkingID;
    }

    public String getPostback() {
        return postback;
    }

    public Timeline getTimeline(String eventType) {
        return getTimeline(eventType, null);
    }
    /**
     * The pair is used only when both key and value are non-null; otherwise the call acts like
     * getTimeline(eventType).
     */
    public Timeline getTimeline(String eventType, String key, String value) {
        if(key != null && value != null){
            Map<String, String> params = new HashMap<>();
            params.put(key, value);
            return getTimeline(eventType, params);
        }
        return getTimeline(eventType, null);
    }

    /**
     * Returns null for a null or empty postback, for a postback without a dot-separated segment,
     * or when the last segment is not a long. Example: "abc.12345" splits into "abc" and "12345"
     * and gives id 12345, while "abc.x" fails parsing and returns null.
     */
    public Timeline getTimeline(String eventType, Map<String, String> parameters) {

        if (TextUtils.isEmpty(getPostback())) {
            Timber.d("getTimeline: EMPTY POSTBACK");
            return null;
        }
        String url = getPostback();
        // split takes a regular expression, so the dot is escaped; trailing empty pieces are
        // dropped, so "abc." yields one piece and returns null.
        String[] split = url.split("\\.");
        if (split.length < 2) {
            Timber.e("getTimeline: BAD url");
            return null;
        }
        String id = split[split.length - 1];
        long idLong;
        try {
            idLong = Long.parseLong(id);

        } catch (
                NumberFormatException e) {
            e.printStackTrace();
            Timber.e("getTimeline: BAD ID");
            return null;
        }
        Timeline timeline = new Timeline(idLong, eventType, null);
        if(parameters != null && !parameters.isEmpty()){
            Set<String> keys = parameters.keySet();
            for(String key : keys){
                timeline.addParameter(key, parameters.get(key));
            }
        }
        // Caller parameters are added first; every returned timeline then gets the current time in
        // millis under the key "time".
        timeline.addParameter("time",String.valueOf(System.currentTimeMillis()));

        return timeline;
    }


    public void setPostback(String postback) {
        this.postback = postback;
    }

    public Display getDisplay() {
        return display;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public double getRank() {
        return rank;
    }

    public void setRank(double rank) {
        this.rank = rank;
    }

    public SparkRoute getRoute() {
        return route;
    }

    @Override
    public String toString() {
        // Reports only whether the postback is EMPTY or OK instead of its content, and appends
        // display through its own toString.
        return "ParkingOption{" +
                "parkingID='" + parkingID + '\'' +
                ", recommended=" + recommended +
                ", rank=" + rank +
                ", postback=" + (TextUtils.isEmpty(postback) ? "EMPTY" : "OK") +
                (display == null ? ", display= NULL" : display) +
                '}';
    }
}
