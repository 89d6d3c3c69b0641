/*
 * Shows the screen a user reaches once driving navigation ends. It reads the destination, parking
 * duration and any parking option from the intent extras, then asks for the current location. The
 * result arrives in onLocationAvailable or onLocationUnavailable and drives initDestination.
 * initDestination fills the view with walking distance, place name, address, a street image and,
 * for car parks, the cost. Street or lot parking is chosen by how close the car-park lot is to the
 * destination. Walking to the destination opens a pedestrian fragment as a child, and location
 * results are also forwarded to added fragments that take them.
 */
package spark.app.activity.navigation.end;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.spark.network.models.Place;
import com.spark.network.models.lot.ParkingLot;

import java.util.Locale;

import spark.app.activity.main.MainActivity;
import spark.app.activity.navigation.pedestrian.PedestrianFragment;
import spark.app.base.BaseFragment;
import spark.app.base.BaseFragmentManagerActivity;
import spark.app.base.ScreenTag;
import spark.app.interfaces.LocationAwareClass;
import spark.app.misc.PostbackManager;
import spark.app.misc.SparkSingletonModule;
import spark.app.misc.location.LocationServicesManager;
import spark.app.parking.R;
import spark.app.pojos.local.LocalGraphicResource;
import spark.app.pojos.local.ParkingDuration;
import spark.app.pojos.local.routing.CarParkParkingOption;
import spark.app.pojos.local.routing.SparkRoute;
import spark.app.pojos.local.routing.SparklyParkingOption;
import spark.app.routing.RoutesGenerator;
import spark.app.utils.ImageUtils;
import spark.app.utils.ParkingStringsGenerator;
import spark.app.utils.TimeUtils;

public class EndOfRouteActivity extends BaseFragmentManagerActivity implements EndOfRouteView.EndOfRouteViewListener,
    PedestrianFragment.PedestrianFragmentListener, LocationServicesManager.LocationAvailableListener,
    LocationServicesManager.LocationUnavailableListener {

  public static final String PARAM_PARKING_DURATION = "parking_duration";
  public static final String PARAM_DESTINATION = "destination";
  public static final String PARAM_CAR_PARK_PARKING_OPTION = "car_park_parking_option";
  public static final String PARAM_SPARKLY_PARKING_OPTION = "sparkly_parking_option";
  /**
   * Distance in metres, compared with Location.distanceTo: a lot at least this far from the
   * destination is treated as street parking.
   */
  public static final int MAX_DISTANCE_FROM_LOT_TO_DETERMINE_LOT_PARKING = 50;

  private LocationServicesManager locationServicesManager;
  private EndOfRouteView endOfRouteView;
  private EndOfRouteInteractor endOfRouteInteractor;
  private PostbackManager postbackManager;
  private ImageUtils imageUtils;
  private ParkingStringsGenerator parkingStringsGenerator;
  private TimeUtils timeUtils = new TimeUtils();
  private RoutesGenerator routesGenerator;

  private PedestrianFragment pedestrianFragment;

  private Place destination;
  private ParkingDuration parkingDuration;
  private CarParkParkingOption carParkParkingOption;
  private SparklyParkingOption sparklyParkingOption;
  /**
   * Set only from a car-park option; when it is null, isStreetParking always answers true.
   */
  private ParkingLot currentParkingLot;
  /**
   * Walking distance in whole metres from the last location passed to initDestination; stays -1
   * until a location is available.
   */
  private int lastKnownWalkingDistance = -1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_end_of_route);

    // The view binds its widgets from this activity's content, so setContentView must run before
    // it is built.
    endOfRouteView = new EndOfRouteViewImpl(LayoutInflater.from(this), null, this);
    endOfRouteView.setListener(this);
    endOfRouteInteractor = new EndOfRouteInteractorImpl(getApplication());
    Bundle extras = getIntent().getExtras();
    // initDestination reads destination's location, so the screen needs the destination extra to
    // be present.
    if (extras != null) {
      destination = extras.getParcelable(PARAM_DESTINATION);
      parkingDuration = extras.getParcelable(PARAM_PARKING_DURATION);
      carParkParkingOption = extras.getParcelable(PARAM_CAR_PARK_PARKING_OPTION);
      sparklyParkingOption = extras.getParcelable(PARAM_SPARKLY_PARKING_OPTION);
      if (carParkParkingOption != null) {
        currentParkingLot = carParkParkingOption.getParking();
      }
    }
    postbackManager = SparkSingletonModule.providePostbackManager(getApplication());
    routesGenerator = new RoutesGenerator(this);
    imageUtils = new ImageUtils(this);
    parkingStringsGenerator = new ParkingStringsGenerator(this);
    locationServicesManager = new LocationServicesManager(this);
    // 790 is the request code whose result initializes the destination info
    locationServicesManager.getCurrentLocationWithPrompt(790, this);
  }

  @Override
  public ScreenTag getScreenTag() {
    return ScreenTag.END_OF_NAVIGATION;
  }

  @Override
  protected int getContainerId() {
    return R.id.end_of_route_container;
  }

  @Override
  protected ScreenTag[] getFragmentTags() {
    return new ScreenTag[]{
        ScreenTag.PEDESTRIAN_NAVIGATION_FRAGMENT
    };
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Both request codes are retried after a settings prompt returns: RESULT_OK asks for the
    // location again with the same code, and RESULT_CANCELED reports it unavailable. Any other
    // result code is ignored, and only 790 goes on to initDestination in the callbacks below.
    if (requestCode == 751 || requestCode == 790) {
      if (resultCode == Activity.RESULT_OK) {
        locationServicesManager.getCurrentLocation(requestCode, this);
      } else if (resultCode == Activity.RESULT_CANCELED) {
        this.onLocationUnavailable(requestCode);
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Runs for each 790 result, with null when no location could be had. For a location 123.8 m from
   * the destination, the int cast gives 123, and the text is built from "123" plus the metres
   * label. The walk button is enabled only when a location exists.
   */
  private void initDestination(@Nullable Location currentLocation) {
    String distanceText;
    if (currentLocation == null) {
      distanceText = getResources().getString(R.string.walking_distnace_unavailable);
    } else {
      lastKnownWalkingDistance = (int) currentLocation.distanceTo(destination.getLocation());
      distanceText = getResources().getString(R.string.user_parked__pedestrian_mode,
            String.format(Locale.getDefault(), "%d %s", lastKnownWalkingDistance, getString(R.string.meters)));
    }
    endOfRouteView.setTimeOrDistanceToDestinationText(distanceText);
    endOfRouteView.setPedestrianRouteEnabled(currentLocation != null);
    if (isStreetParking()) {
      initStreetParking(currentLocation);
    } else {
      initLotParking(currentLocation);
    }
  }

  /**
   * Without a location no route, name, address or image is requested, so those fields keep their
   * layout contents. The progress bar is shown before the image request and hidden by either
   * callback in getStreetViewImage.
   */
  private void initStreetParking(Location currentLocation) {
    getPedestrianRoutes(currentLocation);
    if (currentLocation != null) {
      endOfRouteView.setStreetProgressBarVisibility(View.VISIBLE);
      endOfRouteInteractor.reverseGeocode(currentLocation, place -> {
        endOfRouteView.setLotNameText(place.getDisplayName());
        endOfRouteView.setLotAddressText(place.getAddress().getCity());
      }, sparkError -> {
        endOfRouteView.setLotNameText(getText(R.string.end_of_route_name_unavailable));
        endOfRouteView.setLotAddressText(getString(R.string.end_of_route_address_unavailable));
      });
      getStreetViewImage(currentLocation);
    }
  }

  /**
   * Reached only when isStreetParking is false, so currentParkingLot is non-null here and within
   * 50 m of the destination.
   */
  private void initLotParking(Location currentLocation) {
    endOfRouteView.setLotNameText(currentParkingLot.getName());
    endOfRouteView.setLotAddressText(currentParkingLot.getSparkAddress().getShortAddress());

    ParkingLot parkingLot = currentParkingLot;
    if (parkingLot != null) {
      endOfRouteView.setLotIcon(ContextCompat.getDrawable(this,
        imageUtils.getLocalGraphicResourceDrawable(parkingLot.getOwner(), LocalGraphicResource.OWNER_ICON)));
      String paymentString = parkingStringsGenerator.getCarParkCostWithTime(parkingLot, parkingDuration);
      endOfRouteView.setPaymentText(String.format(getResources().getString(R.string.user_parked__parking_payment),
          paymentString));
      getPedestrianRoutes(currentLocation);
    }
    endOfRouteView.setStreetProgressBarVisibility(View.VISIBLE);
    // Falls back to the lot's own location when the device location is missing, so a lot always
    // gets an image request.
    getStreetViewImage(currentLocation == null ? currentParkingLot.getLocation() : currentLocation);
  }

  /**
   * Hides the progress bar whether the image loads or fails; on success the image fades in.
   */
  private void getStreetViewImage(Location currentLocation) {
    endOfRouteInteractor.getStreetViewImage(currentLocation, bitmap -> {
      endOfRouteView.setStreetProgressBarVisibility(View.GONE);
      endOfRouteView.setLotImage(bitmap);
      endOfRouteView.setLotImageVisibility(View.VISIBLE, true);
    }, streetViewImageError -> {
      endOfRouteView.setStreetProgressBarVisibility(View.GONE);
    });
  }

  /**
   * Asynchronous; when a route arrives, setTimeToDest replaces the distance text set by
   * initDestination with a walking time.
   */
  private void getPedestrianRoutes(Location currentLocation) {
    if (currentLocation == null) {
      return;
    }
    routesGenerator.getPedestrianRoutes(currentLocation, destination.getLocation(),
        this::setTimeToDest);
  }

  /**
   * Example: a lot with a valid location 30 m from the destination gives lot parking. Exactly 50
   * m, no lot at all, or an invalid lot location each give street parking.
   */
  private boolean isStreetParking() {
    return currentParkingLot == null || !currentParkingLot.isLocationValid() ||
        currentParkingLot.getLocation().distanceTo(destination.getLocation()) >=
            MAX_DISTANCE_FROM_LOT_TO_DETERMINE_LOT_PARKING;
  }

  /**
   * Converts the route's total duration with TimeUtils, adds the short minutes label, and fills
   * the same pedestrian-mode string used for the distance.
   */
  private void setTimeToDest(SparkRoute route) {
    String durationString = timeUtils.secondsToMinutes(route.getTotalDurationInSeconds()) + " " +
      getString(R.string.min_short);
    endOfRouteView.setTimeOrDistanceToDestinationText(getString(R.string.user_parked__pedestrian_mode, durationString));
  }

  @Override
  public void onBackPressed() {
    // While the pedestrian fragment is showing, back pops it and keeps this screen; otherwise the
    // activity handles back normally.
    if (pedestrianFragment != null && pedestrianFragment.isAdded()) {
      getSupportFragmentManager().popBackStack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onActionButtonClick() {
    //nothing
  }

  /**
   * Desc:
   * EndOfRouteViewListener implementation
   */
  @Override
  public void onWalkToDestinationClick() {
    // The postback goes out before the fragment is shown, and on every click, even when the
    // fragment is already added.
    sendPostback("walked");
    showPedestrianFragment();
  }

  @Override
  public void onPaymentContainerClick() {
    // Clears the current task and starts the main screen afresh with tab index 1 selected.
    Intent intent = new Intent(this, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra("selected_tab", 1);
    startActivity(intent);
  }

  @Override
  public void onBackClick() {
    onBackPressed();
  }

  /**
   * Reuses one fragment instance built from the destination location; a second click while it is
   * added does nothing.
   */
  private void showPedestrianFragment() {
    if (destination == null) {
      return;
    }
    if (pedestrianFragment == null) {
      pedestrianFragment = PedestrianFragment.newInstance(destination.getLocation());
    } else if (pedestrianFragment.isAdded()) {
      return;
    }
    addChildFragment(pedestrianFragment, true, true);
  }

  private void sendPostback(String action) {
    // A car-park option takes precedence over a sparkly option; with neither, nothing is sent.
    if (carParkParkingOption != null) {
      postbackManager.send(carParkParkingOption.getTimeline(action));
    } else if (sparklyParkingOption != null) {
      postbackManager.send(sparklyParkingOption.getTimeline(action));
    }
  }

  @Override
  public void onLocationAvailable(int requestCode, Location result) {
    if (requestCode == 790) {
      initDestination(result);
    }
    // Every location result, whatever its request code, also goes to added fragments implementing
    // LocationAwareClass, which is how the pedestrian fragment gets the locations it requests
    // below.
    for (BaseFragment fragment : getAddedFragments()) {
      if (fragment instanceof LocationAwareClass) {
        ((LocationAwareClass) fragment).onDeviceLocationIsAvailable(requestCode, result);
      }
    }
  }

  @Override
  public void onLocationUnavailable(int requestCode) {
    if (requestCode == 790) {
      initDestination(null);
    }
    for (BaseFragment fragment : getAddedFragments()) {
      if (fragment instanceof LocationAwareClass) {
        ((LocationAwareClass) fragment).onDeviceLocationIsUnavailable(requestCode);
      }
    }
  }

  @Override
  public void onLocationRequired(int requestCode) {
    // Without a prompt the last known location is used, and this activity receives both the
    // available and the unavailable callback.
    locationServicesManager.getLastKnownLocation(requestCode, this, this);
  }

  @Override
  public void onLocationRequiredWithPrompt(int requestCode) {
    // A prompt may return through onActivityResult, where codes other than 751 and 790 are passed
    // to the superclass rather than retried here.
    locationServicesManager.getCurrentLocationWithPrompt(requestCode, this);
  }
}
