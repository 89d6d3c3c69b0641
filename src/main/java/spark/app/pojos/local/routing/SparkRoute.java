/*
 * Splits one map-provider route into a direct part leading toward the sparking location and a
 * sparkly part beyond it, recording duration and length for each. The main constructor walks the
 * subleg travel times and the geometry points, switching to the sparkly part at the first point
 * within maxRadius of the sparking location. Lengths are summed from distances between
 * neighbouring points. Only durations, lengths and the recommendation go into a Parcel, so a
 * restored route has empty point lists and no provider route.
 */
package spark.app.pojos.local.routing;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteTta;
import com.spark.network.models.whisper.Recommendation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import timber.log.Timber;

public class SparkRoute implements Parcelable {

    private final static String LOG_TAG = "SparkRoute";

    public static final Creator<SparkRoute> CREATOR = new Creator<SparkRoute>() {
        @Override
        public SparkRoute createFromParcel(Parcel in) {
            return new SparkRoute(in);
        }

        @Override
        public SparkRoute[] newArray(int size) {
            return new SparkRoute[size];
        }
    };

    private int directDurationInSeconds;
    private int sparklyDurationInSeconds;
    private double directLengthInMeters;
    private double sparklyLengthInMeters;
    private List<Location> directRoute;
    private List<Location> sparklyRoute;
    private Recommendation originalRecommendation;
    /**
     * Set only by the main constructor, so it is null for routes from the no-argument or Parcel
     * constructors.
     */
    private Object mapProviderRoute;

    /**
     * Durations come from traffic-aware travel times per subleg: with three sublegs of 120, 60 and
     * 30 s, direct is 120 and sparkly is 90. maxRadius is unboxed when compared, so a null value
     * throws once a point is checked.
     */
    public SparkRoute(Route route, Location sparkingLocation, Double maxRadius, Recommendation originalRecommendation) {
        this.mapProviderRoute = route;
        this.originalRecommendation = originalRecommendation;
        for(int i = 0; i < route.getSublegCount();i++){
            RouteTta tta = route.getTtaIncludingTraffic(i);
            if(i==0){ //Direct trip
                directDurationInSeconds = tta.getDuration();
            }
            else {
                sparklyDurationInSeconds +=  tta.getDuration();
            }
        }
        this.directRoute = new ArrayList<>();
        this.sparklyRoute = new ArrayList<>();

        List<GeoCoordinate> routeGeometry = route.getRouteGeometry();

        if (routeGeometry != null && routeGeometry.size() > 0) {
            int pointsGeometry = routeGeometry.size();

            GeoCoordinate sparkingGeoCoordinate = null;

            if (sparkingLocation != null)
                sparkingGeoCoordinate = new GeoCoordinate(sparkingLocation.getLatitude(), sparkingLocation.getLongitude());

            if (sparkingGeoCoordinate == null) {
                // A missing sparking location is only recorded to Crashlytics; construction goes
                // on and every point then goes to the direct part.
                FirebaseCrashlytics.getInstance().recordException(new Exception("SparkRoute NULL Destination"));
            }

            // Once set, the flag stays set, so every later point goes to the sparkly part only.
            boolean sparkly = false;

            // Every geometry point, including the last, is added to one or both routes.
            for (int i = 0; i < pointsGeometry; i++) {
                GeoCoordinate currGeoCoordinates = routeGeometry.get(i);
                Location currLocation = new Location("");
                currLocation.setLatitude(currGeoCoordinates.getLatitude());
                currLocation.setLongitude(currGeoCoordinates.getLongitude());

                if (sparkly) { //We have passed the sparking position
                    sparklyRoute.add(currLocation);
                } else if ((maxRadius < 0) || (sparkingGeoCoordinate == null) || (sparkingGeoCoordinate.distanceTo(currGeoCoordinates) > maxRadius)) { //The current position is farther than maxRadius from the sparking position
                    directRoute.add(currLocation);
                } else { //Looking for the nearest point to destination
                    directRoute.add(currLocation);
                    sparklyRoute.add(currLocation);
                    sparkly = true;
                }
            }
        }

        // Runs after both lists are complete; the whole-meter result of the helper is widened to
        // double.
        directLengthInMeters = getRouteLengthInMeters(directRoute);
        sparklyLengthInMeters = getRouteLengthInMeters(sparklyRoute);

        Timber.d("Direct secs: " + directDurationInSeconds + ", Sparkly secs: " + sparklyDurationInSeconds);
    }

    /**
     * Truncates to int after each addition, so each step loses its fraction: steps of 10.7 and
     * 10.7 give 10 and then 20, not 21. An empty or one-point list gives 0.
     */
    private int getRouteLengthInMeters(@Nonnull final List<Location> routePoints) {
        int length = 0;

        Location previousLocation = null;

        for (Location currentLocation : routePoints) {
            if (previousLocation != null) {
                length = (int) (length + currentLocation.distanceTo(previousLocation));
            }

            previousLocation = currentLocation;
        }

        return length;
    }

    public SparkRoute() {}

    /**
     * Reads the five values in the order writeToParcel writes them; the point lists stay null
     * until the getters create empty ones.
     */
    public SparkRoute(Parcel in) {
        directDurationInSeconds = (int) in.readValue(int.class.getClassLoader());
        sparklyDurationInSeconds = (int) in.readValue(int.class.getClassLoader());
        directLengthInMeters = (double) in.readValue(double.class.getClassLoader());
        sparklyLengthInMeters = (double) in.readValue(double.class.getClassLoader());
        originalRecommendation = (Recommendation) in.readValue(Recommendation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(directDurationInSeconds);
        dest.writeValue(sparklyDurationInSeconds);
        dest.writeValue(directLengthInMeters);
        dest.writeValue(sparklyLengthInMeters);
        dest.writeValue(originalRecommendation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Never returns null, including for routes built by the no-argument or Parcel constructors,
     * because an empty list is created on demand.
     */
    @Nonnull
    public List<Location> getDirectRoute() {
        if (this.directRoute == null) {
            this.directRoute = new ArrayList<>();
        }

        return this.directRoute;
    }

    @Nonnull
    public List<Location> getSparklyRoute() {
        if (this.sparklyRoute == null) {
            this.sparklyRoute = new ArrayList<>();
        }

        return this.sparklyRoute;
    }

    public int getDirectDurationInSeconds() {
        return this.directDurationInSeconds;
    }

    public int getSparklyDurationInSeconds() {
        return this.sparklyDurationInSeconds;
    }

    public int getTotalDurationInSeconds() {
        return directDurationInSeconds + sparklyDurationInSeconds;
    }

    public double getDirectLengthInMeters() {
        return this.directLengthInMeters;
    }

    public double getSparklyLengthInMeters() {
        return this.sparklyLengthInMeters;
    }

    public double getTotalLengthInMeters() {
        return this.directLengthInMeters + this.sparklyLengthInMeters;
    }

    public Recommendation getOriginalRecommendation()  {
        return originalRecommendation;
    }

    public Object getMapProviderRoute() {
        return mapProviderRoute;
    }

}
