/*
 * Shows a walking route from the device's position to a destination passed in the fragment
 * arguments. onCreate reads the destination, onCreateView builds the view wrapper, and
 * onActivityCreated starts the map. When the map reports it is ready, the fragment draws the
 * destination marker and asks the host listener for a location. The location callback with the
 * same request code centres the map and requests the route, which is drawn on success; on failure
 * a toast is shown and the screen is left.
 */
package spark.app.activity.navigation.pedestrian;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.Route;

import spark.app.base.BaseFragment;
import spark.app.base.ScreenTag;
import spark.app.interfaces.LocationAwareClass;
import spark.app.map.listeners.SparkMapInitializationSucceededListener;
import spark.app.map.spark.MapUpdatingMode;
import spark.app.map.spark.SparkAbstractMap;
import spark.app.misc.location.LocationConsumer;
import spark.app.misc.location.PromptLocationConsumer;
import spark.app.parking.R;
import spark.app.routing.RoutesGenerator;
import spark.app.views.TopBarLayout;

public class PedestrianFragment extends BaseFragment implements PedestrianView.PedestrianViewListener,
    LocationAwareClass, TopBarLayout.TopBarComponentCallback, SparkMapInitializationSucceededListener {

  private static final String DESTINATION_LOCATION = "DESTINATION_LOCATION";

  private PedestrianFragmentListener listener;
  private PedestrianView pedestrianView;
  private PedestrianInteractor pedestrianInteractor;
  private SparkAbstractMap map;
  private Location destination;
  private RoutesGenerator routesGenerator;

  public interface PedestrianFragmentListener extends LocationConsumer, PromptLocationConsumer {

  }

  /**
   * The destination travels in the arguments bundle, so it is restored with the fragment when the
   * system recreates it.
   */
  public static PedestrianFragment newInstance(Location destination) {
    Bundle args = new Bundle();
    args.putParcelable(DESTINATION_LOCATION, destination);

    PedestrianFragment fragment = new PedestrianFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A parent fragment that implements the listener wins over the activity; if neither does,
    // attaching fails at once instead of crashing later in onMapInitSucceeded.
    if (getParentFragment() instanceof PedestrianFragmentListener) {
      listener = (PedestrianFragmentListener) getParentFragment();
    } else if (context instanceof PedestrianFragmentListener) {
      listener = (PedestrianFragmentListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement PedestrianFragmentListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();

    // Without arguments destination stays null and is passed on as is to the marker and the route
    // request.
    if (args != null && args.getParcelable(DESTINATION_LOCATION) != null) {
      destination = args.getParcelable(DESTINATION_LOCATION);
    }

    routesGenerator = new RoutesGenerator(getContext());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.pedestrian_fragment, container, false);
    pedestrianView = new PedestrianViewImpl(root);
    pedestrianView.setListener(this);
    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    pedestrianView.setTopBarTitle(getResources().getString(R.string.pedestrian_title_fragment));
    pedestrianView.setTopBarBackButton(R.drawable.bt_back);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The map is nulled in onDestroyView, so a recreated view starts a new map, while the
    // interactor from the first run is kept.
    if (map == null) {
      map = SparkAbstractMap.init(getActivity(), R.id.pedestrian_map_container, this);
    }
    if (pedestrianInteractor == null && getActivity() != null) {
      pedestrianInteractor = new PedestrianInteractorImpl(getActivity().getApplication());
    }
  }

  @Override
  public void onDestroyView() {
    // Later route callbacks and back presses see the null map and skip map work.
    map = null;
    pedestrianView.unbind();
    pedestrianView = null;
    super.onDestroyView();
  }

  @Override
  public void onActionButtonClick() {

  }

  private void calculatePedestrianRoute(Location source, Location destination) {
    // A result whose provider route is not a Route, or one arriving after the map was dropped,
    // goes to the same error path as a failure.
    routesGenerator.getPedestrianRoutes(source, destination,
        sparkRoute -> {
          if (map != null && sparkRoute.getMapProviderRoute() instanceof Route) {
            this.map.clearMap();
            this.map.addRouteToMap(new MapRoute((Route) sparkRoute.getMapProviderRoute()));
            this.map.changeMapFollow(MapUpdatingMode.NONE);
            this.map.zoomOnRoute(true, true);
          } else handleRouteError();
        }, this::handleRouteError);
  }

  /**
   * The toast needs a context, so it is skipped once detached; leaving the screen still goes
   * through onBackClick.
   */
  private void handleRouteError() {
    if (getContext() != null) {
      Toast.makeText(getContext(), "Sorry, Something went wrong", Toast.LENGTH_SHORT).show();
    }
    onBackClick();
  }

  @Override
  public void onBackClick() {
    if (getActivity() != null) {
      getActivity().onBackPressed();
    }
  }

  @Override
  public boolean onBackPressed() {
    if (map != null) {
      map.clearCurrentRoute();
    }
    return false;
  }

  @Override
  public ScreenTag getScreenTag() {
    return ScreenTag.PEDESTRIAN_NAVIGATION_FRAGMENT;
  }

  @Override
  public void onMapInitSucceeded() {
    map.drawDestinationAnnotation(destination);
    // The same request code is checked in onDeviceLocationIsAvailable; changing only one of the
    // two means no route is ever calculated.
    listener.onLocationRequiredWithPrompt(751);
  }

  @Override
  public void onDeviceLocationIsAvailable(int requestCode, Location deviceLocation) {
    if (requestCode == 751) {
      map.centerMapAroundPosition(deviceLocation);
      calculatePedestrianRoute(deviceLocation, destination);
    }
  }

  @Override
  public void onDeviceLocationIsUnavailable(int requestCode) {
  }

}
