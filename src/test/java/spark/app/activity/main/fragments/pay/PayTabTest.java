/*
 * Drives the app under Robolectric from its launch to the Pay tab against a local stub server, and
 * checks street payment end to end: the zone under the pin, the server's quotes, refused and
 * accepted payments, session timers and extension, card and vehicle choice, and the screens shown
 * when the zone, vehicle, card or account is missing. Each test first seeds the server account
 * directly through the network stores, then opens the tab with openPayTab and polls the UI with
 * until, because server answers come back on real threads. Store callbacks reach the test thread
 * through a one-slot array that Wait fills and await polls. setUp clears the shared user and
 * starts a fresh server, and tearDown stops it, so no server state carries over from one test to
 * the next.
 */
package spark.app.activity.main.fragments.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import spark.app.AppHost;
import spark.app.activity.main.MainActivity;
import spark.app.activity.opngo.account.sign.up.resume.OpngoContinueRegistrationActivity;
import spark.app.activity.opngo.account.sign.up.vehicle.OpngoAddVehicleActivity;
import spark.app.activity.opngo.account.unsigned.OpngoUnsignedActivity;
import spark.app.misc.SharedManager;
import spark.app.parking.R;
import spark.app.view.popup.ExtendStreetParkingBP;
import stubserver.StubServer;

/** The Pay tab's street payment, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTabTest {
    /**
     * These are used both to register the returning user and in every direct store call, so the
     * account the app loads is the one the test seeded.
     */
    private static final String EMAIL = "alex.martin@example.com", PASSWORD = "secret123";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // The user singleton is static and lives as long as the JVM, so it is cleared before each
        // test rather than carried over from the last one.
        OpngoUser.getInstance().clear();
        AppHost.installProviders();
        AppHost.startServer();
        // The Centre-zone tests rely on this default position; one test restarts the server and
        // moves the device.
        AppHost.device(AppHost.LAT, AppHost.LON, true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Seeds the vehicle first and then the card, and awaits each, so both exist on the server
     * before the app launches and loads the account.
     */
    private void userWithVehicleAndCard(String card) {
        AppHost.returningUser(EMAIL, PASSWORD);
        OpngoAccountStore store = StoresModule.provideOpngoAccountStore();
        // A one-slot array lets the callback hand its outcome back to this thread; await reads it.
        Object[] done = new Object[1];
        store.setVehicle(new Wait<>(done), EMAIL, PASSWORD, "ab-123-cd", "Clio");
        await(done);
        // await stops as soon as the slot is non-null, so the true left by the first call must be
        // cleared, or the second call would not be waited for.
        done[0] = null;
        store.addPaymentSource(new Wait<>(done), EMAIL, PASSWORD, "Alex Martin", card, "12/30", "123");
        await(done);
    }

    private void openPayTab() {
        host = new AppHost();
        host.launch(null);
        // Startup may pass through other screens first, so this polls for MainActivity for up to
        // 30 steps of 500 ms.
        for (int i = 0; i < 30 && !(host.current instanceof MainActivity); i++) host.run(500);
        TabLayout tabs = host.current.findViewById(R.id.activity_main_tabs);
        // Tab index 1 is the second tab, whose fragment pay() looks up.
        tabs.getTabAt(1).select();
        host.run(2000);
        // The city arrives after the map's first stop: the user re-centres on the device's location.
        AppHost.tap(host.current.findViewById(R.id.confirm_location_iv_find_location));
        host.run(3000);
    }

    @Test
    public void paysForTheZoneUnderThePin() {
        userWithVehicleAndCard("4111 1111 1111 1111");
        openPayTab();
        // until never fails by itself, so after each wait an assertion is what reports a timeout.
        until(() -> texts(pay()).containsAll(Arrays.asList("Centre", "Town Hall", "Valmoray")));
        assertTrue(texts(pay()).containsAll(Arrays.asList("Centre", "Town Hall", "Valmoray")));

        AppHost.tap(host.current.findViewById(R.id.confirm_location_tv_confirm));
        until(() -> texts(pay()).contains("Book now 0.60€"));
        // The server's quote for the Centre zone, 15 minutes at first.
        assertTrue(texts(pay()).containsAll(Arrays.asList("Book now 0.60€", "Clio AB123CD")));

        // The paid flag has not been set yet, so this confirmation is answered by the no-charge
        // dialog and no session starts.
        confirm();
        assertTrue(dialogTexts().contains("Payment is not enabled on this server: no charge was made."));

        StubServer.setPaid(true);
        // The same screen is confirmed again once the server accepts payments, and this time
        // confirm ends on the session screen.
        confirm();
        String timer = ((TextView) host.current.findViewById(R.id.street_session_tv_timer)).getText().toString();
        // Under 15 minutes left, however long the server took to answer.
        assertTrue(timer, timer.matches("00:1[34]:\\d\\d"));

        // Stopping the session ends in the confirmation dialog, which is looked up on the latest
        // dialog.
        AppHost.tap(host.current.findViewById(R.id.street_session_ll_stop));
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_street_pay_confirmed_tv_ok) != null);
        assertNotNull(dialogTexts().toString(), ShadowDialog.getLatestDialog().findViewById(R.id.dialog_street_pay_confirmed_tv_ok));
    }

    @Test
    public void theQuoteIsTheServersForTheTabsZone() {
        userWithVehicleAndCard("4111 1111 1111 1111");
        openPayTab();
        AppHost.tap(host.current.findViewById(R.id.confirm_location_tv_confirm));
        // The test waits for both the tab view and the first 15-minute quote before it switches
        // tabs, so each later equality check starts from a settled quote.
        until(() -> host.current.findViewById(R.id.svp_tab_end) != null && text(R.id.street_payment_tv_confirm).equals("Book now 0.60€"));
        // A resident pays by the day in the resident zone: the server's quote for one day of VAL-CENTRE_RES.
        AppHost.tap(host.current.findViewById(R.id.svp_tab_end));
        until(() -> text(R.id.street_payment_tv_confirm).equals("Book now 1.50€"));
        assertEquals("Book now 1.50€", text(R.id.street_payment_tv_confirm));
        // Switching back asks for the first tab's quote again rather than keeping the day price.
        AppHost.tap(host.current.findViewById(R.id.svp_tab_start));
        until(() -> text(R.id.street_payment_tv_confirm).equals("Book now 0.60€"));
        assertEquals("Book now 0.60€", text(R.id.street_payment_tv_confirm));
    }

    @Test
    public void activeSessionIsListedOpenedAndExtended() {
        userWithVehicleAndCard("4111 1111 1111 1111");
        // The session is started straight on the server with the paid flag on, then the flag is
        // turned off, so only the app's later extension attempt is refused.
        StubServer.setPaid(true);
        Object[] done = new Object[1];
        StoresModule.provideOpngoParkingStore().startOnStreetParking(new Wait<>(done), "VAL-CENTRE", "VALPARK", "AB123CD", 30, EMAIL, PASSWORD);
        await(done);
        StubServer.setPaid(false);
        openPayTab();
        // The session exists before launch, so the location screen counts one active session.
        until(() -> text(R.id.confirm_location_tv_active).equals("1"));
        assertEquals("1", text(R.id.confirm_location_tv_active));

        AppHost.tap(host.current.findViewById(R.id.confirm_location_iv_parking_list));
        until(() -> host.current.findViewById(R.id.item_session_rl_card) != null);
        View card = host.current.findViewById(R.id.item_session_rl_card);
        // The texts are read from the card's parent, so the zone and vehicle are found even if
        // they are drawn beside the card.
        List<String> item = AppHost.texts((View) card.getParent());
        assertTrue(item.toString(), item.containsAll(Arrays.asList("Centre", "Clio AB123CD")));
        AppHost.tap(card);
        until(() -> host.current.findViewById(R.id.street_session_tv_timer) != null);
        String timer = ((TextView) host.current.findViewById(R.id.street_session_tv_timer)).getText().toString();
        // Some seconds of the 30-minute session have already passed, so the minutes read 29.
        assertTrue(timer, timer.startsWith("00:29:"));

        // Extend: the zone is checked, the first later end time quoted (45 minutes in all), then confirmed.
        AppHost.tap(host.current.findViewById(R.id.street_session_ll_extend));
        // The confirm button is polled until it is enabled, which shows the zone check and quote
        // have finished.
        until(() -> extendConfirm() != null && extendConfirm().isEnabled());
        TextView extend = extendConfirm();
        assertTrue(AppHost.texts(host.current.getWindow().getDecorView()).toString(),
                AppHost.texts(host.current.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("1.80€ / ")));
        AppHost.tap(extend);
        // This gives the booking confirmation dialog time to open before its OK button is looked
        // up.
        host.run(500);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_booking_tv_ok));
        // The paid flag is still off, so the extension is refused and the timer keeps its old end.
        until(() -> dialogTexts().contains("Payment is not enabled on this server: no charge was made."));
        assertTrue(dialogTexts().contains("Payment is not enabled on this server: no charge was made."));

        StubServer.setPaid(true);
        AppHost.tap(extend);
        host.run(500);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_booking_tv_ok));
        // With payments accepted, the end moves to 45 minutes after the start, so the minutes read
        // 44.
        until(() -> text(R.id.street_session_tv_timer).startsWith("00:44:"));
        timer = text(R.id.street_session_tv_timer);
        assertTrue(timer, timer.startsWith("00:44:"));
    }

    @Test
    public void amexIsRefusedAndTheOtherCardAndVehicleArePicked() {
        // The refused card is seeded first, and a second card and a second vehicle are added after
        // it, so the app starts on the refused card and the first vehicle.
        userWithVehicleAndCard("3782 822463 10005");
        Object[] done = new Object[1];
        OpngoAccountStore store = StoresModule.provideOpngoAccountStore();
        store.addPaymentSource(new Wait<>(done), EMAIL, PASSWORD, "Alex Martin", "4111 1111 1111 1111", "12/30", "123");
        await(done);
        // The slot still holds true from the call before and is cleared so that the next await
        // really waits.
        done[0] = null;
        store.setVehicle(new Wait<>(done), EMAIL, PASSWORD, "ef-456-gh", "Twingo");
        await(done);
        openPayTab();
        AppHost.tap(host.current.findViewById(R.id.confirm_location_tv_confirm));
        until(() -> host.current.findViewById(R.id.street_payment_tv_credit_card) != null && text(R.id.street_payment_tv_confirm).startsWith("Book now"));
        TextView card = host.current.findViewById(R.id.street_payment_tv_credit_card);
        // The first seeded card is the one selected, shown by its kind and last four digits.
        assertEquals("American Express 0005", card.getText().toString());

        // AMEX is refused: its dialog leads to the other cards; the one picked goes first on the server.
        AppHost.tap(host.current.findViewById(R.id.street_payment_tv_confirm));
        host.run(500);
        assertTrue(dialogTexts().contains(host.current.getString(R.string.on_street_payment_AMEX_not_supported_popup_body)));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive));
        host.run(1000);
        // Item 0 of the card popup is the other card, the only one left in the list the refusal
        // dialog leads to.
        tapItem(host.current.getString(R.string.opngo_services__cradit_card_header), 0);
        until(() -> card.getText().toString().equals("Visa 1111"));
        assertEquals("Visa 1111", card.getText().toString());
        OpngoUser[] account = new OpngoUser[1];
        done[0] = null;
        // The account is stored before super.onSuccess marks the slot done, so await never returns
        // while account[0] is still empty.
        store.getAccount(new Wait<ObjectResponse<OpngoUser>>(done) {
            @Override public void onSuccess(ObjectResponse<OpngoUser> data) { account[0] = data.getData(); super.onSuccess(data); }
        }, EMAIL, PASSWORD);
        await(done);
        // The server reports the picked card first, and its description masks all but the last
        // four digits.
        assertEquals("Visa XXXX1111", account[0].getCreditCards().get(0).getDescription());

        AppHost.tap(host.current.findViewById(R.id.street_payment_ll_vehicle));
        host.run(1000);
        // Item 1 of the vehicle popup is the second vehicle seeded.
        tapItem(host.current.getString(R.string.opngo_services__my_vehicles), 1);
        until(() -> text(R.id.street_payment_tv_confirm).startsWith("Book now"));
        assertEquals("Twingo EF456GH", ((TextView) host.current.findViewById(R.id.street_payment_tv_vehicle)).getText().toString());

        AppHost.tap(host.current.findViewById(R.id.street_payment_tv_confirm));
        host.run(500);
        // With an accepted card the booking confirmation opens; it is cancelled so that no session
        // is started.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_booking_tv_ok));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_booking_tv_cancel));
        host.run(300);

        // The popups' add button: a vehicle is added on its screen.
        AppHost.tap(host.current.findViewById(R.id.street_payment_ll_vehicle));
        host.run(1000);
        // The popup's add button is found as its first ImageView, and tapping it opens the
        // add-vehicle screen.
        AppHost.tap(find(popup(host.current.getString(R.string.opngo_services__my_vehicles)), android.widget.ImageView.class));
        host.run(500);
        assertTrue(host.current instanceof OpngoAddVehicleActivity);
    }

    @Test
    public void withoutAccountProvidersAwayFromZonesAndSignInInAZone() throws Exception {
        // The city's street parking also sold by other providers, as in a city of another theme.
        StubServer.stop();
        // The setUp server is stopped, and a temporary copy of the city data is written with its
        // theme value replaced.
        java.nio.file.Path city = java.nio.file.Files.createTempFile("city", ".json");
        java.nio.file.Files.write(city, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/city.json")),
                java.nio.charset.StandardCharsets.UTF_8).replace("\"theme\": \"opngo\"", "\"theme\": \"valmoray\"").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The property is set only while the server starts and then cleared, so later tests load
        // the default city data.
        System.setProperty("stubserver.data", city.toString());
        AppHost.startServer();
        System.clearProperty("stubserver.data");
        // 480 m west of the Centre zone.
        AppHost.device(AppHost.LAT, 4.5800, true);
        SharedManager.getInstance().add("get_started", true);
        openPayTab();
        TextView button = host.current.findViewById(R.id.confirm_location_tv_confirm);
        // Away from every zone, the confirm button offers the other parking providers instead of a
        // payment.
        until(() -> button.getText().toString().equals(host.current.getString(R.string.on_street_payment__additional_parking_providers)));
        assertEquals(host.current.getString(R.string.on_street_payment__additional_parking_providers), button.getText().toString());
        AppHost.tap(button);
        host.run(500);
        androidx.recyclerview.widget.RecyclerView providers = host.current.findViewById(R.id.confirm_location_redirects_list);
        assertEquals(Arrays.asList("Park with ValPark", "Park with Valmoray Ville"), AppHost.texts(providers));

        // The provider's app is not installed: its store page; installed: its scheme with the car's place.
        AppHost.tap(providers.getChildAt(0));
        // nextStartedOutside polls for the intent, because the start reaches the shadow
        // application only after the looper runs.
        assertEquals("market://details?id=fr.valpark.pay", nextStartedOutside().getDataString());
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
        app.packageName = "fr.valpark.pay";
        // Installing a package under the provider's name makes the next tap open the provider's
        // own scheme instead of its store page.
        shadowOf(host.current.getPackageManager()).installPackage(app);
        AppHost.tap(providers.getChildAt(0));
        assertEquals("valpark://park?lat=44.73&lon=4.58&lang=en", nextStartedOutside().getDataString());
        // A provider with a web page only: the page opens on the screen.
        AppHost.tap(providers.getChildAt(1));
        host.run(500);
        android.webkit.WebView web = host.current.findViewById(R.id.confirm_location_redirect_website);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("https://stationnement.valmoray.example/?lat=44.73&lon=4.58", shadowOf(web).getLastLoadedUrl());

        // Back closes the page and the providers; in a zone (near its corner: the app measures the way to a zone
        // by its outline's points), without an account: the sign-in screen.
        View list = host.current.findViewById(R.id.confirm_location_redirects_list_container);
        // Each back press closes one layer: first the web page, then the providers list. Three
        // tries are enough, and the loop stops once the list is hidden.
        for (int i = 0; i < 3 && list.isShown(); i++) {
            host.current.onBackPressed();
            host.run(500);
        }
        // The device is moved into a zone and the user re-centres on it, so the button is
        // recomputed for the new place.
        AppHost.device(44.7273, 4.5863, true);
        AppHost.tap(host.current.findViewById(R.id.confirm_location_iv_find_location));
        until(() -> button.getText().toString().equals(host.current.getString(R.string.on_street_payment__act_btn_register_to_continue)));
        assertEquals(host.current.getString(R.string.on_street_payment__act_btn_register_to_continue), button.getText().toString());
        AppHost.tap(button);
        host.run(500);
        // With no account, the button leads to the sign-in screen.
        assertTrue(host.current instanceof OpngoUnsignedActivity);
    }

    @Test
    public void withoutVehicleOrCardTheZoneLeadsToRegistration() {
        // The user is signed in with no vehicle or card seeded, so the zone's button asks them to
        // finish registering.
        AppHost.returningUser(EMAIL, PASSWORD);
        openPayTab();
        TextView button = host.current.findViewById(R.id.confirm_location_tv_confirm);
        until(() -> button.getText().toString().equals(host.current.getString(R.string.on_street_payment__act_btn_register_to_continue)));
        assertEquals(host.current.getString(R.string.on_street_payment__act_btn_register_to_continue), button.getText().toString());
        AppHost.tap(button);
        host.run(500);
        assertTrue(host.current instanceof OpngoContinueRegistrationActivity);
    }

    /** Confirms the payment and waits for the answer: an error dialog or the session screen. */
    private void confirm() {
        AppHost.tap(host.current.findViewById(R.id.street_payment_tv_confirm));
        host.run(500);
        // The confirmation dialog is kept, so that any later dialog, such as the error, can be
        // told apart from it.
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        AppHost.tap(asked.findViewById(R.id.dialog_confirm_booking_tv_ok));
        // The answer is either a different latest dialog, meaning an error, or the session timer
        // view, meaning success. The extra 500 ms lets either one finish drawing.
        until(() -> ShadowDialog.getLatestDialog() != asked || host.current.findViewById(R.id.street_session_tv_timer) != null);
        host.run(500);
    }

    /** Lets the app run until the condition holds (answers come in real time, slower under load), at most 15 s of its clock. */
    private void until(java.util.function.BooleanSupplier condition) {
        // At most 75 steps of 200 ms, or 15 s of the app's clock, and it returns quietly whether
        // or not the condition ever held.
        for (int i = 0; i < 75 && !condition.getAsBoolean(); i++) host.run(200);
    }

    private String text(int id) {
        // The id must name a TextView on the current screen; if the view is absent, the call
        // throws instead of returning null.
        return ((TextView) host.current.findViewById(id)).getText().toString();
    }

    /** Taps an item of the bottom popup whose title is given, as a finger does (the list takes single taps). */
    private void tapItem(String title, int position) {
        // The popup is found by its title, its first RecyclerView is tapped at the child position
        // given, and positions count only the rows laid out.
        AppHost.tap(((androidx.recyclerview.widget.RecyclerView) find(popup(title), androidx.recyclerview.widget.RecyclerView.class)).getChildAt(position));
    }

    /** The next activity started outside this app, as the app runs on (host.run lets such starts go by). */
    private android.content.Intent nextStartedOutside() {
        android.content.Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            // Each round sleeps 20 ms of real time for work on other threads, then moves the main
            // looper on by 100 ms. After 50 rounds with no start it returns null.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            next = shadowOf(host.current.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private View popup(String title) {
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        host.current.getWindow().getDecorView().findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        // The last view whose text matches the title is taken, and its parents are walked up to
        // the enclosing BottomPopupComponent. The title must be shown, or the lookup at index -1
        // throws.
        View popup = titles.get(titles.size() - 1);
        while (!(popup instanceof spark.app.view.popup.BottomPopupComponent)) popup = (View) popup.getParent();
        return popup;
    }

    /** The extend popup's confirm button, once the popup is shown. */
    private TextView extendConfirm() {
        View popup = find(host.current.getWindow().getDecorView(), ExtendStreetParkingBP.class);
        java.util.ArrayList<View> out = new java.util.ArrayList<>();
        // This returns null until the popup is in the window and shows its confirm text, so the
        // caller can poll it.
        if (popup != null) popup.findViewsWithText(out, host.current.getString(R.string.extend_street_parking__confirm), View.FIND_VIEWS_WITH_TEXT);
        return out.isEmpty() ? null : (TextView) out.get(0);
    }

    private static View find(View view, Class<? extends View> type) {
        // The null middle argument is passed through to AppHost.find as it stands.
        return AppHost.find(view, null, type);
    }

    private List<String> dialogTexts() {
        return AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private PayFragment pay() {
        // This returns null while MainActivity has no PayFragment attached yet.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof PayFragment) return (PayFragment) f;
        }
        return null;
    }

    private static List<String> texts(androidx.fragment.app.Fragment f) {
        return AppHost.texts(f.getView());
    }

    private static void await(Object[] done) {
        for (int i = 0; i < 250 && done[0] == null; i++) {
            // Store callbacks may be posted to the main looper, so it is idled between 20 ms
            // sleeps, for at most 250 rounds or about 5 s.
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // Only true counts as success. An error object, a failure message, or null after a timeout
        // is turned into an AssertionError that shows it.
        if (!(done[0] instanceof Boolean)) throw new AssertionError(String.valueOf(done[0]));
    }

    /**
     * Each outcome leaves a different type in the slot: true for success, the SparkError for an
     * error, and the message string for a failure. await tells them apart by that type.
     */
    private static class Wait<T> implements SparkCallback<T> {
        private final Object[] done;
        Wait(Object[] done) { this.done = done; }
        @Override public void onSuccess(T data) { done[0] = true; }
        @Override public void onError(SparkError error) { done[0] = error; }
        @Override public void onFailure(String message) { done[0] = message; }
    }
}
