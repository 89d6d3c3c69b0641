/*
 * Fetches a whisper for a destination, picks out the affair and parking-lot recommendations, and
 * turns them into parking options. It also loads affair icons as bitmaps through Glide. A whisper
 * request first reads the user's badge ids asynchronously, then calls the store with user, session
 * and trip values. The response is sorted, scanned and handed to a ParkingLotWhisperHandler, whose
 * callback completes the listener. Each failure along the way reaches the listener's error
 * callback as a single message string.
 */
package spark.app.activity.find.affair;

import android.app.Application;
import android.graphics.Bitmap;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.models.whisper.Affair;
import com.spark.network.models.whisper.Display;
import com.spark.network.models.whisper.Recommendation;
import com.spark.network.models.whisper.Whisper;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.SparkStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import spark.app.application.SparkApplication;
import spark.app.background.database.DatabaseModule;
import spark.app.background.database.wrappers.BadgeRepository;
import spark.app.misc.RecommendationComparator;
import spark.app.misc.SharedManager;
import spark.app.parking.Configuration;
import spark.app.parking.whisper.handlers.ParkingLotWhisperHandler;
import spark.app.parking.whisper.handlers.WhisperHandler;
import spark.app.pojos.local.ParkingDuration;
import spark.app.pojos.local.routing.ParkingOptions;

import timber.log.Timber;

public class AffairInteractorImpl implements AffairInteractor {

    private static final String LOG_TAG = AffairInteractorImpl.class.getSimpleName();

    @NonNull
    private final SparkStore sparkStore;

    @NonNull
    private final BadgeRepository badgeRepository;

    @NonNull
    private final RequestManager glideRequestManager;

    /**
     * Context for the configuration lookups and the whisper handler; set once in the constructor.
     */
    Application application;

    public AffairInteractorImpl(Application application, @NonNull RequestManager glideRequestManager) {
        this.application = application;
        // The store and the badge repository are obtained from their modules once per interactor.
        this.sparkStore = StoresModule.provideSparkStore();
        this.badgeRepository = DatabaseModule.getBadgeRepository(application);
        this.glideRequestManager = glideRequestManager;
    }

    @Override
    public void getAffairWhisper(@NonNull final Location sourceLocation,
                                 @NonNull final Location targetLocation,
                                 @NonNull final ParkingDuration parkingDuration,
                                 final int affairId,
                                 @NonNull final OnGetAffairWhisperListener listener) {
        // User identity and session values are read on the calling thread, before the asynchronous
        // badge lookup starts.
        final String userId = SharedManager.getInstance().getUserId();
        final String sessionId = SparkApplication.getSessionId().toString();
        final String name = Configuration.getUserName(application);
        final String email = Configuration.getEmailAddress(application);

        // The whisper request starts only once the badge ids are available, and they are sent with
        // it. The store receives the target coordinates before the source coordinates.
        badgeRepository.getAllUserBadgeIds(badgeIds ->
            sparkStore.getWhisper(new SparkCallback<ObjectResponse<Whisper>>() {
                @Override
                public void onSuccess(ObjectResponse<Whisper> objectResponse) {
                    Whisper whisper = objectResponse.getData();
                    // An empty recommendation list ends the request with an error before any
                    // sorting.
                    if (whisper.getRecommendations().isEmpty()) {
                        listener.onGetAffairWhisperError("No recommendations");
                        return;
                    }

                    // Sorts the response's own list in place, so index 0 below is the first
                    // recommendation in comparator order.
                    Collections.sort(whisper.getRecommendations(), new RecommendationComparator());

                    // Getting the affair and parking lot recommendations
                    List<Recommendation> parkingLotRecommendations = new ArrayList<>();
                    Affair affair = null;
                    Display display = null;
                    // If several affair recommendations appear, the last one scanned wins, because
                    // each one overwrites the previous.
                    for (Recommendation recommendation : whisper.getRecommendations()) {
                        if ("Affair".equals(recommendation.getAction())) {
                            affair = recommendation.getEntities().getAffair();
                            display = recommendation.getDisplay();
                        } else if ("ParkingLot".equals(recommendation.getAction())) {
                            parkingLotRecommendations.add(recommendation);
                        }
                    }
                    // Getting parking lot recommendations
                    // from unrecommended
                    for (Recommendation recommendation : whisper.getUnrecommended()) {
                        if ("ParkingLot".equals(recommendation.getAction())) {
                            parkingLotRecommendations.add(recommendation);
                        }
                    }

                    // Display text is required as well, so an affair without a display also fails.
                    if (affair == null || display == null) {
                        listener.onGetAffairWhisperError("No affair");
                        return;
                    }

                    // Final copies are made so the anonymous listener below can capture them.
                    final Display displayF = display;
                    final Affair affairF = affair;

                    ParkingLotWhisperHandler handler = new ParkingLotWhisperHandler(application,
                            sourceLocation,
                            targetLocation,
                            1,
                            false,
                            new WhisperHandler.RecommendationsListener() {
                                @Override
                                public void onRecommendation(@NonNull ParkingOptions parkingOptions) {
                                    // The collected parking-lot recommendations are attached to
                                    // the options before success is reported.
                                    parkingOptions.addParkingLotRecommendations(parkingLotRecommendations);

                                    listener.onGetAffairWhisperSuccess(affairF, displayF, parkingOptions);
                                }

                                @Override
                                public void onRecommendationError(@Nullable SparkError sparkError) {
                                    // A friendly human message is preferred. Otherwise the plain
                                    // description is used, or "Unknown error" when there is no
                                    // error object. For example, a non-friendly error with
                                    // description "Timeout" reports "Timeout".
                                    if (sparkError != null && sparkError.getHuman() != null &&
                                            sparkError.getHuman().isFriendly()) {
                                        listener.onGetAffairWhisperError(sparkError.getHuman().getMarkup());
                                    } else {
                                        listener.onGetAffairWhisperError(
                                                sparkError != null ?
                                                        sparkError.getDescription()
                                                        : "Unknown error");
                                    }
                                }
                            });

                    // Only the first sorted recommendation is handed over, and it may be the
                    // affair recommendation itself.
                    handler.handle(null, Arrays.asList(whisper.getRecommendations().get(0)));
                }

                @Override
                public void onError(@NonNull SparkError error) {
                    // Logs the human part, then passes its markup on as the message.
                    Timber.e(String.valueOf(error.getHuman()));
                    listener.onGetAffairWhisperError(error.getHumanMarkup());
                }

                @Override
                public void onFailure(String message) {
                    Timber.e(message);
                    listener.onGetAffairWhisperError(message);
                }
            },
            targetLocation.getLatitude(),
            targetLocation.getLongitude(),
            sourceLocation.getLatitude(),
            sourceLocation.getLongitude(),
            parkingDuration.getStartTime(),
            parkingDuration.getDuration(),
            false,
            badgeIds,
            userId,
            sessionId,
            name,
            email,
            "",
            affairId
        ));
    }

    /**
     * Loads the URL as a bitmap, and the listener is answered from the RequestListener, not from
     * the target. Both callbacks return false, so Glide still delivers to the target, whose
     * callback only logs; into needs a target to start the load. The request follows the lifecycle
     * of the RequestManager passed in.
     */
    @Override
    public void getIcon(@NonNull String iconUrl, @NonNull final OnGetIconListener listener) {
        glideRequestManager
                .asBitmap()
                .load(iconUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                Object model,
                                                Target<Bitmap> target,
                                                boolean isFirstResource) {
                        Timber.e(e);

                        // Wraps Glide's failure in a SparkError carrying the exception message, or
                        // "Unknown error" when Glide supplies no exception.
                        SparkError error = new SparkError();
                        error.setDescription(e != null ? e.getMessage() : "Unknown error");
                        listener.onGetIconError(error);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                                                   Object model,
                                                   Target<Bitmap> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        Timber.i("onGetAffairWhisperSuccess: listener.onResourceReady");
                        listener.onGetIconSuccess(resource);
                        return false;
                    }
                })
        .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Timber.i("onGetAffairWhisperSuccess: target.onResourceReady");
            }
        });
    }

}
