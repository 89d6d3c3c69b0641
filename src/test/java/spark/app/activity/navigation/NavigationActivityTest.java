/*
 * Drives navigation against the stub server while moving the simulated device. It checks guidance,
 * the arrival popup and End of route, stopping and saving the car, roadside restriction signs,
 * rerouting, switching to a nearby car park, and entry from search results and from a reservation.
 * Most tests start through navigate, which opens the navigation deep link, waits for the arrival
 * label and lets 4.5 s pass. move sets a new position and runs the host for a second, and await
 * polls a condition up to 100 times. route reads the current route geometry from the activity's
 * private map by reflection.
 */
package spark.app.activity.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.guidance.NavigationManager;
import com.spark.network.models.database.entities.ParkingLocation;
import com.spark.network.models.opngo.OpngoUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import spark.app.AppHost;
import spark.app.activity.find.results.ResultsActivity;
import spark.app.activity.main.MainActivity;
import spark.app.activity.navigation.end.EndOfRouteActivity;
import spark.app.activity.opngo.reservation.details.BookingAccount;
import spark.app.activity.navigation.parking.restrictions.ParkingRestrictionsFragment;
import spark.app.activity.navigation.pedestrian.PedestrianFragment;
import spark.app.background.database.DatabaseModule;
import spark.app.background.receivers.TelephonyStateReceiver;
import spark.app.map.vendors.here.HereMap;
import spark.app.misc.SharedManager;
import spark.app.parking.R;
import stubserver.StubServer;

/**
 * Navigation from its deep link, from Results and from a reservation, the device moving: guidance
 * along the route, the arrival and End of route, stopping, the signs beside the route, a reroute, a
 * nearby car park.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationActivityTest {
    /** Parking Gare, 275 m from the start point. */
    private static final double LOT_LAT = 44.7278, LOT_LON = 4.5884;

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // The map's positioning is static and outlives the activities of other tests, never stopped
        // there: it starts afresh here.
        NavigationManager.getInstance().stop();
        PositioningManager.getInstance().stop();
        // Resets HereMap's private static field to false by reflection, so it reads as not yet
        // started for this test.
        Field started = HereMap.class.getDeclaredField("DID_START_LOCATION_UPDATES");
        started.setAccessible(true);
        started.set(null, false);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        OpngoUser.getInstance().clear();
    }

    @Test
    public void guidanceThenArrivalThenEndOfRouteAndItsPayButton() throws Exception {
        // The query names the car park's id and its coordinates.
        navigate("id=102&lat=" + LOT_LAT + "&lon=" + LOT_LON);
        // Half way: the advice counts down to the arrival maneuver, with the distance left.
        moveAlong(0.5);
        // The distance to the next advice is read from its own view, and the arrival line from the
        // joined screen texts.
        assertEquals("140 m", text(R.id.navigation_guide_distance_to_next_advice));
        assertTrue(texts(), texts().contains("138 m · Arrival"));

        // The arrival popup comes under 50 m from the car park, not before; its details open End of route.
        moveAlong(0.8);
        // At 0.8 of 275 m about 55 m are left, above the 50 m threshold, so there is no popup
        // button yet. At 0.84 about 44 m are left, so it appears.
        assertTrue(host.current.findViewById(R.id.right_side_button_layout_parking_lot) == null);
        moveAlong(0.84);
        AppHost.tap(host.current.findViewById(R.id.right_side_button_layout_parking_lot));
        // Waits for the picture too, which is set after the screen itself opens.
        await(() -> host.current instanceof EndOfRouteActivity
                && ((ImageView) host.current.findViewById(R.id.pic_of_parking_lot)).getDrawable() != null);
        assertEquals("1 min walk to your destination", text(R.id.end_of_tv_time_to_dest));
        assertEquals("Parking Gare", text(R.id.parking_lot_name));
        assertEquals("12 Avenue de la Gare", text(R.id.end_of_tv_address));
        assertEquals("Parking cost: 1.80€ / 1 hours", text(R.id.payment_string));

        // Walking to the destination opens the walking-route fragment, checked below.
        AppHost.tap(host.current.findViewById(R.id.walking_to_destination_layout));
        host.run(1000);
        assertTrue(((EndOfRouteActivity) host.current).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PedestrianFragment));
        host.current.onBackPressed();
        host.run(500);
        // The pay button returns to Main on the tab at index 1.
        AppHost.tap(host.current.findViewById(R.id.wrapper_payment_layout));
        await(() -> host.current instanceof MainActivity);
        assertEquals(1, ((TabLayout) host.current.findViewById(R.id.activity_main_tabs)).getSelectedTabPosition());
    }

    @Test
    public void stopAskedThenParkedSavesTheCarLocation() throws Exception {
        navigate("id=102&lat=" + LOT_LAT + "&lon=" + LOT_LON);
        assertTrue(phoneStateListened());
        move(44.7290, 4.5892);
        ArrayList<View> stop = new ArrayList<>();
        // The Stop control is found by its visible text, and the first match is tapped.
        host.current.getWindow().getDecorView().findViewsWithText(stop, "Stop", View.FIND_VIEWS_WITH_TEXT);
        AppHost.tap(stop.get(0));
        host.run(300);
        // The first text in the latest dialog is its question.
        assertEquals("Do you really want to exit the navigation?", AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive));
        host.run(300);
        assertEquals("Did you park?", AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
        // Confirming "Did you park?" saves the position and finishes the activity.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive));
        host.run(500);
        assertTrue(host.current.isFinishing());

        // Saved in the background: read back until it is there.
        List<List<ParkingLocation>> reads = new ArrayList<>();
        // Each poll issues a fresh read and runs the host so its callback can arrive, until the
        // latest result is not empty.
        await(() -> {
            DatabaseModule.getParkingLocationRepository(RuntimeEnvironment.getApplication()).getActiveParkingLocations(reads::add);
            host.run(200);
            return !reads.isEmpty() && !reads.get(reads.size() - 1).isEmpty();
        });
        List<ParkingLocation> saved = reads.get(reads.size() - 1);
        assertEquals(1, saved.size());
        // The saved location is the last position given by move, matched to within 1e-9 degrees.
        assertEquals(44.7290, saved.get(0).getLatitude(), 1e-9);
        assertEquals(4.5892, saved.get(0).getLongitude(), 1e-9);
        // The finishing activity is stopped by hand so that the receiver's removal can be checked.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(host.current);
        assertTrue(!phoneStateListened());
    }

    @Test
    public void signBesideTheRouteOpensItsPolicyFromTheServer() throws Exception {
        navigate("id=102&lat=" + LOT_LAT + "&lon=" + LOT_LON);
        // Where the route crosses Rue Basse (left: "Free parking, 1 hour"), in the ring around the destination.
        move(44.72918, 4.58940);
        View left = host.current.findViewById(R.id.navigation_left_parking_restriction);
        assertEquals(View.VISIBLE, left.getVisibility());
        AppHost.tap(left);
        // The policy text comes from the server, so it is awaited rather than asserted at once.
        await(() -> texts().contains("Free parking, 1 hour: Free, 60 min at most"));
        assertTrue(((NavigationActivity) host.current).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ParkingRestrictionsFragment));
    }

    @Test
    public void offTheRouteANewRouteFromThere() throws Exception {
        navigate("id=102&lat=" + LOT_LAT + "&lon=" + LOT_LON);
        // A point off the route, from which a new route must start.
        move(44.7300, 4.5870);
        List<GeoCoordinate> route = route();
        // The new geometry starts at the device's position and still ends at the car park.
        assertEquals(new GeoCoordinate(44.7300, 4.5870), route.get(0));
        assertEquals(new GeoCoordinate(LOT_LAT, LOT_LON), route.get(route.size() - 1));
        assertEquals("270 m", text(R.id.navigation_guide_distance_to_next_advice));
    }

    @Test
    public void addressLinkThenTheCarParkNearTheRingBecomesTheDestination() throws Exception {
        // An address link carries only coordinates, with no car park id.
        navigate("lat=44.7288&lon=4.5896");
        move(44.7290, 4.5895);
        // Inside the ring around the destination, the nearest car park is offered.
        assertTrue(texts(), texts().contains("1 min to the car park"));
        AppHost.tap(host.current.findViewById(R.id.navigation_nearest_parking_lot_small));
        host.run(500);
        assertTrue(texts(), texts().contains("Parking Mairie"));
        AppHost.tap(host.current.findViewById(R.id.navigation_nearest_parking_lot_details_go));
        // Each poll reads the route afresh, until its last point is the chosen car park.
        await(() -> route().get(route().size() - 1).equals(new GeoCoordinate(44.7304, 4.5908)));
    }

    @Test
    public void fromResultsTheStreetRecommendationIsNavigated() throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        AppHost.returningUser("results.driver@example.com", "secret123");
        SharedManager.getInstance().add("did_first_search", true);
        host = new AppHost();
        host.launch(null);
        await(() -> host.current.findViewById(R.id.search_component_v_btn) != null);
        AppHost.tap(host.current.findViewById(R.id.search_component_v_btn));
        host.run(1500);
        // A letter at a time, as a user types.
        for (char letter : "Rue des Tilleuls".toCharArray()) {
            ((EditText) host.current.findViewById(R.id.search_et_text)).append(String.valueOf(letter));
        }
        // Waits for at least one address suggestion before tapping the first.
        await(() -> ((RecyclerView) host.current.findViewById(R.id.address_list_rv_addresses)).getAdapter().getItemCount() > 0);
        AppHost.tap(((RecyclerView) host.current.findViewById(R.id.address_list_rv_addresses)).getChildAt(0));
        // isShown is true only when the button and all its ancestors are visible.
        await(() -> host.current.findViewById(R.id.parking_duration_btn_go).isShown());
        AppHost.tap(host.current.findViewById(R.id.parking_duration_btn_go));
        await(() -> host.current instanceof ResultsActivity && host.current.findViewById(R.id.street_info_ll_go) != null);
        AppHost.tap(host.current.findViewById(R.id.street_info_ll_go));
        // The street recommendation's cruise: its time and length, to the chosen address.
        await(() -> host.current instanceof NavigationActivity && texts().contains("Arrival"));
        // Time and length sit in separate views, so they are matched with the "|" that texts()
        // puts between them.
        assertTrue(texts(), texts().contains("4 min|2.8 km · Arrival"));
        assertTrue(texts(), texts().contains("8 Rue des Tilleuls"));
    }

    @Test
    public void driveToAReservationIntoTheRing() throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        BookingAccount.withVehicleAndCard();
        // The reservation starts one hour from now, given in epoch seconds.
        BookingAccount.reservation(System.currentTimeMillis() / 1000 + 3600, 90);
        host = new AppHost();
        host.launch(null);
        await(() -> host.current instanceof MainActivity);
        ((TabLayout) host.current.findViewById(R.id.activity_main_tabs)).getTabAt(2).select();
        await(() -> texts().contains("Clio AB123CD"));
        host.run(1000);
        AppHost.tap(host.current.findViewById(R.id.item_reserve_rl_go));
        await(() -> host.current instanceof NavigationActivity && texts().contains("Arrival"));
        // Into the ring around the car park: its options were built from the event's lots (they were missing).
        move(44.7302, 4.5904);
        assertTrue(texts(), texts().contains("1 min to the car park"));
    }

    private void navigate(String query) throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        AppHost.returningUser("driver@example.com", "secret123");
        host = new AppHost();
        // The query from each test is appended to the navigation deep link.
        host.launch("pollyapp://navigation?" + query);
        await(() -> host.current instanceof NavigationActivity && texts().contains("Arrival"));
        // The arrival popup is held back for 4 s after the launch.
        host.run(4500);
    }

    private void move(double lat, double lon) {
        AppHost.device(lat, lon, true);
        host.run(1000);
    }

    /** To a point at this fraction of the way from the start point to the car park (275 m). */
    private void moveAlong(double fraction) {
        // Linear interpolation between the start point and the car park: fraction 0.5 gives the
        // midpoint, about 137 m along.
        move(AppHost.LAT + (LOT_LAT - AppHost.LAT) * fraction, AppHost.LON + (LOT_LON - AppHost.LON) * fraction);
    }

    private List<GeoCoordinate> route() {
        try {
            Field map = NavigationActivity.class.getDeclaredField("map");
            map.setAccessible(true);
            // The private map field is read by reflection, then followed through the current route
            // to its geometry.
            return ((HereMap) map.get(host.current)).getCurrentRoute().getRoute().getRouteGeometry();
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so that callers inside lambdas need no
            // try block.
            throw new IllegalStateException(e);
        }
    }

    private boolean phoneStateListened() {
        // The application shadow lists every registered receiver; a match on the type is enough.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof TelephonyStateReceiver);
    }

    private String text(int id) {
        return ((TextView) host.current.findViewById(id)).getText().toString();
    }

    private String texts() {
        // Texts of all views joined with "|", so that text spread over several views can be
        // matched as one string.
        return String.join("|", host.texts());
    }

    private void await(BooleanSupplier condition) {
        // Polls up to 100 × 200 ms = 20 s. The condition is evaluated once more for the assertion,
        // whose message lists the screen's texts.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            host.run(200);
        }
        assertTrue(texts(), condition.getAsBoolean());
    }
}
