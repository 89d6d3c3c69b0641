/*
 * Drives a new parking booking end to end under Robolectric: the booking deep link opens
 * ReservationDetailsActivity, the vehicle, card and phone are changed through bottom popups, and
 * the confirm flow is run against StubServer. openNewBooking launches the link and waits for the
 * first prebooking, and awaitPrebooked is called again after every change because each change asks
 * for a new prebooking. The host field is created in openNewBooking, so every test must call it
 * first. The OpngoUser singleton is cleared in setUp and tearDown so no signed-in state leaks
 * between tests.
 */
package spark.app.activity.opngo.reservation.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.ParkingSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import spark.app.AppHost;
import spark.app.activity.navigation.NavigationActivity;
import spark.app.dialog.BookingConfirmedDialog;
import spark.app.dialog.ConfirmBookingDialog;
import spark.app.dialog.loading_indicator.PayingDialog;
import spark.app.parking.R;
import spark.app.view.popup.BottomPopupComponent;
import spark.app.views.errors.ErrorDialog;
import stubserver.StubServer;

/** Reservation details of a new booking, from the booking deep link: prebooked, changed in the popups, confirmed. */
@RunWith(RobolectricTestRunner.class)
public class ReservationDetailsTest {
    /**
     * Unix time in seconds one day from now, so the booking always starts in the future; the
     * link's duration=2 makes the expected end START + 7200.
     */
    private static final long START = System.currentTimeMillis() / 1000 + 86400;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // The account singleton outlives the activity, so it is emptied before the stub server and
        // device are set up.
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

    @Test
    public void newBookingIsPrebookedChangedInThePopupsAndItsUnpaidAnswerShown() {
        // The field host is only assigned in openNewBooking, so this call has to come before any
        // use of host.
        openNewBooking();
        // The asset from the server, then the prebooking's price for 2 hours at 0.50 € a quarter.
        assertEquals(host.texts().toString(), "Confirm and pay 4.00 €", confirm().getText().toString());

        // Picking a vehicle replaces the one named in the link; pick(1) taps the second row, and
        // its name is read before the new prebooking answers.
        AppHost.tap(host.current.findViewById(R.id.reservation_details_rl_vehicle));
        assertEquals("Zoe", text(pick(1), R.id.item_vehicle_tv_name));
        awaitPrebooked();
        assertEquals("Zoe EF456GH", ((TextView) host.current.findViewById(R.id.reservation_details_tv_vehicle)).getText().toString());

        // The default card id is read before the change so the test can show that picking the
        // second card row replaced it.
        int card = OpngoUser.getInstance().getDefaultCardId();
        AppHost.tap(host.current.findViewById(R.id.reservation_details_rl_card));
        pick(1);
        awaitPrebooked();
        assertNotEquals(card, OpngoUser.getInstance().getDefaultCardId());

        AppHost.tap(host.current.findViewById(R.id.reservation_details_rl_phone));
        assertEquals("+33600000000", text(pick(0), R.id.item_phone_tv_phone));
        awaitPrebooked();

        // Confirming first shows ConfirmBookingDialog; 300 ms lets it appear before
        // getLatestDialog is read.
        AppHost.tap(confirm());
        host.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmBookingDialog);
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Car park: Parking Mairie"));
        AppHost.tap(dialog.findViewById(R.id.dialog_confirm_booking_tv_ok));
        // The paying indicator shows while the charge is asked (a quick answer may already have closed it).
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof PayingDialog));
        // Waits at most 40 × 100 ms = 4 s. StubServer.setPaid(true) is not called here, so the
        // charge is refused and the error dialog is expected.
        for (int i = 0; i < 40 && !(ShadowDialog.getLatestDialog() instanceof ErrorDialog); i++) host.run(100);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ErrorDialog && dialog.isShowing());
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Payment is not enabled on this server: no charge was made."));
    }

    @Test
    public void paidBookingIsConfirmedAndHeldOnTheServerForTheLinksTimeAndDuration() {
        // Same launch as the unpaid test, but the server is set to accept the charge before
        // confirm is tapped.
        openNewBooking();
        StubServer.setPaid(true);
        AppHost.tap(confirm());
        host.run(300);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_booking_tv_ok));
        // Up to 4 s for the confirmation dialog, which must show the same 4.00 € price as the
        // prebooking.
        for (int i = 0; i < 40 && !(ShadowDialog.getLatestDialog() instanceof BookingConfirmedDialog); i++) host.run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof BookingConfirmedDialog && dialog.isShowing());
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("4.00 €"));

        // The server must hold exactly one session, reserved for the link's plate from START to
        // START + 2 × 3600, with the duration read in hours.
        List<ParkingSession> held = BookingAccount.held();
        assertEquals(1, held.size());
        assertEquals("RESERVED AB123CD " + START + " " + (START + 2 * 3600), held.get(0).getStatus() + " " + held.get(0).getSubject()
                + " " + held.get(0).getStartTime() + " " + held.get(0).getAnticipatedStopTime());
    }

    /**
     * Returns the first launched activity so a caller can reach its views after the details screen
     * opens on top of it.
     */
    private Activity openNewBooking() {
        BookingAccount.withVehicleAndCard();
        host = new AppHost();
        // The link carries the account credentials, the vehicle, the car park id and position, the
        // start time in seconds and the duration.
        Activity main = host.launch("pollyapp://booking/3rdparty?provider=polly&mail=lea@example.com&password=secret123"
                + "&vehicleName=Clio&vehiclePlate=AB123CD&id=101&lat=44.7304&lon=4.5908&startTime=" + START + "&duration=2");
        // Waits at most 75 × 200 ms = 15 s for the link's sign-in and lookups to reach the details
        // screen.
        for (int i = 0; i < 75 && !(host.current instanceof ReservationDetailsActivity); i++) host.run(200);
        awaitPrebooked();
        return main;
    }

    @Test
    public void bookingMadeHereIsListedWithItsCarParkAndDrivenTo() {
        // The main activity's third tab is selected before booking so that going back after the
        // confirmation lands on the list of bookings.
        Activity main = openNewBooking();
        ((TabLayout) main.findViewById(R.id.activity_main_tabs)).getTabAt(2).select();
        host.run(1000);
        StubServer.setPaid(true);
        AppHost.tap(confirm());
        host.run(300);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_booking_tv_ok));
        for (int i = 0; i < 40 && !(ShadowDialog.getLatestDialog() instanceof BookingConfirmedDialog); i++) host.run(100);
        // The confirmation's view button closes the details screen, which the isFinishing check
        // proves.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_booking_confirmed_tv_view));
        assertTrue(host.current.isFinishing());

        host.back();
        host.run(500);
        assertTrue(host.texts().toString(), host.texts().contains("Parking Mairie"));
        // The go button on the listed booking should start navigation; the loop allows up to 30 ×
        // 200 ms = 6 s.
        AppHost.tap(host.current.findViewById(R.id.item_reserve_rl_go));
        for (int i = 0; i < 30 && !(host.current instanceof NavigationActivity); i++) host.run(200);
        assertTrue(host.current + " " + host.texts(), host.current instanceof NavigationActivity);
    }

    /** Runs until the prebooking's answer has enabled the confirm button again. */
    private void awaitPrebooked() {
        host.run(300);
        // Both conditions are needed: the button is enabled and shows a € price only once the
        // answer has arrived. The wait is 300 ms plus at most 50 × 200 ms, about 10.3 s.
        for (int i = 0; i < 50 && !(confirm().isEnabled() && confirm().getText().toString().contains("€")); i++) host.run(200);
    }

    /**
     * Looked up on host.current at every call, so it follows whichever activity is in front.
     */
    private TextView confirm() {
        return host.current.findViewById(R.id.reservation_details_tv_confirm);
    }

    /** Taps the row of the open bottom popup's list; returns the row. */
    private View pick(int row) {
        // 600 ms lets the popup open and lay out its list. getChildAt counts laid-out children, so
        // row must be a visible row.
        host.run(600);
        View item = AppHost.find(host.current.getWindow().getDecorView(), BottomPopupComponent.class, RecyclerView.class).getChildAt(row);
        AppHost.tap(item);
        return item;
    }

    /**
     * Reads the text of the TextView with the given id inside a popup row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}
