/*
 * Street parking option that wraps a SparkRoute and always uses the fixed id "SparkRoute", which
 * is how ParkingOptions.getById finds it. The public constructor takes probability, postback,
 * display and rank from a Recommendation, and the position, duration and length accessors read
 * from the shared route. It parcels the base fields first, then probability, radius and session
 * id.
 */
package spark.app.pojos.local.routing;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.spark.network.models.whisper.Probability;
import com.spark.network.models.whisper.Recommendation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import spark.app.routing.ParkingType;

public class SparklyParkingOption extends ParkingOption implements Parcelable {
    private final static String LOG_TAG = "SparklyParkingOption";

    /**
     * Every constructor passes this id to super; the one taking a parkingID ignores its argument.
     */
    public final static String PARKING_ID = "SparkRoute";

    private Probability streetProbability;
    private int sparkingRadiusInMeters;
    private String sessionId;

    public static final Creator<SparklyParkingOption> CREATOR = new Creator<SparklyParkingOption>() {
        @Override
        public SparklyParkingOption createFromParcel(Parcel in) {
            return new SparklyParkingOption(in);
        }

        @Override
        public SparklyParkingOption[] newArray(int size) {
            return new SparklyParkingOption[size];
        }
    };

    /**
     * The returned option has no route, so only methods that do not read the route can be used on
     * it.
     */
    public static SparklyParkingOption empty() {
        return new SparklyParkingOption();
    }

    private SparklyParkingOption() {
        super(PARKING_ID);
    }

    /**
     * The recommendation must have entities; a missing probability is replaced through
     * setStreetProbability.
     */
    public SparklyParkingOption(SparkRoute route, Recommendation recommendation) {
        super(PARKING_ID);
        this.route = route;
        setStreetProbability(recommendation.getEntities().getProbability());
        setPostback(recommendation.getPostback());
        setDisplay(recommendation.getDisplay());
        setRank(recommendation.getRank());
    }

    /**
     * Base fields are read by super first, then these three in the order writeToParcel writes
     * them.
     */
    protected SparklyParkingOption(Parcel in) {
        super(in);
        streetProbability = (Probability) in.readValue(Probability.class.getClassLoader());
        sparkingRadiusInMeters = (int) in.readValue(int.class.getClassLoader());
        sessionId = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Takes the first point of the direct part, or of the sparkly part when direct is empty; null
     * when both are empty.
     */
    public Location getFirstPosition() {
        if (getPoints().size() > 0) {
            return getPoints().get(0);
        }

        return null;
    }


    /**
     * Takes the sparkly part's last point when it has points, otherwise the direct part's last;
     * null when both are empty.
     */
    public Location getLastPosition() {
        List<Location> points = getPoints();

        if (points.size() > 0) {
            return getPoints().get(points.size() - 1);
        }

        return null;
    }

    public double getDurationInSeconds() {
        return route.getTotalDurationInSeconds();
    }

    public double getLengthInMeters() {
        return route.getTotalLengthInMeters();
    }

    public Probability getStreetProbability() {
        return streetProbability;
    }

    public void setStreetProbability(Probability streetProbability) {
        // A null probability is replaced by one built from 1.0 and 0.0, so getStreetProbability is
        // non-null once this setter has run; the empty option never calls it.
        this.streetProbability = streetProbability != null ? streetProbability : new Probability(new BigDecimal(1.0), new BigDecimal(0.0));
    }

    /**
     * False for a route restored from a Parcel, since its point lists are not carried.
     */
    public boolean hasStreetRoute() {
        return !route.getSparklyRoute().isEmpty();
    }

    /**
     * The comparison is strict: a direct length of 500 against 500 gives false.
     */
    public boolean isShortestRouteLengthBiggerThan(int minLengthInMeters) {
        return route.getDirectLengthInMeters() > minLengthInMeters;
    }

    public SparklyParkingOption(String parkingID) {
        super(PARKING_ID);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(streetProbability);
        dest.writeValue(sparkingRadiusInMeters);
        dest.writeValue(sessionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getShortestRouteLength() {
        return route.getDirectLengthInMeters();
    }

    public List<Location> getDirect() {
        return route.getDirectRoute();
    }

    /**
     * Builds a new list on each call, direct points then sparkly points, so the point shared at
     * the split appears twice.
     */
    private List<Location> getPoints() {
        List<Location> points = new ArrayList<>();

        points.addAll(route.getDirectRoute());
        points.addAll(route.getSparklyRoute());

        return points;
    }

    public Recommendation getOriginalRecommendation() {
        return route.getOriginalRecommendation();
    }

    public Object getMapProviderRoute() {
        return route.getMapProviderRoute();
    }

    @Override
    public int getType() {
        return ParkingType.TYPE_SPARKLY;
    }
}
