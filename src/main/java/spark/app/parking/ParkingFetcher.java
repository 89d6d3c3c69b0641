/*
 * Requests parking recommendations (a Whisper) from the store for a destination, the current
 * location and a parking duration. It then sorts the answer into parking-lot entries, one
 * sparkly-route entry and a probability. These go to a WhisperHandler, chosen by the action of the
 * top-ranked recommendation. Instances come only from a staged builder that requires address,
 * duration, flow type and listener in that order, with bookingOnly optional. fetch resets the
 * per-request fields and sends the request with this object as callback, so the answer arrives in
 * onSuccess, onError or onFailure here. The listener is held weakly and may be gone by then.
 */
package spark.app.parking;

import android.app.Application;
import android.location.Location;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.spark.network.SparkCallback;
import com.spark.network.models.Place;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.models.whisper.Probability;
import com.spark.network.models.whisper.Recommendation;
import com.spark.network.models.whisper.Whisper;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.SparkStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import spark.app.application.SparkApplication;
import spark.app.background.database.DatabaseModule;
import spark.app.background.database.wrappers.BadgeRepository;
import spark.app.exceptions.InconsistentDataException;
import spark.app.misc.PostbackManager;
import spark.app.misc.RecommendationComparator;
import spark.app.misc.SharedManager;
import spark.app.misc.SparkSingletonModule;
import spark.app.parking.whisper.handlers.NoRecommendationWhisperHandler;
import spark.app.parking.whisper.handlers.ParkingLotWhisperHandler;
import spark.app.parking.whisper.handlers.SparklyRouteWhisperHandler;
import spark.app.parking.whisper.handlers.WhisperHandler;
import spark.app.pojos.local.ParkingDuration;

import timber.log.Timber;

public class ParkingFetcher implements SparkCallback<ObjectResponse<Whisper>> {

    /**
     * Action strings compared with Recommendation.getAction() in onSuccess and
     * parseRecommendation; a recommendation whose action is not handled there is skipped.
     */
    public static final String PARKING_LOT = "ParkingLot";
    public static final String MODAL = "Modal";
    public static final String SPARKLY = "SparklyRoute";
    public static final String PROBABILITY = "Probability";
    public static final String AFFAIR = "Affair";
    private static final String LOG_TAG = "ParkingFetcher";

    /**
     * Holds every PARKING_LOT entry from both the recommended and unrecommended lists, recommended
     * first; fetch sets it to null and onSuccess replaces it with a new list before parsing.
     */
    private List<Recommendation> parkingLotRecommendations;
    /**
     * Last SPARKLY entry seen while parsing; a later entry overwrites an earlier one, so an
     * unrecommended route wins over a recommended one.
     */
    private Recommendation sparklyRouteRecommendation;
    private final Application application;
    private final SparkStore sparkStore;
    private Place address;
    private Location curLocation;
    private ParkingDuration parkingDuration;
    /**
     * Used only when building a ParkingLotWhisperHandler.
     */
    private int flowType;
    /**
     * Taken from the entities of the last PROBABILITY entry and copied onto the sparkly route in
     * onSuccess.
     */
    private Probability probability;
    /**
     * Weak, so this fetcher does not keep the listener alive; get() may return null by the time a
     * callback runs, and handlers then receive null.
     */
    private WeakReference<WhisperHandler.RecommendationsListener> listenerReference;
    private final BadgeRepository badgeRepository;
    /**
     * Stays false when the optional bookingOnly builder step is skipped.
     */
    private boolean bookingOnly;
    private final PostbackManager postbackManager;

    /**
     * Entry point of the staged builder: each step returns the next interface, so build is
     * reachable only after address, duration, flow type and listener are set.
     */
    public static Address builder(Application application) {
        return new ParkingFetcherBuilder(application);
    }

    //private constructor
    private ParkingFetcher(Application application) {
        // Only the builder creates instances; the store, badge repository and postback manager
        // come from their modules, while request parameters are written by the builder afterwards.
        this.application = application;
        sparkStore = StoresModule.provideSparkStore();
        badgeRepository = DatabaseModule.getBadgeRepository(application);
        postbackManager = SparkSingletonModule.providePostbackManager(application);
    }

    /**
     * Clears the previous response's results first, so a response without sparkly or probability
     * entries cannot reuse old ones; curLocation is kept for the handlers created in onSuccess.
     */
    public void fetch(Location curLocation) {
        this.curLocation = curLocation;
        sparklyRouteRecommendation = null;
        parkingLotRecommendations = null;
        probability = null;
        sendWhisperRequest(curLocation);
    }

    private void sendWhisperRequest(Location curLocation) {
        // With a missing location, address or duration no request is sent and no listener method
        // is called; the problem is only logged and reported to Crashlytics.
        if (curLocation == null || address == null || parkingDuration == null) {
            Timber.e("sendWhisperRequest: PARAM ERROR");
            FirebaseCrashlytics.getInstance().recordException(new Exception("ParkingFetcher sendWhisperRequest: PARAM ERROR"));
            return;
        }
        // User and session values are read now into final locals, so the request uses these values
        // even if they change while badge ids load.
        final String userId = SharedManager.getInstance().getUserId();
        final String currentSearchSessionId = SparkApplication.getSessionId().toString();
        final String name = Configuration.getUserName(application);
        final String email = Configuration.getEmailAddress(application);

        // the whisper request is sent once the user's badge ids are loaded
        badgeRepository.getAllUserBadgeIds(array ->
                sparkStore.getWhisper(
                        this,
                        address.getLocation().getLatitude(),
                        address.getLocation().getLongitude(),
                        curLocation.getLatitude(),
                        curLocation.getLongitude(),
                        parkingDuration.getStartTime(),
                        parkingDuration.getDuration(),
                        bookingOnly,
                        array,
                        userId,
                        currentSearchSessionId,
                        name,
                        email,
                        "",
                        null));
    }

    @Override
    public void onSuccess(ObjectResponse<Whisper> whisperResponse) {
        WhisperHandler whisperHandler = null;
        final Whisper whisper = whisperResponse.getData();
        final Recommendation recommendation;
        // A new list per response, so parseRecommendation adds to it without altering a list
        // already given to an earlier handler.
        parkingLotRecommendations = new ArrayList<>();
        final List<Recommendation> recommendationList = whisper.getRecommendations();

        // Sorts recommendationList in place with RecommendationComparator; the entry at index 0
        // below is then treated as the top recommendation.
        Collections.sort(recommendationList, new RecommendationComparator());

        // The top entry is used only if its action is PARKING_LOT or SPARKLY; an empty list or any
        // other action leaves recommendation null, which later selects
        // NoRecommendationWhisperHandler.
        if (!whisper.getRecommendations().isEmpty()
                && (PARKING_LOT.equals(whisper.getRecommendations().get(0).getAction())
                || SPARKLY.equals(whisper.getRecommendations().get(0).getAction()))) {

            recommendation = whisper.getRecommendations().get(0);
        } else {
            recommendation = null;
        }

        // Recommended entries are parsed before unrecommended ones; this gives the order of the
        // parking-lot list and decides which sparkly route and probability are kept last.
        for (Recommendation innerRecommendation : whisper.getRecommendations()) {
            parseRecommendation(innerRecommendation);
        }

        for (Recommendation innerRecommendation : whisper.getUnrecommended()) {
            parseRecommendation(innerRecommendation);
        }

        // The probability, even if null, is attached to the sparkly route so handlers get it with
        // that entry; a missing probability is reported but handling continues.
        if (sparklyRouteRecommendation != null) {
            sparklyRouteRecommendation.getEntities().setProbability(probability);
            if (probability == null) {
                Timber.e("onSuccess: NO PROBABILITY in whisper response");
                FirebaseCrashlytics.getInstance().recordException(
                        new InconsistentDataException("Sparkly route exist while probability is missing whisper response: " + whisperResponse.getData().toString()));
            }
        }

        if (recommendation != null) {
            // Only the chosen top recommendation's postback is initialised, before its handler is
            // built.
            postbackManager.initPostback(recommendation.getPostback());

            // After the check above only PARKING_LOT or SPARKLY can reach this switch; the default
            // branch leaves whisperHandler null for the fallback below.
            switch (recommendation.getAction()) {
                case PARKING_LOT -> whisperHandler = new ParkingLotWhisperHandler(application,
                        curLocation,
                        address.getLocation(),
                        flowType,
                        bookingOnly,
                        listenerReference.get());
                case SPARKLY -> whisperHandler = new SparklyRouteWhisperHandler(application,
                        curLocation,
                        address.getLocation(),
                        bookingOnly,
                        listenerReference.get());
                default -> {
                    // Nothing
                }
            }

        }

        // Fallback for a missing or unusable top recommendation, so every successful response
        // reaches a handler.
        if (whisperHandler == null) {
            whisperHandler = new NoRecommendationWhisperHandler(application,
                    curLocation, address.getLocation(),
                    bookingOnly, listenerReference.get());
        }

        // Every handler receives the sparkly route, which may be null, and the parking-lot list,
        // which may be empty.
        whisperHandler.handle(sparklyRouteRecommendation, parkingLotRecommendations);
    }

    private void parseRecommendation(Recommendation innerRecommendation) {
        // Any action other than these three is dropped, so such entries reach no handler.
        switch (innerRecommendation.getAction()) {
            case PARKING_LOT -> parkingLotRecommendations.add(innerRecommendation);
            case SPARKLY -> sparklyRouteRecommendation = innerRecommendation;
            case PROBABILITY -> probability = innerRecommendation.getEntities().getProbability();
            default -> {
                // nothing
            }
        }
    }

    @Override
    public void onError(SparkError error) {
        // A null error is logged as "Null error", yet the listener still receives the null object
        // itself.
        final String errorDescription = error == null ? "Null error" : error.getDescription();
        Timber.e(errorDescription);
        FirebaseCrashlytics.getInstance().recordException(new Exception("Whisper error: " + errorDescription));
        // The listener is notified only while still reachable; otherwise the error is only logged
        // and reported.
        if (listenerReference != null && listenerReference.get() != null) {
            listenerReference.get().onRecommendationError(error);
        }

    }

    @Override
    public void onFailure(String error) {
        // A failure carries only a message, so the listener is told with a null SparkError.
        FirebaseCrashlytics.getInstance().recordException(new Exception("Whisper error: " + error));
        Timber.e("exception: %s", error);
        if (listenerReference != null && listenerReference.get() != null) {
            listenerReference.get().onRecommendationError(null);
        }
    }

    public Place getAddress() {
        return address;
    }

    /**
     * Lets the destination or duration change between fetch calls without a new builder; the next
     * fetch sends the new values.
     */
    public void setAddress(Place address) {
        this.address = address;
    }

    public ParkingDuration getParkingDuration() {
        return parkingDuration;
    }

    public void setParkingDuration(ParkingDuration parkingDuration) {
        this.parkingDuration = parkingDuration;
    }

    /**
     * First builder step; address, Duration, FlowType and Listener each return the next step,
     * fixing the order of calls.
     */
    public interface Address {
        Duration address(Place adress);
    }

    public interface Duration {
        FlowType parkingDuration(ParkingDuration parkingDuration);
    }

    public interface FlowType {
        Listener flowType(int flowType);
    }

    public interface Listener {
        Optionals listener(WhisperHandler.RecommendationsListener recommendationsListener);
    }

    /**
     * Extending Ready lets build be called straight after listener, or after the optional
     * bookingOnly.
     */
    public interface Optionals extends Ready {
        Ready bookingOnly(boolean bookingOnly);
    }

    public interface Ready {
        ParkingFetcher build();
    }

    /**
     * One object implements every step and returns itself, writing straight into a single
     * ParkingFetcher; build returns that same instance, so calling it twice yields one fetcher.
     */
    public static class ParkingFetcherBuilder implements Address, Duration, FlowType, Listener, Optionals {

        private final ParkingFetcher parkingFetcher;

        public ParkingFetcherBuilder(Application application) {
            parkingFetcher = new ParkingFetcher(application);
        }

        @Override
        public Duration address(Place adress) {
            parkingFetcher.address = adress;
            return this;
        }

        @Override
        public FlowType parkingDuration(ParkingDuration parkingDuration) {
            parkingFetcher.parkingDuration = parkingDuration;
            return this;
        }

        @Override
        public Listener flowType(int flowType) {
            parkingFetcher.flowType = flowType;
            return this;
        }

        @Override
        public Ready bookingOnly(boolean bookingOnly) {
            parkingFetcher.bookingOnly = bookingOnly;
            return this;
        }

        @Override
        public Optionals listener(WhisperHandler.RecommendationsListener recommendationsListener) {
            // Passing null stores a reference whose get() is null, so onError and onFailure skip
            // notification.
            parkingFetcher.listenerReference = new WeakReference<>(recommendationsListener);
            return this;
        }

        @Override
        public ParkingFetcher build() {
            return parkingFetcher;
        }
    }
}
