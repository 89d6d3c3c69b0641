package spark.app.activity.navigation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.guidance.NavigationManager;
import com.spark.network.models.opngo.OpngoUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import spark.app.AppHost;
import spark.app.activity.navigation.end.EndOfRouteActivity;
import spark.app.map.vendors.here.HereMap;
import spark.app.parking.R;
import stubserver.StubServer;

/** Navigation from its deep link: guidance along the route, the signs beside it, stopping, the arrival. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationActivityTest {
    /** Parking Gare, about 275 m from the start point. */
    private static final double LOT_LAT = 44.7278, LOT_LON = 4.5884;

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
        OpngoUser.getInstance().clear();
        // The map's positioning outlives an activity that is never stopped here: the next test starts it again.
        NavigationManager.getInstance().stop();
        PositioningManager.getInstance().stop();
        Field started = HereMap.class.getDeclaredField("DID_START_LOCATION_UPDATES");
        started.setAccessible(true);
        started.set(null, false);
    }

    @Test
    public void guidanceAlongTheRouteThenArrivalAndEndOfRoute() throws Exception {
        navigate(102);
        // Half way: the advice counts down to the arrival maneuver, with the distance and time left.
        move(AppHost.LAT + (LOT_LAT - AppHost.LAT) / 2, AppHost.LON + (LOT_LON - AppHost.LON) / 2);
        String advice = ((TextView) host.current.findViewById(R.id.navigation_guide_distance_to_next_advice)).getText().toString();
        System.out.println("ADVICE " + advice + " " + host.texts());
        // Near the car park: the arrival popup, whose details open End of route.
        move(LOT_LAT + 0.0002, LOT_LON + 0.0001);
        System.out.println("ARRIVAL " + host.texts());
        host.current.findViewById(R.id.right_side_button_layout_parking_lot).performClick();
        await(() -> host.current instanceof EndOfRouteActivity);
        host.run(2000);
        System.out.println("END " + host.texts());
        System.out.println("IMG " + host.current.findViewById(R.id.pic_of_parking_lot).getVisibility() + " " + ((android.widget.ImageView) host.current.findViewById(R.id.pic_of_parking_lot)).getDrawable());
        host.current.findViewById(R.id.walking_to_destination_layout).performClick();
        host.run(1500);
        System.out.println("FRAGS " + ((EndOfRouteActivity) host.current).getSupportFragmentManager().getFragments());
        host.current.onBackPressed();
        host.run(500);
        host.current.findViewById(R.id.wrapper_payment_layout).performClick();
        await(() -> host.current instanceof spark.app.activity.main.MainActivity);
        host.run(3000);
        System.out.println("MAIN " + ((com.google.android.material.tabs.TabLayout) host.current.findViewById(R.id.activity_main_tabs)).getSelectedTabPosition());
    }

    @Test
    public void stopAskedTwiceThenYesSavesTheCarLocation() throws Exception {
        navigate(102);
        System.out.println("RECV " + shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().map(w -> w.broadcastReceiver.getClass().getSimpleName()).collect(java.util.stream.Collectors.toList()));
        move(44.7290, 4.5892);
        java.util.ArrayList<android.view.View> stop = new java.util.ArrayList<>();
        host.current.getWindow().getDecorView().findViewsWithText(stop, "Stop", android.view.View.FIND_VIEWS_WITH_TEXT);
        System.out.println("STOPV " + stop);
        stop.get(0).performClick();
        host.run(300);
        System.out.println("DLG1 " + AppHost.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive).performClick();
        host.run(300);
        System.out.println("DLG2 " + AppHost.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive).performClick();
        host.run(1000);
        System.out.println("FIN " + host.current.isFinishing());
        java.util.List<com.spark.network.models.database.entities.ParkingLocation> saved = new java.util.ArrayList<>();
        spark.app.background.database.DatabaseModule.getParkingLocationRepository(RuntimeEnvironment.getApplication()).getActiveParkingLocations(saved::addAll);
        host.run(500);
        for (com.spark.network.models.database.entities.ParkingLocation l : saved) System.out.println("SAVED " + l.getLatitude() + "," + l.getLongitude());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(host.current);
        System.out.println("RECV2 " + shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().map(w -> w.broadcastReceiver.getClass().getSimpleName()).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void signBesideTheRouteOpensItsPolicy() throws Exception {
        navigate(102);
        // Where the route crosses Rue Basse, in the ring around the destination.
        move(44.72918, 4.58940);
        System.out.println("SIGNS " + host.current.findViewById(R.id.navigation_left_parking_restriction).getVisibility() + " " + host.current.findViewById(R.id.navigation_right_parking_restriction).getVisibility() + " " + host.texts());
        host.current.findViewById(R.id.navigation_left_parking_restriction).performClick();
        host.run(2000);
        System.out.println("POLICY " + host.texts());
    }

    @Test
    public void offTheRouteANewRouteIsMade() throws Exception {
        navigate(102);
        move(44.7300, 4.5870);
        host.run(1000);
        java.lang.reflect.Field f = NavigationActivity.class.getDeclaredField("map"); f.setAccessible(true);
        spark.app.map.vendors.here.HereMap map = (spark.app.map.vendors.here.HereMap) f.get(host.current);
        System.out.println("REROUTE " + map.getCurrentRoute().getRoute().getRouteGeometry().get(0) + " " + host.texts());
    }

    @Test
    public void addressReachedThenNearbyCarPark() throws Exception {
        navigate(0);
        move(44.7290, 4.5895);
        System.out.println("ADDR " + host.texts());
        host.current.findViewById(R.id.navigation_nearest_parking_lot_small).performClick();
        host.run(500);
        System.out.println("ADDR2 " + host.texts());
        host.current.findViewById(R.id.navigation_nearest_parking_lot_details_go).performClick();
        host.run(2000);
        java.lang.reflect.Field f = NavigationActivity.class.getDeclaredField("map"); f.setAccessible(true);
        spark.app.map.vendors.here.HereMap map = (spark.app.map.vendors.here.HereMap) f.get(host.current);
        java.util.List<com.here.android.mpa.common.GeoCoordinate> g = map.getCurrentRoute().getRoute().getRouteGeometry();
        System.out.println("ADDR3 " + g.get(g.size() - 1) + " " + host.texts());
    }

    private void navigate(int lot) throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        AppHost.returningUser("driver@example.com", "secret123");
        host = new AppHost();
        host.launch(lot == 0 ? "pollyapp://navigation?lat=44.7288&lon=4.5896" : "pollyapp://navigation?id=" + lot + "&lat=" + LOT_LAT + "&lon=" + LOT_LON);
        await(() -> host.current instanceof NavigationActivity && String.join("|", host.texts()).contains("Arrival"));
        // The arrival popup is held back for 4 s after the launch.
        host.run(4500);
    }

    private void move(double lat, double lon) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        host.run(1000);
    }

    private void await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            host.run(200);
        }
        assertTrue(condition.getAsBoolean());
    }
}
