/*
 * Starts the app from the launcher, waits for MainActivity, and opens its third tab, Book, to
 * drive reservations against the stub server. Tests that need an account prepare it through
 * BookingAccount: one vehicle, one card and a reservation at START. Tests without one only mark
 * GET STARTED as done. setUp clears the OpngoUser singleton, starts the stub server and places the
 * device; tearDown stops the server and clears the user again. Checks read the on-screen texts
 * through host.texts() and dialogs through ShadowDialog, while BookingAccount.held() shows what
 * the server still holds.
 */
package spark.app.activity.main.fragments.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.spark.network.models.opngo.OpngoUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import antistatic.spinnerwheel.AbstractWheel;

import spark.app.AppHost;
import spark.app.activity.find.results.ResultsActivity;
import spark.app.activity.main.MainActivity;
import spark.app.activity.navigation.NavigationActivity;
import spark.app.activity.opngo.account.unsigned.OpngoUnsignedActivity;
import spark.app.activity.opngo.reservation.details.BookingAccount;
import spark.app.activity.opngo.reservation.details.ReservationDetailsActivity;
import spark.app.dialog.AccessTypeDialog;
import spark.app.dialog.QRDialog;
import spark.app.misc.SharedManager;
import spark.app.parking.R;
import spark.app.view.opngo.reservation.TimeDisplayComponent;
import stubserver.StubServer;

/** The Book tab from the app's start: the reservations from the server, one opened, driven to; a new reservation. */
@RunWith(RobolectricTestRunner.class)
public class BookTabTest {
    /**
     * Epoch seconds one hour after the class loads. Because it is static, every test in the run
     * shares the same start.
     */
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
        // Polls up to 40 × 300 ms (12 s) for Main, then selects tab index 2 and gives the list 1.5
        // s to load.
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
        // The vehicle's text shows once the reservations have arrived, so up to 30 × 200 ms (6 s)
        // is spent waiting for it before the car park is checked.
        for (int i = 0; i < 30 && !host.texts().contains("Clio AB123CD"); i++) host.run(200);
        assertTrue(host.texts().toString(), host.texts().contains("Parking Mairie"));

        AppHost.tap(host.current.findViewById(R.id.item_reserve_rl_card));
        host.run(1000);
        assertTrue(host.current instanceof ReservationDetailsActivity);
        List<String> texts = host.texts();
        // Every one of these texts must be on the details screen.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Parking Mairie", "4821", "Clio AB123CD", "Cancel reservation")));

        AppHost.tap(host.current.findViewById(R.id.reservation_details_iv_access_qr));
        host.run(300);
        // The dialog itself is the failure message, so a failed check names the dialog that did
        // show.
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof AccessTypeDialog && ShadowDialog.getLatestDialog().isShowing());
        // Each dialog is closed before the next tap, so the tap reaches the details screen and the
        // latest dialog is the new one.
        ShadowDialog.getLatestDialog().dismiss();
        host.run(300);
        AppHost.tap(host.current.findViewById(R.id.reservation_details_iv_vehicle_qr));
        host.run(300);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof QRDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        host.run(300);

        AppHost.tap(host.current.findViewById(R.id.reservation_details_tv_confirm));
        host.run(300);
        // The confirm tap opens a confirmation dialog, and its positive button carries out the
        // cancellation.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive));
        for (int i = 0; i < 30 && !host.current.isFinishing(); i++) host.run(200);
        assertTrue(host.current.isFinishing());
        // The cancellation reached the stub server: it holds no reservation any more.
        assertEquals(0, BookingAccount.held().size());
    }

    @Test
    public void driveToAReservationStartsTheNavigation() {
        BookingAccount.withVehicleAndCard();
        BookingAccount.reservation(START, 90);
        openBookTab();
        for (int i = 0; i < 30 && !host.texts().contains("Clio AB123CD"); i++) host.run(200);

        // The card's Go row; navigation starts within up to 6 s.
        AppHost.tap(host.current.findViewById(R.id.item_reserve_rl_go));
        for (int i = 0; i < 30 && !(host.current instanceof NavigationActivity); i++) host.run(200);
        assertTrue(host.current + " " + host.texts(), host.current instanceof NavigationActivity);
    }

    @Test
    public void withoutAnAccountTheBookTabLeadsToRegistration() {
        // No BookingAccount setup here, so the app has no OPnGO account and the Book tab starts
        // empty.
        SharedManager.getInstance().add("get_started", true);
        openBookTab();
        assertTrue(host.texts().toString(), host.texts().contains("You have no bookings yet."));

        AppHost.tap(reservations().findViewById(R.id.reservations_bar).findViewById(R.id.navigation_action_button));
        host.run(500);
        assertTrue(String.valueOf(host.current), host.current instanceof OpngoUnsignedActivity);
    }

    private View reservations() {
        // Returns the root view of the BookFragment among Main's fragments, or null if none is
        // attached.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof BookFragment) return f.getView();
        }
        return null;
    }

    @Test
    public void newPrebookingForATimeRangeAndADestinationGivesBookableCarParks() {
        SharedManager.getInstance().add("get_started", true);
        openBookTab();
        AppHost.tap(host.current.findViewById(R.id.reservations_iv_add));
        host.run(1500);
        View page = reservations();
        // Prebooking chosen, the monthly plan dimmed and off.
        assertEquals(0.5f, page.findViewById(R.id.reservation_ll_monthly_plan).getAlpha(), 0f);
        assertFalse(page.findViewById(R.id.reservation_monthly_plan_v).isEnabled());
        assertTrue(page.findViewById(R.id.reservation_pre_booking_v).isEnabled());

        // From the next half hour after the coming one, until 14:30 the next day: 27 hours.
        AppHost.tap(page.findViewById(R.id.reserve_time_tdc_until).findViewById(R.id.time_display_ll_time));
        host.run(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((AbstractWheel) picker.findViewById(R.id.time_picker_wvv_hours)).setCurrentItem(14 * 4 + 2);
        AppHost.tap(picker.findViewById(R.id.time_picker_tv_done));
        host.run(300);
        // The expected hours come from the start actually shown, not a fixed number. A start at
        // 11:30 gives 14:30 the next day, 27 hours later, formatted as "27.0 h" with a period in
        // any locale. Seconds and milliseconds carry over from the start.
        long from = ((TimeDisplayComponent) page.findViewById(R.id.reserve_time_tdc_from)).getDisplayTime();
        Calendar until = Calendar.getInstance();
        until.setTimeInMillis(from);
        until.add(Calendar.DAY_OF_MONTH, 1);
        until.set(Calendar.HOUR_OF_DAY, 14);
        until.set(Calendar.MINUTE, 30);
        String hours = String.format(Locale.US, "%.1f h", (until.getTimeInMillis() - from) / 3600000.0);

        AppHost.tap(page.findViewById(R.id.reservation_tv_address));
        host.run(1500);
        EditText field = page.findViewById(R.id.search_et_text);
        // Typed a letter at a time so the search reacts as it does to a user.
        for (char letter : "Town Hall".toCharArray()) field.append(String.valueOf(letter));
        RecyclerView addresses = page.findViewById(R.id.address_list_rv_addresses);
        // Waits up to 6 s for suggestions before tapping the first row.
        for (int i = 0; i < 30 && addresses.getAdapter().getItemCount() == 0; i++) host.run(200);
        AppHost.tap(addresses.getChildAt(0));
        // Waits up to 8 s for Results, then gives it 1 s more to fill in.
        for (int i = 0; i < 40 && !(host.current instanceof ResultsActivity); i++) host.run(200);
        host.run(1000);

        List<String> texts = host.texts();
        assertTrue(texts.toString(), host.current instanceof ResultsActivity && texts.contains("Town Hall"));
        // The bookable car park for the whole range.
        assertTrue(texts.toString(), texts.contains("Parking Mairie") && texts.stream().anyMatch(t -> t.endsWith(" for " + hours)));
        // Neither of the other car parks may show for this range.
        assertFalse(texts.toString(), texts.contains("Halles Car Park") || texts.contains("Arena Car Park"));

        // Booking it without an account: the register prompt.
        click(host.current.getWindow().getDecorView(), "Book");
        host.run(500);
        assertTrue(String.valueOf(host.current), host.current instanceof OpngoUnsignedActivity);
    }

    /** Clicks the visible view showing the text (or its nearest clickable parent). */
    private static boolean click(View view, String text) {
        // Hidden views and all their children are skipped, so a screen left behind under the
        // current one is never tapped.
        if (!view.isShown()) return false;
        // contentEquals compares the characters only, so styled text still matches; the first
        // match found depth-first wins.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            AppHost.tap(target);
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
