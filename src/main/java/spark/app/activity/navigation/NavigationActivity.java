/*
 * Runs in-car navigation toward an address or a chosen car park, then handles arrival, the parking
 * confirmation and rerouting. Input comes from one of three places: the static InputHolder filled
 * by startActivity, the saved instance state, or an external URI that NavigationEventGenerator
 * parses after a location fix. Location requests carry integer request codes, and
 * onLocationAvailable sends each code in its switch to its own step. Code 780 feeds continuous
 * fixes to the segment data center, 782 fetches nearby lots, 783, 784 and 786 compute routes, and
 * 781 parses the URI. The route callbacks end in launchNavigation, while navigationEvent,
 * parkingOptions, the ring-entry time and the panning fields are shared across all of these
 * callbacks.
 */
package spark.app.activity.navigation;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.Route;
import com.spark.network.models.geometry.SegmentPartitionFeature;
import com.spark.network.models.lot.ParkingLot;
import com.spark.network.models.street.ThinParkingLot;

import hu.akarnokd.rxjava2.consumers.SingleConsumers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import spark.app.activity.navigation.end.EndOfRouteActivity;
import spark.app.activity.navigation.parking.restrictions.ParkingRestrictionsFragment;
import spark.app.background.receivers.TelephonyStateReceiver;
import spark.app.base.BaseFragmentManagerActivity;
import spark.app.base.ScreenTag;
import spark.app.debug.ToastDebugCenter;
import spark.app.dialog.SparkDialog;
import spark.app.map.listeners.MapGesturesListener;
import spark.app.map.listeners.SparkAbstractNavigationInterface;
import spark.app.map.listeners.SparkMapInitializationSucceededListener;
import spark.app.map.popup.DestinationReachedPopup;
import spark.app.map.popup.ParkedPopup;
import spark.app.map.popup.ParkingLotInfoPopup;
import spark.app.map.spark.MapUpdatingMode;
import spark.app.map.spark.SparkAbstractMap;
import spark.app.map.spark.SparkNavigationListenerManager;
import spark.app.map.util.RoadTrip;
import spark.app.map.util.RoadTripListener;
import spark.app.misc.DeveloperMode;
import spark.app.misc.InputValidator;
import spark.app.misc.location.LocationServicesManager;
import spark.app.parking.Configuration;
import spark.app.parking.R;
import spark.app.pojos.local.LocalGraphicResource;
import spark.app.pojos.local.NavigationAdvice;
import spark.app.pojos.local.NavigationEvent;
import spark.app.pojos.local.annotations.SparkAnnotation;
import spark.app.pojos.local.routing.ParkingOption;
import spark.app.pojos.local.routing.ParkingOptions;
import spark.app.pojos.local.routing.SparkRoute;
import spark.app.routing.RoutesGenerator;
import spark.app.routing.SegmentDataCenter;
import spark.app.utils.ImageUtils;
import spark.app.utils.NavigationUtils;
import spark.app.view.spark_hint.SparkHintView;
import spark.app.views.errors.ErrorDialog;
import spark.app.views.errors.ErrorType;

import timber.log.Timber;

/**
 * Implements the view, map, gesture, location and event-generator listener interfaces, so all of
 * those components call back into this one object and share its fields.
 */
public class NavigationActivity
        extends BaseFragmentManagerActivity
        implements NavigationView.NavigationViewListener,
        SparkAbstractNavigationInterface,
        ParkingLotDetailsCustomView.OnGoButtonClickListener,
        RoadTripListener,
        SparkMapInitializationSucceededListener,
        MapGesturesListener.SingleTapListener,
        MapGesturesListener.ActionPanListener,
        MapGesturesListener.ActionPinchZoomListener,
        MapGesturesListener.MapActionUpListener,
        NavigationEventGenerator.NavigationEventGeneratorListener,
        LocationServicesManager.LocationAvailableListener,
        LocationServicesManager.LocationUnavailableListener {
    /**
     * Grace period in milliseconds added to the current time in startFollowAction; the map does
     * not re-centre on the device until this deadline has passed.
     */
    private static final long LOCATION_FOLLOW_POSITION_AFTER_USER_PANNED_TIME = 800L;
    /**
     * Distance in metres (Location.distanceTo returns metres) that the device must move away from
     * userPannedPosition before segmentDataCenterUpdate re-centres the map on it.
     */
    private static final float LOCATION_FOLLOW_POSITION_AFTER_USER_PANNED = 20;

    /**
     * onUpdateNavigationState shows the destination-reached popup only when the advice distance is
     * non-negative and strictly below this value.
     */
    private static final int MAX_DISTANCE_FROM_DESTINATION_TO_DISPLAY_DESTINATION_REACHED_POPUP = 50;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate when InputHolder holds
     * nothing.
     */
    private static final String EXTRA_PARKING_OPTIONS = "parking_options";
    private static final String EXTRA_NAVIGATION_EVENT = "navigation_event";

    private NavigationView navigationView;
    private NavigationInteractor navigationInteractor;
    private LocationServicesManager locationServicesManager;
    private TelephonyStateReceiver telephonyStateReceiver;
    private TextToSpeech textToSpeechEngine;
    private NavigationAnalyticsSender navigationAnalyticsSender;
    private ParkingOptions parkingOptions;
    /**
     * Walking distance from the last ring update. launchNavigation resets it to -1,
     * segmentDataCenterUpdate passes it back into the next calculation, and the parked analytics
     * report it.
     */
    private double lastKnownWalkingDistance;
    /**
     * Previous fix used for the walking-distance calculation and passed to the restrictions
     * fragment; launchNavigation resets it to null so a new route starts without history.
     */
    private Location lastKnownLocation;
    private RoadTrip roadTrip;
    private ImageUtils imageUtils;
    private NavigationEvent navigationEvent;
    private NavigationEventGenerator navigationEventGenerator;
    private ProgressDialog progressDialog;
    /**
     * Device position captured when a pan or zoom starts. It stays non-null while the map is
     * detached from the user, and segmentDataCenterUpdate clears it once the map follows again.
     */
    private Location userPannedPosition;
    private RoutesGenerator routesGenerator;
    private SparkAbstractMap map;
    /**
     * Last partition given to segmentDataCenterUpdate, and null while outside the ring; the left
     * and right restriction sign clicks read it.
     */
    private SegmentPartitionFeature currentPartition;
    /**
     * Wall-clock deadline in milliseconds; segmentDataCenterUpdate re-centres only after
     * System.currentTimeMillis() passes it.
     */
    private long userPannedTime;
    private ParkingRestrictionsFragment parkingRestrictionsFragment;

    private SegmentDataCenter dataCenter;

    /**
     * Zero means the ring has not been entered since the last clearNavigationVariable; otherwise
     * it holds the entry time in milliseconds, used for the ring-duration analytics.
     */
    private long firstTimeUserEnterToRing = 0;
    /**
     * Ensures that only the first sufficiently accurate continuous fix re-centres the map and
     * switches it to road view.
     */
    private boolean firstTimeReceivedLocation = true;

    private SparkNavigationListenerManager navigationListener;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private NavigationUtils navigationUtils = new NavigationUtils();
    private InputValidator inputValidator = new InputValidator();
    /**
     * Non-null only if the keyguard was locked when onCreate ran; enableKeyguard uses it to
     * restore the lock.
     */
    private KeyguardManager.KeyguardLock keyguardLock = null;
    /**
     * Lets onRouteCalculatedWithError start only one fallback request; launchNavigation resets it
     * after each successful route.
     */
    private boolean recalculated = false;

    /**
     * Passes the inputs through the static InputHolder instead of intent extras. onCreate consumes
     * them, because the getters null the slots, so each pair is read by only one activity
     * instance.
     */
    public static void startActivity(Context context, NavigationEvent navigationEvent, ParkingOptions parkingOptions) {
        Intent destinationIntent = new Intent(context, NavigationActivity.class);
        destinationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        InputHolder.setParkingOptions(parkingOptions);
        InputHolder.setNavigationEvent(navigationEvent);
        context.startActivity(destinationIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // Keeps the display on and lifts the lock screen for the drive; onPause restores the lock
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        disableKeyguard();
        navigationInteractor = new NavigationInteractorImpl(getApplication());
        navigationView = new NavigationViewImpl(LayoutInflater.from(this), null, this);
        navigationView.setListener(this);
        navigationAnalyticsSender = new NavigationAnalyticsSender(getApplication());
        imageUtils = new ImageUtils(this);
        locationServicesManager = new LocationServicesManager(this);
        routesGenerator = new RoutesGenerator(this);
        // Opens the timed analytics event that onDestroy closes.
        lytics.startTimeEvent("NAVIGATION");

        Uri uriData = this.getIntent().getData();
        String uriScheme = this.getIntent().getAction();

        // A deep link with valid parameters first asks for a location under code 781. The map and
        // navigation are then set up only once onNavigationEventGeneratedSuccessfully receives the
        // parsed event.
        if (inputValidator.areExternalNavigationParametersValid(uriData, uriScheme)) {
            locationServicesManager.getCurrentLocationWithPrompt(781, this);
        } else {
            // InputHolder wins over saved state; the saved Bundle is used only when the holder is
            // empty, for example when the activity is recreated after the holder was already
            // consumed.
            parkingOptions = InputHolder.hasParkingOptions() ?
                    InputHolder.getParkingOptions() :
                    (savedInstanceState != null ? savedInstanceState.getParcelable(EXTRA_PARKING_OPTIONS) : null);
            navigationEvent = InputHolder.hasNavigationEvent() ?
                    InputHolder.getNavigationEvent() :
                    (savedInstanceState != null ? savedInstanceState.getParcelable(EXTRA_NAVIGATION_EVENT) : null);
            // initMap has to run first, because prepareNavigation calls dataCenter, which only
            // initMap creates.
            initMap();
            prepareNavigation();
        }

        initDebugButton();
    }

    @Override
    protected ScreenTag[] getFragmentTags() {
        return new ScreenTag[]{ScreenTag.PARKING_RESTRICTIONS_FRAGMENT};
    }

    @Override
    public int getContainerId() {
        return R.id.navigation_overlay;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle drops everything the superclass just saved, so only the two
        // parcelables below survive recreation.
        outState.clear();
        outState.putParcelable(EXTRA_PARKING_OPTIONS, parkingOptions);
        outState.putParcelable(EXTRA_NAVIGATION_EVENT, navigationEvent);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerTelephonyStateReceiver();
        // Restarts location updates on return to the foreground, but only once the map has
        // finished initialising; onStop stops them.
        if (map != null && map.isMapInit()) {
            map.startLocationUpdate(null);
        }
        if (navigationListener != null) {
            // navigationListener exists only after the first launchNavigation, so voice
            // instructions resume only for a navigation that has already started.
            navigationListener.startVoiceInstructions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int orientation = NavigationActivity.this.getResources().getConfiguration().orientation;
        if (map != null) {
            // Waits 1200 ms and checks map again inside the runnable, because the activity may
            // have lost its map in the meantime. The tilt is 77 in landscape and 70 otherwise,
            // matching launchNavigation.
            map.postDelayed(() -> {
                if (map != null) {
                    map.setMapTilt(orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 77 : 70, true);
                    locationServicesManager.getLastKnownLocation((requestCode, location) ->
                            map.setNavigationMode(location)
                    );
                }
            }, 1200);
        }
        // Resets the parked-popup flag on every resume, and startFollowAction then gives the map
        // the usual delay before it follows the device again.
        navigationView.setAlreadyParkedPopUpShowUp(false);
        startFollowAction();
    }

    @Override
    public void onPause() {
        // Restores the lock screen only if disableKeyguard obtained a lock in onCreate.
        enableKeyguard();
        super.onPause();
    }

    @Override
    public void onStop() {
        // The receiver is registered in onStart and unregistered here, so phone-state tracking
        // runs only while the activity is visible.
        unregisterTelephonyStateReceiver();
        if (textToSpeechEngine != null) {
            textToSpeechEngine.stop();
        }
        if (map != null) {
            map.stopLocationUpdate();
        }
        super.onStop();
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.NAVIGATION;
    }

    @Override
    public void onDestroy() {
        // Releases the road trip and the TTS engine, and clears the lots marked as historical so a
        // later navigation does not skip them.
        if (roadTrip != null) roadTrip.onDestroy();
        if (textToSpeechEngine != null) textToSpeechEngine.shutdown();
        if (navigationEvent != null) {
            navigationEvent.clearHistoricalParkingLots();
        }
        lytics.endTimeEvent("NAVIGATION");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new deep link delivered to the running instance repeats the 781 flow: get a location,
        // then parse the URI from the intent just set.
        if (intent.getData() != null && intent.getScheme() != null) {
            locationServicesManager.getCurrentLocationWithPrompt(781, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the location-settings prompt. With OK the same code is requested again (780 as
        // continuous updates, 781 and 786 as a single fix); with cancel the code is passed to
        // onLocationUnavailable, which only logs it.
        switch (requestCode) {
            case 786:
            case 781:
                if (resultCode == Activity.RESULT_OK) {
                    locationServicesManager.getCurrentLocation(requestCode, this);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    onLocationUnavailable(requestCode);
                }
                break;
            case 780:
                if (resultCode == Activity.RESULT_OK) {
                    locationServicesManager.getConstantLocation(requestCode, this, this);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    onLocationUnavailable(requestCode);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Takes a keyguard lock only when the device is currently locked, so keyguardLock stays null
     * otherwise.
     */
    private void disableKeyguard() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            if (keyguardManager.isKeyguardLocked()) {
                keyguardLock = keyguardManager.newKeyguardLock("Spark");
                keyguardLock.disableKeyguard();
            }
        }
    }

    private void enableKeyguard() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }

    private void registerTelephonyStateReceiver() {
        telephonyStateReceiver = new TelephonyStateReceiver(this);
        telephonyStateReceiver.register();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered; the
     * exception is caught and only printed.
     */
    private void unregisterTelephonyStateReceiver() {
        if (telephonyStateReceiver != null) {
            try {
                unregisterReceiver(telephonyStateReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * TextToSpeech starts up asynchronously, so the default locale is applied in the init
     * callback. An unsupported or missing language is only logged, and the engine is kept.
     */
    private void startTextToSpeechEngine() {
        textToSpeechEngine = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                try {
                    int result = textToSpeechEngine.setLanguage(Locale.getDefault());
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Timber.d("Language: " + Locale.getDefault().getLanguage() + " not supported");
                    }
                } catch (Exception ignored) {

                }
            } else {
                Timber.d("TTS engine not initialized");
            }
        });
    }

    /**
     * Skips the stop while an utterance is playing, so a spoken instruction finishes before the
     * activity closes.
     */
    private void stopTextToSpeechEngine() {
        if (textToSpeechEngine != null && !textToSpeechEngine.isSpeaking()) {
            textToSpeechEngine.stop();
        }
    }

    /**
     * Each component is created only when its field is null, so a second call from the URI path
     * reuses the same map, data center and road trip. The centring and the TTS start run on every
     * call.
     */
    private void initMap() {
        if (map == null) {
            map = SparkAbstractMap.init(this, R.id.activity_navigation_map, this);
            map.setActionPanListener(this);
            map.setActionPinchZoomListener(this);
            map.setSingleTapListener(this);
            map.setMapActionUpListener(this);
        }
        if (dataCenter == null) {
            dataCenter = new SegmentDataCenter(getApplicationContext());
        }
        if (roadTrip == null) {
            roadTrip = new RoadTrip(this);
            roadTrip.setRoadTripListener(this);
        }
        locationServicesManager.getLastKnownLocation((requestCode, location) -> {
            map.centerMapAroundPosition(location);
        });
        startTextToSpeechEngine();
    }

    @Override
    public void onMapInitSucceeded() {
        if (navigationEvent.getRouteToNavigate().getMapProviderRoute() != null) {
            configureMapForNavigation(navigationEvent.getRouteToNavigate());
        } else {
            locationServicesManager.getCurrentLocationWithPrompt(786, this);
        }
    }

    /**
     * With a destination lot, the option with the same lot id is looked up. If none matches, or a
     * route request fails, onRouteCalculatedWithError asks for the fallback route.
     */
    private void calculateRoute(Location location) {
        if (navigationEvent.getDestinationParkingLot() != null) {
            // route request from the current location to the selected car park
            SingleConsumers.subscribeAutoDispose(
                    Observable.fromIterable(parkingOptions.getParkingLotRecommendations())
                            .filter(parkingOption -> {
                                return parkingOption.getParking().getId().equals(navigationEvent.getDestinationParkingLot().getId());
                            }).firstOrError(), compositeDisposable, parkingOption -> {
                        routesGenerator.getCarParkRouteJava(
                                NavigationActivity.this,
                                parkingOptions,
                                parkingOption,
                                location,
                                response -> {
                                    configureMapForNavigation(response.getRoute());
                                },
                                throwable -> {
                                    onRouteCalculatedWithError();
                                },
                                true
                        );
                    }, throwable -> {
                        onRouteCalculatedWithError();
                    });
        } else {
            // if route request from the current location to a destination
            routesGenerator.getStreetRouteJava(
                    NavigationActivity.this,
                    parkingOptions.getStreetRecommendation().getOriginalRecommendation(),
                    location,
                    navigationEvent.getDestinationLocation(),
                    response -> {
                        configureMapForNavigation(response.getRoute());
                    },
                    () -> {
                        onRouteCalculatedWithError();
                    }
            );
        }
    }

    /**
     * The order matters: the route is set on the map before the first advice is read from it, and
     * the annotations are drawn before launchNavigation starts guidance.
     */
    private void configureMapForNavigation(SparkRoute route) {
        map.setMapProviderRoute(route.getMapProviderRoute());
        NavigationAdvice firstAdviceIfHas = map.getFirstAdviceIfHas();
        if (firstAdviceIfHas != null) {
            navigationView.setNavigationControllerViewAdvice(firstAdviceIfHas);
        }
        map.startLocationUpdate(null);
        map.drawDestinationAnnotation(navigationEvent.getDestinationLocation());
        updateSelectedCarParkOnMap();
        launchNavigation(NavigationActivity.this.getResources().getConfiguration().orientation);
    }

    /**
     * A route to navigate starts continuous updates under code 780; without one, the error dialog
     * closes the activity. The partition data for the destination is built in both cases.
     */
    private void prepareNavigation() {
        if (navigationEvent.getRouteToNavigate() != null) {
            locationServicesManager.getConstantLocationWithPrompt(780, this, this);
        } else {
            showFinishingErrorDialog();
        }
        dataCenter.buildPartitionData(navigationEvent.getDestinationLocation());
    }

    /**
     * Resets the fallback guard, starts map guidance, and creates the navigation listener once,
     * when the map reports the first launch. It then resets the ring and walking-distance state
     * and reports the direct and walking route lengths to analytics.
     */
    public void launchNavigation(int orientation) {
        Timber.e("launchNavigation");
        recalculated = false;
        if (map != null) {
            boolean isFirst = map.launchNavigation();
            if (isFirst) {
                if (navigationListener == null) {
                    navigationListener = new SparkNavigationListenerManager(map, this);
                }
            }
            map.setMapTilt(orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 77 : 70, true);
            locationServicesManager.getLastKnownLocation((requestCode, location) -> {
                map.setNavigationMode(location);
            });
        }
        // Also suppresses the destination-reached popup for 4 seconds after each launch or
        // reroute.
        clearNavigationVariable();
        setNavigationControllerViewDestinationInfo();
        //analytics
        locationServicesManager.getLastKnownLocation((requestCode, deviceLocation) -> {
            if (navigationEvent.getRouteToNavigate() != null) {
                double distance = navigationEvent.getRouteToNavigate().getDirectLengthInMeters();
                double walkingDistance = navigationEvent.getRouteToNavigate().getSparklyLengthInMeters();
                navigationAnalyticsSender.sendNavigationAnalytics(
                        distance,
                        walkingDistance,
                        navigationEvent.getDestinationParkingLot(),
                        deviceLocation,
                        navigationEvent.getDestinationLocation()
                );
            }
            if (roadTrip != null) {
                roadTrip.setBeginTimeStartNavigationNow(deviceLocation);
            }
        });
        // Forgets the previous fix and walking distance, so the first ring update on the new route
        // has no history.
        lastKnownLocation = null;
        lastKnownWalkingDistance = -1D;
        dismissProgressDialog();
    }

    /**
     * Back or stop closes the topmost layer first: the lot details panel, then the parked popup.
     * Only when neither is shown does it open the stop dialog, whose confirm action opens the
     * did-you-find-parking dialog.
     */
    private void stopNavigation() {
        if (navigationView.isParkingLotDetailsCustomViewVisible()) {
            navigationView.setParkingLotDetailsVisibility(View.GONE);
        } else if (navigationView.isAlreadyParkedPopUpShowUp()) {
            navigationView.removeSparkTitlePopupFromAdvice();
        } else {
            SparkDialog stopNavigationDialog =
                    new StopNavigationDialog(
                            this,
                            this::showDidYouFindParkingSpaceDialog
                    );
            if (!stopNavigationDialog.isShowing()) {
                stopNavigationDialog.show();
            }
        }
    }

    /**
     * Clears the ring state, lets a running utterance finish, and removes the route from the map;
     * it does not close the activity.
     */
    private void finishNavigation() {
        clearNavigationVariable();
        stopTextToSpeechEngine();
        if (map != null) {
            map.stopNavigation();
            map.clearCurrentRoute();
        }
    }

    /**
     * Any error dialog made here closes the activity when dismissed, whatever the error type.
     */
    private void showFinishingErrorDialog() {
        ErrorDialog errorDialog = new ErrorDialog(this, errorType -> {
            finish();
        });
        errorDialog.setErrorType(ErrorType.SPARK);
        errorDialog.show();
    }

    /**
     * Distance is cast to int before it is added to the road trip's driven buffer, so fractions
     * are truncated.
     */
    private void updateRoadTrip(NavigationAdvice navigationAdvice) {
        double distance = navigationAdvice.getDistanceToDestination();
        int time = navigationAdvice.getTimeToDestination();
        if (roadTrip != null) {
            roadTrip.addMetersSegmentDrivenBuffer((int) distance);
            roadTrip.setTimeToDestination(time);
        }
    }

    /**
     * The shown flag stops repeated advice updates from stacking popups. An address destination
     * without a lot gets the destination popup with go-to-car-park and keep-searching actions;
     * otherwise the lot popup is shown and the arrival postback is sent for that lot.
     */
    private void showDestinationReachedPopup() {
        if (navigationView.isDestinationReachedPopupShow()) return;

        navigationView.setDestinationReachedPopupShow(true);
        ParkingLot destinationParkingLot = navigationEvent.getDestinationParkingLot();
        if (destinationParkingLot == null && navigationEvent.isAddressLocationValid()) {
            navigationView.addSparkTitlePopup(
                    new DestinationReachedPopup.Builder(this)
                            .destination(navigationEvent.getAddress())
                            .parkingLotDetailsListener(this::onReachedDestinationGoToCarParkClick)
                            .keepSearchingListener(this::onReachedDestinationKeepSearchingClick)
                            .build()
            );
        } else {
            navigationView.addSparkTitlePopup(
                    new ParkingLotInfoPopup.Builder(this)
                            .destinationParkingLot(destinationParkingLot)
                            .nextDestinationParkingLot(navigationEvent.getClosestNonHistoricalParkingLot())
                            .showDetailsListener(this::onReachedCarParkShowDetailsClick)
                            .nextLotListener(this::onReachedCarParkNextLotClick)
                            .build()
            );
            navigationAnalyticsSender.sendArrivedPostback(parkingOptions.getById(destinationParkingLot.getModelID()));
        }
    }

    /**
     * Moves the view to the destination and stops following; after 1700 ms the normal re-follow
     * check can bring the map back to the device.
     */
    private void centerMapOnDestination() {
        Location destLocation = navigationEvent.getDestinationLocation();
        if (map != null) {
            if (destLocation != null) {
                map.centerMapAroundPosition(destLocation);
            }
            map.changeMapFollow(MapUpdatingMode.NONE);
        }
        startFollowAction(1700);
    }

    /**
     * The round icon is updated only when the caller says the advice is round; the street name is
     * updated every time.
     */
    public void setVisualAdvice(NavigationAdvice navigationAdvice, boolean roundIconVisible) {
        if (navigationView.getNavigationAdviceVisibility() == View.INVISIBLE) {
            navigationView.setNavigationAdviceVisibility(View.VISIBLE);
        }
        navigationView.setNextStreetName(navigationAdvice.getNextStreetName());
        if (roundIconVisible) {
            navigationView.setAdviceRoundIcon(navigationAdvice);
        }
    }

    /**
     * Swaps the destination for the closest lot not yet tried, reports the bounce from the old lot
     * to the new one, and requests a fix under 783 so navigateToCurrentParkingLot routes to the
     * new lot.
     */
    private void handleParkingLotIssue() {
        navigationView.getNavigationGuideView().setAdviceParkingLotCauseVisibility(View.GONE);
        ParkingLot destinationParkingLot = navigationEvent.getDestinationParkingLot();
        ParkingOption carParkParkingOption = parkingOptions.getById(destinationParkingLot.getModelID());
        ParkingLot nearestElementFromArray = navigationEvent.getClosestNonHistoricalParkingLot();
        ParkingOption nearestCarParkParkingOption = parkingOptions.getById(nearestElementFromArray.getModelID());
        // analytics
        navigationAnalyticsSender.sendBouncedNavigatedPostback(carParkParkingOption, nearestCarParkParkingOption);
        // logica
        navigationEvent.replaceDestinationParkingLot(nearestElementFromArray);
        locationServicesManager.getCurrentLocation(783, this);
        setNavigationControllerViewDestinationInfo();
    }

    /**
     * Both answers log how long the user drove inside the ring. Yes also saves the last known
     * location as the parking spot (code 785) and sends the parked analytics; both answers stop
     * TTS and close the activity.
     */
    private void showDidYouFindParkingSpaceDialog() {
        DidYouFindParkingDialog didYouFindParkingDialog =
                new DidYouFindParkingDialog(
                        this,
                        () -> {
                            int durationInSeconds = navigationUtils.getCalculateTimeUserDriveInRing(firstTimeUserEnterToRing);
                            lytics.logEvent("NAVIGATION_STOPPED_BY_USER_DID_YOU_FIND_PARKING_YES", "RING_DURATION_TIME", durationInSeconds);
                            navigationAnalyticsSender.sendParkedAnalytics(lastKnownWalkingDistance);
                            navigationAnalyticsSender.sendParkedPostback(parkingOptions, navigationEvent.getDestinationParkingLot());
                            navigationView.removeSparkTitlePopupFromAdvice();
                            locationServicesManager.getLastKnownLocation(785, (requestCode, location) -> {
                                navigationInteractor.saveLocationAsParking(location);
                            });
                            stopTextToSpeechEngine();
                            finish();
                        },
                        () -> {
                            int durationInSeconds = navigationUtils.getCalculateTimeUserDriveInRing(firstTimeUserEnterToRing);
                            lytics.logEvent("NAVIGATION_STOPPED_BY_USER_DID_YOU_FIND_PARKING_NO", "RING_DURATION_TIME", durationInSeconds);
                            stopTextToSpeechEngine();
                            finish();
                        });
        didYouFindParkingDialog.show();
    }

    /**
     * Passes the destination, duration, street option and, if a lot was chosen, its option to the
     * end-of-route screen, then closes this activity.
     */
    public void startEndOfRouteActivity() {
        Intent endOfRouteActivity = new Intent(this, EndOfRouteActivity.class);
        endOfRouteActivity.putExtra("destination", navigationEvent.getAddress());
        endOfRouteActivity.putExtra("parking_duration", navigationEvent.getParkingDuration());
        if (navigationEvent.getDestinationParkingLot() != null) {
            ParkingOption carParkParkingOption = parkingOptions.getById(navigationEvent.getDestinationParkingLot().getModelID());
            endOfRouteActivity.putExtra("car_park_parking_option", carParkParkingOption);
        }
        endOfRouteActivity.putExtra("sparkly_parking_option", parkingOptions.getStreetRecommendation());
        startActivity(endOfRouteActivity);
        finish();
    }

    /**
     * The generator is created lazily and reports back through
     * onNavigationEventGeneratedSuccessfully or onNavigationEventGeneratedWithError, which both
     * dismiss the progress dialog shown here.
     */
    private void parseNavigationEventUri(Location location) {
        if (navigationEventGenerator == null) {
            navigationEventGenerator = new NavigationEventGenerator(getApplicationContext(), this);
        }
        showProgressDialogWithMessage(getString(R.string.param_loading));
        navigationEventGenerator.parseNavigationEventUri(this.getIntent().getData(), this.getIntent().getScheme(), location);
    }

    /**
     * Routes straight to the destination with no option id. A response counts as success only when
     * its provider route is a HERE Route, because onRouteCalculatedSuccessfully casts it to one.
     */
    public void calculateShortestPath(Location locationToCalculateFrom) {
        Location locationToCalculateTo = navigationEvent.getDestinationLocation();

        routesGenerator.getCarParkRouteJava(
                this,
                null,
                locationToCalculateFrom,
                locationToCalculateTo,
                response -> {
                    if (response.getRoute().getMapProviderRoute() instanceof Route) {
                        onRouteCalculatedSuccessfully(response.getRoute());
                    } else {
                        onRouteCalculatedWithError();
                    }
                },
                throwable -> {
                    onRouteCalculatedWithError();
                }
        );
    }

    /**
     * Closes the popup and the details panel, requests a fix under 783 to route to the current
     * destination lot, and redraws the lot with the destination pin.
     */
    @Override
    public void onParkingLotGoButtonClick() {
        lytics.logEvent("NAVIGATION_GO_TO_NEARBY_CAR_PARK_FROM_LIST_MIDWAY");
        navigationView.removeSparkTitlePopupFromAdvice();
        navigationView.setNearestParkingLotGone();

        locationServicesManager.getCurrentLocation(783, this);
        navigationView.setParkingLotDetailsVisibility(View.GONE);
        if (map != null) {
            Location destinationLocation = navigationEvent.getDestinationLocation();
            map.drawParkingLotWithDestinationAnnotation(destinationLocation, navigationEvent.getDestinationParkingLot(), false);
        }
    }

    public void setNavigationControllerViewDestinationInfo() {
        Location destinationLocation = navigationEvent.getDestinationLocation();
        String destinationAddress = navigationEvent.getDestinationAddress();
        String destinationText = navigationEvent.getDestinationName();
        navigationView.setNavigationControllerViewDestinationInfo(destinationLocation, destinationAddress,
                destinationText);
    }

    /**
     * Shows the debug button only when developer mode and its navigation-buttons flag are both on;
     * tapping it runs the slow-down handler.
     */
    private void initDebugButton() {
        if (!DeveloperMode.Mode.isDevMode()) {
            return;
        }
        if (!DeveloperMode.Mode.SHOW_NAVIGATION_BUTTONS.mode()) {
            return;
        }
        View button = findViewById(R.id.button);
        if (button == null) return;
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener((view) -> onSlowDownDetected());
    }

    /**
     * With the restrictions fragment on screen, back pops it; otherwise it goes through the
     * layered stop flow.
     */
    @Override
    public void onBackPressed() {
        if (parkingRestrictionsFragment != null && parkingRestrictionsFragment.isAdded()) {
            getSupportFragmentManager().popBackStack();
        } else {
            stopNavigation();
        }
    }

    private void startFollowAction() {
        startFollowAction(LOCATION_FOLLOW_POSITION_AFTER_USER_PANNED_TIME);
    }

    /**
     * Records the device position only at the start of a pan series, so later gestures keep the
     * first position as the reference. Each call pushes the deadline forward: a pan at time t
     * gives t+800, and a later check moves the map only if the device is then more than 20 m from
     * that first position.
     */
    public void startFollowAction(long delay) {
        if (userPannedPosition == null) {
            runOnUiThread(() -> {
                locationServicesManager.getCurrentLocation(-1, (requestCode, location) -> {
                    userPannedPosition = location;
                });
            });
        }
        userPannedTime = System.currentTimeMillis() + delay;
    }

    /**
     * Resets the ring UI and entry time, and blocks the destination-reached popup for 4000 ms so
     * an advice arriving right after a launch cannot show it at once.
     */
    private void clearNavigationVariable() {
        navigationView.setWalkingDistanceVisibility(View.GONE);
        navigationView.setOutOfRingUi();
        firstTimeUserEnterToRing = 0;
        navigationView.setDestinationReachedPopupShow(true);
        new Handler().postDelayed(() -> navigationView.setDestinationReachedPopupShow(false), 4000);
    }

    /**
     * Recalculates the street route from the given fix to the destination under a progress dialog;
     * its failure goes back into onRouteCalculatedWithError, where the guard ends the chain.
     */
    private void recalculateSparklyRoute(Location location) {
        Timber.e("recalculateSparklyRoute");
        showProgressDialogWithMessage(getString(R.string.recalculating_route));
        Location destinationLocation = navigationEvent.getDestinationLocation();
        routesGenerator.getStreetRouteJava(
                location,
                destinationLocation,
                route -> {
                    onRouteCalculatedSuccessfully(route);
                },
                this::onRouteCalculatedWithError
        );
    }

    /**
     * The cast assumes a HERE Route; the callers in this class call this only after an instanceof
     * check or from the street-route callback.
     */
    private void onRouteCalculatedSuccessfully(SparkRoute route) {
        dismissProgressDialog();
        if (map != null) {
            map.setCurrentRoute(new MapRoute((Route) route.getMapProviderRoute()));
        }
        int orientation = NavigationActivity.this.getResources().getConfiguration().orientation;
        launchNavigation(orientation);
    }

    /**
     * After the first failure the guard is set and code 784 triggers recalculateSparklyRoute. If
     * that fails too, this returns early after dismissing the dialog, until launchNavigation
     * resets the guard.
     */
    private void onRouteCalculatedWithError() {
        dismissProgressDialog();
        if (recalculated) return;
        recalculated = true;
        ToastDebugCenter.debugToast(this, "route failed - switching to shortest", true);
        locationServicesManager.getCurrentLocation(784, this);
    }

    /**
     * One dialog is created lazily and reused, with only its message replaced. It is not shown
     * while the activity is finishing, which avoids a window on a closing activity.
     */
    private void showProgressDialogWithMessage(String message) {
        Timber.d("showProgressDialogWithMessage: %s", message);
        runOnUiThread(() -> {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(NavigationActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing() && !isFinishing()) {
                progressDialog.show();
            }
        });
    }

    /**
     * The isShowing check runs on the calling thread, and only the dismiss itself is posted to the
     * UI thread.
     */
    private void dismissProgressDialog() {
        Timber.d("dismiss progress dialog");
        if (progressDialog != null && progressDialog.isShowing()) {
            runOnUiThread(() -> {
                progressDialog.dismiss();
            });
        }
    }

    /**
     * An address destination without a lot shows the nearby lot for the current segment; otherwise
     * the nearest-lot view is hidden. The list listener is attached once, when it is still
     * missing.
     */
    @Override
    public void setParkingLotWhenSegmentInRing(ParkingLot parkingLot) {
        ParkingLot destinationParkingLot = navigationEvent.getDestinationParkingLot();
        if (destinationParkingLot == null && navigationEvent.isAddressLocationValid()) {
            navigationView.setParkingLotForSegment(parkingLot);
        } else {
            navigationView.setNearestParkingLotGone();
        }
        if (navigationView.getParkingList() != null && navigationView.getParkingList().getParkingLotListViewListener() == null) {
            Timber.d("setParkingLotWhenSegmentInRing: setListener");
            navigationView.getParkingList().setParkingLotListViewListener(this);
        }
    }

    @Override
    public void onSlowDownDetected() {
        if (isFinishing()) {
            return;
        }
        if (SparkHintView.showHintByTag(this, SparkHintView.SparkHintTags.NAVIGATION_VC_PARKED_POPUP)) {
            navigationView.showParkedHint(this, getString(SparkHintView.SparkHintTags.NAVIGATION_VC_PARKED_POPUP.getStringRes()));
        }
    }

    @Override
    public void startDrivingDetected() {
        navigationView.dismissParkedHint();
    }

    /**
     * Runs for every continuous fix. It may re-centre after panning, records the first ring entry,
     * updates the walking distance and then the restriction signs, and shows a nearby lot for the
     * current segment.
     */
    public void segmentDataCenterUpdate(SegmentPartitionFeature partition) {
        this.currentPartition = partition;
        // After the user panned the map, follow the position again once it moved far enough
        if (userPannedPosition != null && userPannedTime < System.currentTimeMillis()) {
            locationServicesManager.getLastKnownLocation(-1, (requestCode, location) -> {
                // A null reference here means another callback already re-followed, so centring is
                // allowed without a distance check.
                if ((userPannedPosition == null || location.distanceTo(userPannedPosition) > LOCATION_FOLLOW_POSITION_AFTER_USER_PANNED)
                        && !isFinishing()) {
                    runOnUiThread(() -> {
                        if (map != null) {
                            map.centerMapOnNavigation(location); // torna a seguire la posizione
                        }
                    });
                    userPannedPosition = null;
                }
            });
        }

        // The zero check makes the arrival postback and the ring event fire once per launch, until
        // clearNavigationVariable resets the time.
        if (partition != null && firstTimeUserEnterToRing == 0) {
            firstTimeUserEnterToRing = Calendar.getInstance().getTimeInMillis();
            navigationAnalyticsSender.sendArrivedPostback(parkingOptions.getStreetRecommendation());
            lytics.logEvent("NAVIGATION_ENTERED_RING");
        }

        // Before the ring is entered, the walking distance and restrictions are not updated.
        if (firstTimeUserEnterToRing == 0) {
            return;
        }
        // Gives getWalkingDistance both the new fix and the previous fix and distance, then stores
        // the result and the new fix as the previous values for the next call.
        locationServicesManager.getLastKnownLocation(((requestCode, lastKnownLocationTemp) -> {
            //calculate walking distance
            float walkingDist = navigationUtils.getWalkingDistance(partition, lastKnownLocationTemp, lastKnownLocation, lastKnownWalkingDistance, navigationEvent.getAddress());
            navigationView.setWalkingDistance(walkingDist);
            this.lastKnownLocation = lastKnownLocationTemp;
            lastKnownWalkingDistance = walkingDist;
        }));

        // A side's restriction sign is shown only when its referent id is greater than zero, so an
        // id of 0 hides that side.
        if (partition != null) {
            navigationView.updateParkingRestriction(partition.getProperties());
            navigationView.setLeftParkingRestrictionsVisibility(
                    partition.getProperties().getParkingRestrictionReferent().getLeft() > 0
                            ? View.VISIBLE : View.INVISIBLE
            );
            navigationView.setRightParkingRestrictionsVisibility(
                    partition.getProperties().getParkingRestrictionReferent().getRight() > 0
                            ? View.VISIBLE : View.INVISIBLE
            );

            // A segment tied to a lot shows that lot with its drive-time ETA, set on the result of
            // copy() rather than on the lot held in the event.
            ThinParkingLot thin = partition.getSegmentFeature().getProperties().getThinParkingLot();
            if (thin != null) {
                //sono vicino al parcheggio
                ParkingLot lot = navigationEvent.getParkingLotByID(thin.getParkingLotId());
                if (lot != null) {
                    ParkingLot temp = lot.copy();
                    temp.setCarToLotEtaMinutes(thin.getTimeToDriveMinutes());
                    setParkingLotWhenSegmentInRing(temp); //mostro parcheggio ( potrebbe essere lo stesso più di una volta )
                }
            }
        } else {
            navigationView.setOutOfRingUi();
        }

        // Debug pin drawn per segment, only when developer mode and the data-center pin flag are
        // both on.
        if (DeveloperMode.Mode.SHOW_DATA_C_PIN.mode() && DeveloperMode.isDevMod()) {
            map.showDebugPinBySegment(partition);
        }
    }

    @Override
    public void onBackButtonClick() {
        navigationView.setParkingLotDetailsVisibility(View.GONE);
    }

    @Override
    public boolean onViewTouch() {
        navigationView.showNavigationButtons();
        return false;
    }

    // REACHED DESTINATION TAPS

    @Override
    public void onReachedCarParkShowDetailsClick() {
        // Each reached-destination action logs how long the user drove inside the ring, as
        // returned by navigationUtils from the stored entry time.
        int time = navigationUtils.getCalculateTimeUserDriveInRing(firstTimeUserEnterToRing);
        String timeString = String.valueOf(time);
        lytics.logEvent("NAVIGATION_REACHED_CAR_PARK_SHOW_INFO", "RING_DURATION_TIME", timeString);
        // Ends guidance before the end-of-route screen opens; that screen closes this activity.
        finishNavigation();
        startEndOfRouteActivity();
        if (map != null) {
            map.changeMapFollow(MapUpdatingMode.ROADVIEW);
        }
    }

    @Override
    public void onReachedCarParkNextLotClick() {
        int time = navigationUtils.getCalculateTimeUserDriveInRing(firstTimeUserEnterToRing);
        String timeString = String.valueOf(time);
        lytics.logEvent("NAVIGATION_REACHED_CAR_PARK_NEXT_CAR_PARK", "RING_DURATION_TIME", timeString);
        navigationView.removeSparkTitlePopupFromAdvice();
        // Instead of routing, shows the reason choices (lot missing, full, other), which all lead
        // to handleParkingLotIssue.
        navigationView.getNavigationGuideView().setAdviceParkingLotCauseVisibility(View.VISIBLE);
    }

    @Override
    public void onReachedDestinationGoToCarParkClick() {
        int time = navigationUtils.getCalculateTimeUserDriveInRing(firstTimeUserEnterToRing);
        String timeString = String.valueOf(time);
        lytics.logEvent("NAVIGATION_REACHED_DESTINATION_GO_TO_CAR_PARK", "RING_DURATION_TIME", timeString);
        navigationView.removeSparkTitlePopupFromAdvice();
        navigationView.setNearestParkingLotGone();

        // Only an address destination without a lot starts the search: code 782 leads to
        // navigateToNextParkingLot.
        if (navigationEvent.getDestinationParkingLot() == null && navigationEvent.isAddressLocationValid()) {
            showProgressDialogWithMessage(getString(R.string.recalculating_route));
            locationServicesManager.getCurrentLocation(782, this);
        }
    }

    @Override
    public void onReachedDestinationKeepSearchingClick() {
        int time = navigationUtils.getCalculateTimeUserDriveInRing(firstTimeUserEnterToRing);
        String timeString = String.valueOf(time);
        lytics.logEvent("NAVIGATION_REACHED_DESTINATION_KEEP_SEARCHING", "RING_DURATION_TIME", timeString);
        navigationView.removeSparkTitlePopupFromAdvice();

        // Code 784 recalculates the street route to the destination, and the lot annotations are
        // removed from the map.
        locationServicesManager.getCurrentLocation(784, this);
        updateSelectedCarParkOnMap();
        if (map != null) {
            map.removeAllAnnotations();
            map.removeAllParkingLotAnnotation();
        }
        navigationView.setNearestParkingLotGone();
    }

    @Override
    public void onParkedPopupParkedClick() {
        int time = navigationUtils.getCalculateTimeUserDriveInRing(firstTimeUserEnterToRing);
        lytics.logEvent("NAVIGATION_PARKING_BUTTON_DID_YOU_FIND_PARKING_YES", "RING_DURATION_TIME", time);
        navigationAnalyticsSender.sendParkedAnalytics(lastKnownWalkingDistance);
        // Saves the last known location as the parking spot under code 785, then ends guidance and
        // opens the end-of-route screen.
        locationServicesManager.getLastKnownLocation(785, (requestCode, location) -> {
            navigationInteractor.saveLocationAsParking(location);
        });
        navigationAnalyticsSender.sendParkedPostback(parkingOptions, navigationEvent.getDestinationParkingLot());
        navigationView.removeSparkTitlePopupFromAdvice();
        finishNavigation();
        startEndOfRouteActivity();
        if (map != null) {
            map.changeMapFollow(MapUpdatingMode.ROADVIEW);
        }
    }

    @Override
    public void onParkedPopupDidNotParkClick() {
        lytics.logEvent("NAVIGATION_PARKING_BUTTON_DID_YOU_FIND_PARKING_NO");
        navigationView.removeSparkTitlePopupFromAdvice();
        if (map != null) {
            map.changeMapFollow(MapUpdatingMode.ROADVIEW);
        }
    }

    @Override
    public void onLeftParkingRestrictionsSignClick() {
        // Ignored outside the ring, where currentPartition is null. The fragment is added to the
        // back stack, so back pops it.
        if (currentPartition != null) {
            long restrictionReferentId = currentPartition.getProperties().getParkingRestrictionReferent().getLeft();
            String title = currentPartition.getProperties().getParkingRestrictionTitle().getLeft();
            parkingRestrictionsFragment = ParkingRestrictionsFragment.Companion.newInstance(restrictionReferentId, title, lastKnownLocation, navigationEvent.getAddress());
            replaceChildFragmentWithCustomAnimations(
                    parkingRestrictionsFragment,
                    true,
                    R.anim.fade_in, R.anim.fade_out
            );
        }
    }

    @Override
    public void onLeftParkingRestrictionsArrowClick() {
        navigationView.animateLeftParkingRestriction();
    }

    @Override
    public void onRightParkingRestrictionsSignClick() {
        if (currentPartition != null) {
            long restrictionReferentId = currentPartition.getProperties().getParkingRestrictionReferent().getRight();
            String title = currentPartition.getProperties().getParkingRestrictionTitle().getRight();
            parkingRestrictionsFragment = ParkingRestrictionsFragment.Companion.newInstance(restrictionReferentId, title, lastKnownLocation, navigationEvent.getAddress());
            replaceChildFragmentWithCustomAnimations(
                    parkingRestrictionsFragment,
                    true,
                    R.anim.fade_in, R.anim.fade_out
            );
        }
    }

    @Override
    public void onRightParkingRestrictionsArrowClick() {
        navigationView.animateRightParkingRestriction();
    }

    // MapGesturesListener

    @Override
    public void onActionPan() {
        navigationView.onMapPan();
        startFollowAction();
    }

    @Override
    public void onActionPinchZoom() {
        // Pinch-zoom stops camera following right away; startFollowAction sets up the later
        // return.
        if (map != null) {
            map.changeMapFollow(MapUpdatingMode.NONE);
        }
        startFollowAction();
    }

    @Override
    public void onSingleTap(PointF touchPosition) {
        // A tap only closes open popups and returns to road view; without popups it does nothing.
        if (navigationView.hasPopUpView()) {
            navigationView.removeAllPopUpView();
            if (map != null) {
                map.changeMapFollow(MapUpdatingMode.ROADVIEW);
            }
        }
    }

    @Override
    public void onMapActionUp(PointF p) {
        if(map != null) {
            map.changeLocationFollow(false);
        }
        navigationView.onMapPan();
        startFollowAction();
    }

    //NavigationEventGeneratorListener

    @Override
    public void onNavigationEventGeneratedSuccessfully(NavigationEvent navigationEvent) {
        // The URI path ends here. The options are rebuilt from the event's lots only, and then the
        // same initMap and prepareNavigation steps run as in onCreate.
        this.navigationEvent = navigationEvent;

        parkingOptions = new ParkingOptions();
        parkingOptions.addParkingLots(navigationEvent.getParkingLots());

        dismissProgressDialog();

        initMap();
        prepareNavigation();
    }

    @Override
    public void onNavigationEventGeneratedWithError(CharSequence message) {
        dismissProgressDialog();
        showFinishingErrorDialog();
    }

    /**
     * Fetches lots near the destination for the event's parking time window, then routes through
     * code 783 to the lot chosen below. If the fetch fails, the route is cleared and recalculated
     * straight to the destination.
     */
    private void navigateToNextParkingLot(Location deviceLocation) {
        Location destinationLocation = navigationEvent.getDestinationLocation();
        navigationInteractor.getNearbyLots(destinationLocation,
                deviceLocation,
                navigationEvent.getParkingDuration().getStartTime(),
                navigationEvent.getParkingDuration().getDuration(),
                new NavigationInteractor.GetLotsListener() {

                    @Override
                    public void onGetLotsSuccess(List<ParkingLot> parkingLots) {
                        navigationEvent.setParkingLots(parkingLots);
                        String preferredOwner = Configuration.getParkingLotPreferred(NavigationActivity.this);
                        // The lot for the preferred owner becomes the destination first, and the
                        // closest lot not already tried replaces it when one exists.
                        ParkingLot parkingLotForUserPreference = navigationEvent.getParkingLotForUserPreference(preferredOwner);
                        navigationEvent.replaceDestinationParkingLot(parkingLotForUserPreference);
                        ParkingLot newClosestParkingLot = ParkingLot.getClosestParkingLotFromArray(new ArrayList<>(parkingLots), navigationEvent.getHistoricalParkingLots());
                        if (newClosestParkingLot != null) {
                            navigationEvent.setDestinationParkingLot(newClosestParkingLot);
                        } else {
                            // When every lot has been tried, the history is cleared on the main
                            // thread, so the next search can offer all lots again.
                            new Handler(Looper.getMainLooper()).post(() -> navigationEvent.clearHistoricalParkingLots());
                        }
                        locationServicesManager.getCurrentLocation(783, NavigationActivity.this);
                    }

                    @Override
                    public void onGetLotsError(String error) {
                        dismissProgressDialog();
                        if (map != null) {
                            map.clearCurrentRoute();
                        }
                        calculateShortestPath(deviceLocation);
                        navigationView.setNearestParkingLotGone();
                    }
                });
    }

    /**
     * Routes to the destination lot when the event marks it available; otherwise it routes to the
     * destination itself under the fixed option id "SparkRoute". Both cases redraw the car-park
     * pins first.
     */
    private void navigateToCurrentParkingLot(Location deviceLocation) {
        Location locationToNavigateTo;
        String navigatingOptionID;
        updateSelectedCarParkOnMap();
        if (navigationEvent.isDestinationParkingLotAvailable()) {
            locationToNavigateTo = navigationEvent.getDestinationParkingLot().getLocation();
            navigatingOptionID = navigationEvent.getDestinationParkingLot().getModelID();
        } else {
            // No car park available - route to the destination itself
            locationToNavigateTo = navigationEvent.getDestinationLocation();
            navigatingOptionID = "SparkRoute";
        }

        showProgressDialogWithMessage(getString(R.string.recalculating_route));
        runOnUiThread(() -> {
            navigationView.setNearestParkingLotGone();
        });

        routesGenerator.getCarParkRouteJava(
                this,
                navigatingOptionID,
                deviceLocation,
                locationToNavigateTo,
                response -> {
                    if (response.getRoute().getMapProviderRoute() instanceof Route) {
                        onRouteCalculatedSuccessfully(response.getRoute());
                    } else {
                        onRouteCalculatedWithError();
                    }
                },
                throwable -> {
                    onRouteCalculatedWithError();
                }
        );
    }

    @Override
    public void onLocationAvailable(int requestCode, Location location) {
        // The fix under 780 also goes to the road trip below, like every code, including ones this
        // switch does not handle.
        switch (requestCode) {
            case 780:
                // Only a fix with accuracy under 100 counts, and it counts once: a first fix with
                // accuracy 150 is skipped, and the next one at 30 re-centres and switches to road
                // view.
                if (firstTimeReceivedLocation && location.getAccuracy() < 100) {
                    firstTimeReceivedLocation = false;
                    if (map != null) {
                        map.centerMapAroundPosition(location);
                        map.changeMapFollow(MapUpdatingMode.ROADVIEW);
                    }
                }
                if (dataCenter != null) {
                    dataCenter.updateLocation(location);
                    // Fixes that the data center marks as not relevant give a null partition,
                    // which segmentDataCenterUpdate treats as outside the ring.
                    SegmentPartitionFeature partition = dataCenter.isLocationRelevant(location) ? dataCenter.getNearestDirectedPartition() : null;
                    segmentDataCenterUpdate(partition);
                }
                break;
            case 784:
                recalculateSparklyRoute(location);
                break;
            case 783:
                navigateToCurrentParkingLot(location);
                break;
            case 782:
                navigateToNextParkingLot(location);
                break;
            case 786:
                calculateRoute(location);
                break;
            case 781:
                parseNavigationEventUri(location);
                break;
        }
        if (roadTrip != null) {
            roadTrip.onDeviceLocationIsAvailable(requestCode, location);
        }
    }

    @Override
    public void onLocationUnavailable(int requestCode) {
        Timber.i("Location is unavailable for code %d", requestCode);
    }

    /**
     * Draws nothing without a destination lot. The destination pin uses its owner's graphic and
     * the value 15; the other lots use a small pin and 10.
     */
    private void updateSelectedCarParkOnMap() {
        if (navigationEvent.getDestinationParkingLot() == null) {
            return;
        }

        ParkingLot destinationParkingLot = navigationEvent.getDestinationParkingLot();
        SparkAnnotation destinationAnnotation = new SparkAnnotation(
                destinationParkingLot.getModelID(),
                destinationParkingLot.getLocation(),
                15,
                imageUtils.getLocalGraphicResourceDrawable(destinationParkingLot.getOwner(), LocalGraphicResource.OWNER_PIN)
        );

        List<ParkingLot> parkingLotsList = navigationEvent.getParkingLots();
        // With an empty lot list, only the destination pin is drawn.
        if (map != null && parkingLotsList.size() == 0) {
            map.drawCarParkAnnotation(destinationAnnotation);
            return;
        }

        List<SparkAnnotation> carParkAnnotationsList = new ArrayList<>();
        // The destination goes first, so it is always kept when the list is cut to the map's
        // limit.
        carParkAnnotationsList.add(destinationAnnotation);

        for (ParkingLot parkingLot : parkingLotsList) {
            if (destinationParkingLot.equals(parkingLot)) {
                continue;
            }
            SparkAnnotation carParkAnnotation = new SparkAnnotation(parkingLot.getModelID(),
                    parkingLot.getLocation(),
                    10,
                    R.drawable.carpark_navigation_small
            );
            carParkAnnotationsList.add(carParkAnnotation);
        }

        if (map != null) {
            // Draws at most the map's limit: with 12 pins in the list and a limit of 5, the
            // destination and the first 4 other lots are drawn.
            int maxLotsOnMap = Math.min(carParkAnnotationsList.size(), SparkAbstractMap.getMaxLotsOnMap());
            for (int i = 0; i < maxLotsOnMap; i++) {
                SparkAnnotation carParkAnnotation = carParkAnnotationsList.get(i);
                if (carParkAnnotation == null) {
                    continue;
                }
                map.drawCarParkAnnotation(carParkAnnotation);
            }
        }
    }

    @Override
    public void onUpdateNavigationState(NavigationAdvice navigationAdvice) {
        // An advice id of -1 is ignored entirely, with no road trip or UI update.
        if (navigationAdvice.getAdviceId() == -1) {
            return;
        }
        updateRoadTrip(navigationAdvice);
        String adviceDistanceText = navigationUtils.getAdviceStringForDistance(this, navigationAdvice.getDistanceToNextAdvice());
        runOnUiThread(() -> {
            navigationView.setDistanceToNextAdvice(adviceDistanceText);
        });

        boolean userCloseEnoughToDestination = false;
        double destinationDistance = navigationAdvice.getDistanceToDestination();
        // Example: a distance of 49 shows the popup, while 50 or a negative distance does not.
        if (destinationDistance >= 0 && destinationDistance < MAX_DISTANCE_FROM_DESTINATION_TO_DISPLAY_DESTINATION_REACHED_POPUP) {
            userCloseEnoughToDestination = true;
        }

        if (userCloseEnoughToDestination) {
            showDestinationReachedPopup();
        }

        if (navigationAdvice.isValid()) {
            navigationView.bindNavigationControllerInfo(navigationAdvice);
        } else {
            // An invalid advice clears the title popup, unless it is the parked popup or the user
            // is close enough that the popup was just shown.
            if (!navigationView.isAlreadyParkedPopUpShowUp() && !userCloseEnoughToDestination) {
                navigationView.removeSparkTitlePopupFromAdvice();
            }
        }
    }

    @Override
    public void onVisualAdviceChanged(boolean isRound, boolean showArrow, NavigationAdvice advice) {
        // Advice callbacks may come off the UI thread, so the view update is posted there, and
        // skipped once the activity is finishing.
        if (!isFinishing()) {
            runOnUiThread(() -> setVisualAdvice(advice, isRound));
        }
    }

    /**
     * The parked button toggles: if the parked popup is open it is removed, otherwise a parked
     * popup is added, but only when no other title popup is visible.
     */
    @Override
    public void onIParkedClicked() {
        navigationView.setNearestParkingLotGone();
        if (navigationView.isAlreadyParkedPopUpShowUp()) {
            navigationView.removeSparkTitlePopupFromAdvice();
        } else {
            if (!navigationView.isAnySparkTitlePopupVisible()) {
                navigationView.addSparkTitlePopup(
                        new ParkedPopup(
                                this,
                                this::onParkedPopupParkedClick,
                                this::onParkedPopupDidNotParkClick
                        )
                );
                lytics.logEvent("NAVIGATION_PARKING_BUTTON_CLICK");
            }
        }
    }

    @Override
    public void onStopRideClicked() {
        stopNavigation();
    }

    @Override
    public void onMyLocationClick() {
        lytics.logEvent("NAVIGATION_FOLLOW_MY_LOCATION_CLICK");
        locationServicesManager.getCurrentLocation((requestId, location) -> {
            if (map != null) {
                map.centerMapOnNavigation(location);
            }
        });
    }

    @Override
    public void onDestinationClick() {
        lytics.logEvent("NAVIGATION_SHOW_DESTINATION_CLICK");
        centerMapOnDestination();
    }

    @Override
    public void onLotDoesNotExistClick() {
        handleParkingLotIssue();
    }

    @Override
    public void onLotIsFullClick() {
        handleParkingLotIssue();
    }

    @Override
    public void onOtherReasonClick() {
        handleParkingLotIssue();
    }

    @Override
    public void onToNearestLotClick(ParkingLot nearestParkingLot) {
        navigationView.removeSparkTitlePopupFromAdvice();
        navigationView.setNearestParkingLotGone();
        // The postback's from-option is null when no lot was chosen yet. After the new lot is set,
        // code 783 routes to it, and code 784 is used only if the lot passed in was null.
        ParkingOption carParkFrom = navigationEvent.getDestinationParkingLot() == null ?
                null : parkingOptions.getById(navigationEvent.getDestinationParkingLot().getModelID());
        ParkingOption carParkTo = parkingOptions.getById(nearestParkingLot.getModelID());
        navigationAnalyticsSender.sendBouncedNavigatedPostback(carParkFrom, carParkTo);
        navigationEvent.setDestinationParkingLot(nearestParkingLot);
        locationServicesManager.getCurrentLocation(navigationEvent.getDestinationParkingLot() != null ?
                783 : 784, this);
    }

    @Override
    public void onGoToParkingLotsClick() {
        navigationView.setAdviceParkingLots(navigationEvent.getParkingLots());
    }

    @Override
    public void onParkingLotClicked(ParkingLot parkingLot, boolean destination) {
        // Selecting a lot makes it the destination right away, before the user confirms with Go;
        // the last argument is true when the lot is not the current destination.
        navigationEvent.setDestinationParkingLot(parkingLot);
        navigationView.setParkingLotDetails(
                navigationEvent.getDestinationLocation(),
                parkingLot,
                navigationEvent.getParkingDuration(),
                !destination);
        navigationView.setParkingLotDetailsVisibility(View.VISIBLE);
    }

    @Override
    public void onSlideChanged() {
        navigationView.setMapNavigationButtonsVisibility(View.GONE);
    }

    @Override
    public boolean isSoundEnabled() {
        // Voice advice plays only while the phone reports an idle call state and the user has
        // allowed sound advice; it reads the receiver created in onStart.
        return telephonyStateReceiver.getTelephonyManagerState() == TelephonyManager.CALL_STATE_IDLE &&
                Configuration.didUserAllowedSoundAdvice(this);
    }

    /**
     * Single-slot handoff from the static starter to onCreate. The getters return the value and
     * null the slot, so a value is delivered once and a later launch without new input falls back
     * to saved state.
     */
    private enum InputHolder {

        INSTANCE;

        private ParkingOptions parkingOptions;
        private NavigationEvent navigationEvent;

        public static boolean hasNavigationEvent() {
            return INSTANCE.navigationEvent != null;
        }

        public static void setNavigationEvent(NavigationEvent navigationEvent) {
            INSTANCE.navigationEvent = navigationEvent;
        }

        public static NavigationEvent getNavigationEvent() {
            NavigationEvent result = INSTANCE.navigationEvent;
            INSTANCE.navigationEvent = null;
            return result;
        }

        public static boolean hasParkingOptions() {
            return INSTANCE.parkingOptions != null;
        }

        public static void setParkingOptions(ParkingOptions parkingOptions) {
            INSTANCE.parkingOptions = parkingOptions;
        }

        public static ParkingOptions getParkingOptions() {
            ParkingOptions result = INSTANCE.parkingOptions;
            INSTANCE.parkingOptions = null;
            return result;
        }

    }

}
