/*
 * Checks the car-finding history end to end against the stub server. Six parked-car locations are
 * seeded in the local database, the app is launched as a returning user, and the car-finding
 * screen is opened from the main drawer. The list must show only five entries, before and after a
 * rotation. Tapping the first entry must open a walking-route fragment. After going back, the
 * history is cleared through its confirmation dialog and the repository is read to confirm nothing
 * active is left.
 */
package spark.app.activity.main.menu.car.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.spark.network.models.database.entities.ParkingLocation;
import com.spark.network.models.opngo.OpngoUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import spark.app.AppHost;
import spark.app.activity.navigation.pedestrian.PedestrianFragment;
import spark.app.background.database.DatabaseModule;
import spark.app.parking.R;
import stubserver.StubServer;

/** Where is my car, from Main's drawer: the last five saved locations, one's walking route, clearing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhereIsMyCarTest {
    @After
    public void tearDown() {
        // The stub server and the user singleton outlive the test, so both are reset here and the
        // next test starts without this session.
        StubServer.stop();
        OpngoUser.getInstance().clear();
    }

    @Test
    public void lastFiveSavedLocationsWithAddressesThenWalkingRouteAndClear() throws Exception {
        // This order matters: providers, server, device position and stored user must all be in
        // place before the launch reads them.
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        AppHost.returningUser("car.finder@example.com", "secret123");
        // Six saved locations, the oldest (Town Hall) first: it is the one left out.
        double[][] points = {{44.73, 4.59}, {44.7275, 4.588}, {44.7312, 4.5921}, {44.7293, 4.5915}, {44.734, 4.596}, {44.7285, 4.587}};
        // The timestamps start 100 s in the past and grow by 1000 ms per point, so the first point
        // is saved at now minus 99 s and the last at now minus 94 s: strictly increasing, all in
        // the past, oldest first.
        long time = System.currentTimeMillis() - 100000;
        for (double[] point : points) {
            DatabaseModule.getParkingLocationRepository(RuntimeEnvironment.getApplication())
                    .addParkingLocation(new ParkingLocation(point[0], point[1], 0, true, time += 1000));
        }
        AppHost host = new AppHost();
        host.launch(null);
        // Gives the launch time to settle on the main screen before its drawer is looked up.
        host.run(8000);
        NavigationView drawer = host.current.findViewById(R.id.activity_main_drawer);
        // Runs the item's handler directly, without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.where_is_my_car, 0);
        host.run(3000);
        assertTrue(host.current instanceof WhereIsMyCarActivity);

        ListView list = host.current.findViewById(R.id.where_i_parked_list);
        // Six were saved, so one is dropped from the history.
        assertEquals(5, list.getAdapter().getCount());
        // Turned, the history keeps its five.
        host.rotate();
        host.run(3000);
        // Rotation recreates the activity, so the list is looked up again instead of reusing the
        // destroyed one's view.
        list = host.current.findViewById(R.id.where_i_parked_list);
        assertEquals(5, list.getAdapter().getCount());
        // Joining every visible text with "|" lets the failure message show the whole screen.
        String texts = String.join("|", host.texts());
        assertTrue(texts, texts.contains("Quai de la Rivière") && texts.contains("Avenue de la Gare"));
        // The oldest point's address must be the one missing.
        assertTrue(texts, !texts.contains("Place de la Mairie"));

        AppHost.tap(list.getChildAt(0));
        host.run(2000);
        assertTrue(((WhereIsMyCarActivity) host.current).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PedestrianFragment));

        // Leaves the walking-route fragment so that the history header with its clear button is
        // reachable again.
        host.current.onBackPressed();
        host.run(500);
        AppHost.tap(host.current.findViewById(R.id.header_parking_history_clear));
        host.run(200);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive));
        host.run(1000);
        // Uses the list found after the rotation, which belongs to the live activity.
        assertEquals(0, list.getAdapter().getCount());
        List<ParkingLocation> left = new ArrayList<>();
        // The read reports through a callback, so the host runs for 500 ms before the result is
        // checked.
        DatabaseModule.getParkingLocationRepository(RuntimeEnvironment.getApplication()).getActiveParkingLocations(left::addAll);
        host.run(500);
        assertTrue(left.isEmpty());
    }
}
