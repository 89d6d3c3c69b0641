package spark.app.activity.main.fragments.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.spark.network.models.opngo.OpngoUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import spark.app.AppHost;
import spark.app.activity.main.MainActivity;
import spark.app.activity.navigation.NavigationActivity;
import spark.app.activity.opngo.account.unsigned.OpngoUnsignedActivity;
import spark.app.activity.opngo.reservation.details.BookingAccount;
import spark.app.activity.opngo.reservation.details.ReservationDetailsActivity;
import spark.app.dialog.AccessTypeDialog;
import spark.app.dialog.QRDialog;
import spark.app.misc.SharedManager;
import spark.app.parking.R;
import stubserver.StubServer;

/** The Book tab from the app's start: the reservations from the server, one opened, driven to; a new reservation. */
@RunWith(RobolectricTestRunner.class)
public class BookTabTest {
    private static final long START = System.currentTimeMillis() / 1000 + 3600;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        OpngoUser.getInstance().clear();
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        OpngoUser.getInstance().clear();
    }

    private void openBookTab() {
        host = new AppHost();
        host.launch(null);
        for (int i = 0; i < 40 && !(host.current instanceof MainActivity); i++) host.run(300);
        TabLayout tabs = host.current.findViewById(R.id.activity_main_tabs);
        tabs.getTabAt(2).select();
        host.run(1500);
    }

    @Test
    public void reservationFromTheServerOpensWithItsCodeAccessHelpAndQrAndIsCancelled() {
        BookingAccount.withVehicleAndCard();
        BookingAccount.reservation(START, 90);
        openBookTab();
        for (int i = 0; i < 30 && !host.texts().contains("Clio AB123CD"); i++) host.run(200);
        assertTrue(host.texts().toString(), host.texts().contains("Parking Mairie"));

        host.current.findViewById(R.id.item_reserve_rl_card).performClick();
        host.run(1000);
        assertTrue(host.current instanceof ReservationDetailsActivity);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Parking Mairie", "4821", "Clio AB123CD", "Cancel reservation")));

        host.current.findViewById(R.id.reservation_details_iv_access_qr).performClick();
        host.run(300);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof AccessTypeDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        host.run(300);
        host.current.findViewById(R.id.reservation_details_iv_vehicle_qr).performClick();
        host.run(300);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof QRDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        host.run(300);

        host.current.findViewById(R.id.reservation_details_tv_confirm).performClick();
        host.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive).performClick();
        for (int i = 0; i < 30 && !host.current.isFinishing(); i++) host.run(200);
        assertTrue(host.current.isFinishing());
        assertEquals(0, BookingAccount.held().size());
    }

    @Test
    public void driveToAReservationStartsTheNavigation() {
        BookingAccount.withVehicleAndCard();
        BookingAccount.reservation(START, 90);
        openBookTab();
        for (int i = 0; i < 30 && !host.texts().contains("Clio AB123CD"); i++) host.run(200);

        host.current.findViewById(R.id.item_reserve_rl_go).performClick();
        for (int i = 0; i < 30 && !(host.current instanceof NavigationActivity); i++) host.run(200);
        assertTrue(host.current + " " + host.texts(), host.current instanceof NavigationActivity);
    }

    @Test
    public void withoutAnAccountTheBookTabLeadsToRegistration() {
        SharedManager.getInstance().add("get_started", true);
        openBookTab();
        assertTrue(host.texts().toString(), host.texts().contains("You have no bookings yet."));

        reservations().findViewById(R.id.reservations_bar).findViewById(R.id.navigation_action_button).performClick();
        host.run(500);
        assertTrue(String.valueOf(host.current), host.current instanceof OpngoUnsignedActivity);
    }

    private View reservations() {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof BookFragment) return f.getView();
        }
        return null;
    }
}
