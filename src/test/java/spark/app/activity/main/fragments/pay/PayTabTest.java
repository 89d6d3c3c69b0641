package spark.app.activity.main.fragments.pay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.tabs.TabLayout;
import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import spark.app.AppHost;
import spark.app.activity.main.MainActivity;
import spark.app.parking.R;
import stubserver.StubServer;

/** The Pay tab's street payment, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTabTest {
    private static final String EMAIL = "alex.martin@example.com", PASSWORD = "secret123";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        OpngoUser.getInstance().clear();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void userWithVehicleAndCard(String card) {
        AppHost.returningUser(EMAIL, PASSWORD);
        OpngoAccountStore store = StoresModule.provideOpngoAccountStore();
        Object[] done = new Object[1];
        store.setVehicle(new Wait<>(done), EMAIL, PASSWORD, "ab-123-cd", "Clio");
        await(done);
        done[0] = null;
        store.addPaymentSource(new Wait<>(done), EMAIL, PASSWORD, "Alex Martin", card, "12/30", 123);
        await(done);
    }

    private void openPayTab() {
        host = new AppHost();
        host.launch(null);
        for (int i = 0; i < 30 && !(host.current instanceof MainActivity); i++) host.run(500);
        System.out.println("SCREEN0 " + host.current + " " + host.texts());
        TabLayout tabs = host.current.findViewById(R.id.activity_main_tabs);
        tabs.getTabAt(1).select();
        host.run(4000);
    }

    @Test
    public void explore() {
        userWithVehicleAndCard("4111 1111 1111 1111");
        openPayTab();
 host.current.findViewById(R.id.confirm_location_iv_find_location).performClick();
        host.run(3000);
        System.out.println("SCREEN " + host.current + " " + texts(pay()));
        host.current.findViewById(R.id.confirm_location_tv_confirm).performClick();
        host.run(3000);
        System.out.println("SCREEN2 " + host.current + " " + texts(pay()));
        host.current.findViewById(R.id.street_payment_tv_confirm).performClick();
        host.run(500);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + dtexts(d));
        d.findViewById(R.id.dialog_confirm_booking_tv_ok).performClick();
        host.run(2000);
        System.out.println("DIALOG2 " + dtexts(org.robolectric.shadows.ShadowDialog.getLatestDialog()));
        StubServer.setPaid(true);
        host.current.findViewById(R.id.street_payment_tv_confirm).performClick();
        host.run(500);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_booking_tv_ok).performClick();
        host.run(3000);
        System.out.println("SCREEN3 " + host.current + " " + texts(pay()));
    }

    private PayFragment pay() {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof PayFragment) return (PayFragment) f;
        }
        return null;
    }

    private static java.util.List<String> dtexts(android.app.Dialog d) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static java.util.List<String> texts(androidx.fragment.app.Fragment f) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(f.getView(), out);
        return out;
    }

    private static void collect(android.view.View view, java.util.List<String> texts) {
        if (view.getVisibility() != android.view.View.VISIBLE) return;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static void await(Object[] done) {
        for (int i = 0; i < 250 && done[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        if (!(done[0] instanceof Boolean)) throw new AssertionError(String.valueOf(done[0]));
    }

    private static class Wait<T> implements SparkCallback<T> {
        private final Object[] done;
        Wait(Object[] done) { this.done = done; }
        @Override public void onSuccess(T data) { done[0] = true; }
        @Override public void onError(SparkError error) { done[0] = error; }
        @Override public void onFailure(String message) { done[0] = message; }
    }
}
