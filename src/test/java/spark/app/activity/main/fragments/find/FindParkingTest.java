package spark.app.activity.main.fragments.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.spark.network.models.opngo.OpngoUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import spark.app.AppHost;
import spark.app.activity.find.results.ResultsActivity;
import spark.app.activity.find.results.info.views.CarParkAdapter;
import spark.app.activity.main.menu.settings.SettingsActivity;
import spark.app.misc.SharedManager;
import spark.app.parking.R;
import spark.app.pojos.local.routing.CarParkParkingOption;
import spark.app.view.search_address.AddressListView;
import stubserver.StubServer;

/** Find parking from Main's Find tab: destination, duration, the whisper, then Results. */
@RunWith(RobolectricTestRunner.class)
public class FindParkingTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        OpngoUser.getInstance().clear();
        AppHost.returningUser("find.user@example.com", "secret123");
        host = new AppHost();
        host.launch(null);
        host.run(8000);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private View find(int id) {
        return host.current.findViewById(id);
    }

    /** Types a destination into the search bar of Select destination. */
    private void searchFor(String text) {
        find(R.id.search_component_v_btn).performClick();
        host.run(1500);
        // Typed a letter at a time, as a user types.
        EditText field = (EditText) find(R.id.search_et_text);
        for (char letter : text.toCharArray()) {
            field.append(String.valueOf(letter));
        }
        runUntil(() -> addresses().getAdapter().getItemCount() > 0, 6000);
    }

    private androidx.recyclerview.widget.RecyclerView addresses() {
        return (androidx.recyclerview.widget.RecyclerView) find(R.id.address_list_rv_addresses);
    }

    /** Lets the app run until the condition holds (answers arrive in real time on a busy machine). */
    private void runUntil(java.util.function.BooleanSupplier condition, long maxMillis) {
        for (long t = 0; t < maxMillis && !condition.getAsBoolean(); t += 200) {
            host.run(200);
        }
    }

    @Test
    public void destinationAndDurationGiveTheRecommendationInResults() {
        SharedManager.getInstance().add("did_first_search", true);
        searchFor("Rue des Tilleuls");
        ((AddressListView) find(R.id.where_search_addresses)).onItemClick(null, 0);
        runUntil(() -> find(R.id.parking_duration_btn_go).isShown(), 5000);
        find(R.id.parking_duration_btn_go).performClick();
        runUntil(() -> host.current instanceof ResultsActivity, 8000);
        host.run(1000);
        // The whisper's street recommendation for the destination, with its odds.
        assertEquals(ResultsActivity.class, host.current.getClass());
        assertTrue(host.texts().toString(), host.texts().contains("8 Rue des Tilleuls, Valmoray, FR"));
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("chance to park on Rue des Tilleuls")));
        // The chosen address is kept first among the recent addresses.
        assertEquals(44.7312, SharedManager.getInstance().getAddresses().get(0).getLocation().getLatitude(), 1e-6);
    }

    /** Chooses an address of the server's geocoding results and its duration, then Go. */
    private void goTo(String text) {
        searchFor(text);
        ((AddressListView) find(R.id.where_search_addresses)).onItemClick(null, 0);
        runUntil(() -> find(R.id.parking_duration_btn_go).isShown(), 5000);
        find(R.id.parking_duration_btn_go).performClick();
        runUntil(() -> host.current instanceof ResultsActivity, 8000);
        host.run(1000);
    }

    /** Changes the recommendation priority in Settings, opened from Main's drawer, and comes back to Main. */
    private void choosePriority(String value) {
        Activity main = host.current;
        ((NavigationView) find(R.id.activity_main_drawer)).getMenu().performIdentifierAction(R.id.settings, 0);
        runUntil(() -> host.current instanceof SettingsActivity, 3000);
        List<Fragment> fragments = ((FragmentActivity) host.current).getSupportFragmentManager().getFragments();
        ListPreference priority = ((PreferenceFragmentCompat) fragments.get(fragments.size() - 1)).findPreference("select_parking_lot_preferred_from_list");
        priority.setValue(value);
        host.run(500);
        host.current.finish();
        host.current = main;
    }

    /** The names of the car parks the list shows, in its order. */
    private List<String> carParksShown() {
        RecyclerView list = (RecyclerView) find(R.id.carpark_list_rv);
        List<String> names = new ArrayList<>();
        for (CarParkParkingOption carPark : ((CarParkAdapter) list.getAdapter()).getItems()) {
            names.add(carPark.getParking().getName());
        }
        return names;
    }

    private void showCarParks() {
        find(R.id.street_info_ll_car_parks).performClick();
        runUntil(() -> find(R.id.carpark_list_rv) != null && ((RecyclerView) find(R.id.carpark_list_rv)).getAdapter() != null, 3000);
        host.run(500);
    }

    @Test
    public void carParkRecommendationAndTheCarParksInTheOrderOfThePriority() {
        SharedManager.getInstance().add("did_first_search", true);
        Activity main = host.current;
        choosePriority("1");
        goTo("Central Station");
        // The whisper's first recommendation is a car park near the station.
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Best parking now in a car park", "Parking Gare")));
        showCarParks();
        assertEquals(Arrays.asList("Parking Gare", "Parking Mairie", "Halles Car Park", "Arena Car Park"), carParksShown());

        // Cheapest first in Settings, and the same request again.
        host.current.finish();
        host.current = main;
        choosePriority("0");
        find(R.id.parking_duration_btn_go).performClick();
        runUntil(() -> host.current instanceof ResultsActivity, 8000);
        host.run(1000);
        showCarParks();
        assertEquals(Arrays.asList("Halles Car Park", "Parking Gare", "Parking Mairie", "Arena Car Park"), carParksShown());
    }
}
