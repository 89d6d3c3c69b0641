package spark.app.activity.main.fragments.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.spark.network.models.opngo.OpngoUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import spark.app.AppHost;
import spark.app.activity.find.results.ResultsActivity;
import spark.app.misc.SharedManager;
import spark.app.parking.R;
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
}
