/*
 * Robolectric tests that drive a signed-in user's OPnGO services menu through its screens: profile
 * details, account editing, log out, the support popup, vehicles, payment cards, history and a
 * receipt. Before each test, setUp starts the StubServer and puts a returning user into the
 * process-wide OpngoUser singleton; tearDown stops the server after it. Screens are reached by
 * tapping a view and then either reading the shadow's next started intent or building the started
 * activity from it. Server answers are asynchronous, so tests poll with OpngoAccountTest.until or
 * run before asserting.
 */
package spark.app.activity.opngo.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;
import com.spark.network.stores.OpngoParkingStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import spark.app.AppHost;
import spark.app.activity.main.MainActivity;
import spark.app.activity.opngo.account.OpngoAccountTest;
import spark.app.activity.opngo.account.edit.EditOpngoAccountActivity;
import spark.app.activity.opngo.account.sign.up.card.OpngoAddCardActivity;
import spark.app.activity.opngo.menu.actions.card.OpngoCardActivity;
import spark.app.activity.opngo.menu.actions.cards.OpngoCardsActivity;
import spark.app.activity.opngo.menu.actions.vehicles.OpngoVehiclesActivity;
import spark.app.parking.R;
import spark.app.view.popup.BottomPopupComponent;
import stubserver.StubServer;

/** The OPnGO menu of a signed-up user: details shown, edit account opened, log out. */
@RunWith(RobolectricTestRunner.class)
public class OpngoMenuTest {
    @Before
    public void setUp() throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        // OpngoUser is a singleton shared across tests, so it is emptied before the new user is
        // set, keeping an earlier test's user out of this one.
        OpngoUser.getInstance().clear();
        // The name, phone and email asserted in the tests below come from what returningUser gives
        // for this email.
        OpngoUser.getInstance().set(AppHost.returningUser("alex.martin@example.com", "secret123"));
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next setUp start a new one.
        StubServer.stop();
    }

    @Test
    public void menuShowsTheUserThenLogOutClearsItAndRestartsMain() {
        Activity menu = Robolectric.buildActivity(OpngoMenuActivity.class).setup().get();
        assertEquals("Alex Martin", ((TextView) menu.findViewById(R.id.services_tv_name)).getText().toString());
        assertEquals("+33600000000", ((TextView) menu.findViewById(R.id.services_tv_number)).getText().toString());
        assertEquals("alex.martin@example.com", ((TextView) menu.findViewById(R.id.services_tv_mail)).getText().toString());

        // Only the started intent is checked here; the edit screen itself is not built in this
        // test.
        AppHost.tap(menu.findViewById(R.id.services_iv_edit));
        Intent edit = shadowOf(menu).getNextStartedActivity();
        assertEquals(EditOpngoAccountActivity.class.getName(), edit.getComponent().getClassName());

        OpngoAccountTest.run(100);
        AppHost.tap(menu.findViewById(R.id.services_rl_log_out));
        // Log out waits on the server, so the test polls until the singleton is no longer
        // registered before it reads the started intent.
        OpngoAccountTest.until(() -> !OpngoUser.getInstance().isRegistered());
        Intent main = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The bit test is nonzero only when FLAG_ACTIVITY_CLEAR_TASK is set, so MainActivity
        // starts in a cleared task rather than on top of the menu.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(OpngoUser.getInstance().isRegistered());
        assertNull(OpngoUser.getInstance().getContactEmail());
        // The in-memory user and OpngoAccountTest.stored() must both be empty after log out.
        assertNull(OpngoAccountTest.stored());
    }

    @Test
    public void supportPopupOpensMailPhoneWebsiteAndFaq() {
        Activity menu = Robolectric.buildActivity(OpngoMenuActivity.class).setup().get();
        // The two arrays are parallel and indexed by popup row: row 0 is mail (SENDTO, mailto),
        // row 1 phone (DIAL, tel), row 2 website (VIEW, http) and row 3 FAQ (VIEW, https).
        String[] actions = {Intent.ACTION_SENDTO, Intent.ACTION_DIAL, Intent.ACTION_VIEW, Intent.ACTION_VIEW};
        String[] schemes = {"mailto", "tel", "http", "https"};
        for (int i = 0; i < actions.length; i++) {
            // The popup is opened again on each pass because picking a row closes it, which the
            // last check of the loop confirms.
            AppHost.tap(menu.findViewById(R.id.services_rl_support));
            OpngoAccountTest.run(500);
            BottomPopupComponent popup = find(menu.getWindow().getDecorView(), BottomPopupComponent.class);
            assertTrue(OpngoAccountTest.texts(popup).contains(menu.getString(R.string.opngo_services__customer_support)));
            // getChildAt(i) takes the i-th laid-out row, so the row order must match the arrays
            // above.
            AppHost.tap(find(popup, RecyclerView.class).getChildAt(i));
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(actions[i], started.getAction());
            assertEquals(schemes[i], started.getData().getScheme());
            OpngoAccountTest.run(1000);
            // A null result from find on the decor view means no popup is attached to the window
            // any more.
            assertNull(find(menu.getWindow().getDecorView(), BottomPopupComponent.class));
        }
        // Back closes the open popup before it leaves the menu.
        AppHost.tap(menu.findViewById(R.id.services_rl_support));
        OpngoAccountTest.run(500);
        // With the popup open, back must close only the popup; the menu must not finish.
        menu.onBackPressed();
        OpngoAccountTest.run(1000);
        assertNull(find(menu.getWindow().getDecorView(), BottomPopupComponent.class));
        assertFalse(menu.isFinishing());
    }

    /**
     * Returns a view of the given type from the tree under view through AppHost.find, or null when
     * there is none, which the popup checks depend on.
     */
    private static <T> T find(View view, Class<T> type) {
        return AppHost.find(view, null, type);
    }

    /** Edit account sends the new name and phone; its forgot-password link shows the server's answers. */
    @Test
    public void editAccountThenForgotPassword() {
        // The controller is kept so the menu can be paused and resumed later, which is what makes
        // it show the edited details.
        ActivityController<OpngoMenuActivity> shown = Robolectric.buildActivity(OpngoMenuActivity.class).setup();
        Activity menu = shown.get();
        AppHost.tap(menu.findViewById(R.id.services_iv_edit));
        Activity edit = OpngoAccountTest.next(menu);
        assertEquals("alex.martin@example.com", ((TextView) edit.findViewById(R.id.edit_profile_et_mail)).getText().toString());
        OpngoAccountTest.type(edit, R.id.edit_profile_et_name, "Alexis");
        OpngoAccountTest.type(edit, R.id.edit_profile_et_phone, "+33677777777");
        AppHost.tap(edit.findViewById(R.id.edit_profile_tv_next));
        // The edit screen finishes only after the server has accepted the update; after that the
        // singleton holds the new phone.
        OpngoAccountTest.until(() -> edit.isFinishing());
        assertTrue(edit.isFinishing());
        assertEquals("+33677777777", OpngoUser.getInstance().getContactPhone());
        shown.pause().resume();
        // The shown name is the new first name followed by the unchanged last name: "Alexis" plus
        // "Martin".
        assertEquals("Alexis Martin", ((TextView) menu.findViewById(R.id.services_tv_name)).getText().toString());
        assertEquals("+33677777777", ((TextView) menu.findViewById(R.id.services_tv_number)).getText().toString());

        // The first edit screen has finished, so a new one is built from its intent to reach the
        // forgot-password link.
        Activity again = Robolectric.buildActivity(EditOpngoAccountActivity.class, edit.getIntent()).setup().get();
        AppHost.tap(again.findViewById(R.id.edit_profile_tv_forgot));
        Activity forgot = OpngoAccountTest.next(again);
        // The first reset is sent with the mail field as the screen fills it, and the server
        // answers with the reset-password alert.
        AppHost.tap(forgot.findViewById(R.id.forgot_ll_reset));
        OpngoAccountTest.until(() -> OpngoAccountTest.shown(forgot.getString(R.string.alert__reset_password_title)));
        // The alert is dismissed before the second reset so that the next dialog shown is the
        // answer for the unknown address.
        ShadowDialog.getLatestDialog().dismiss();
        OpngoAccountTest.type(forgot, R.id.forgot_et_mail, "nobody@example.com");
        AppHost.tap(forgot.findViewById(R.id.forgot_ll_reset));
        OpngoAccountTest.until(() -> OpngoAccountTest.shown("No account exists for nobody@example.com."));
    }

    /**
     * Reads the bitmap of the ImageView's BitmapDrawable, copies its ARGB pixels row by row
     * (stride equals width) and decodes them with ZXing's QRCodeReader through a HybridBinarizer,
     * returning the text. It throws when no QR code is found or when the drawable is not a
     * BitmapDrawable.
     */
    private static String decodeQR(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One int per pixel; a 300 by 300 image, for example, needs 90000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Vehicles: add one, open it, its QR code, set as default, edit its name, delete it. */
    @Test
    public void vehicleAddedThenQRDefaultEditAndDelete() throws Exception {
        Activity menu = Robolectric.buildActivity(OpngoMenuActivity.class).setup().get();
        AppHost.tap(menu.findViewById(R.id.services_rl_vehicles));
        // The list is built from the intent the menu started, and its controller is kept so pause
        // and resume can refresh it.
        ActivityController<OpngoVehiclesActivity> list = Robolectric.buildActivity(OpngoVehiclesActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        // The user starts with no vehicles, so the list is hidden.
        assertEquals(View.GONE, list.get().findViewById(R.id.vehicles_rv).getVisibility());
        AppHost.tap(list.get().findViewById(R.id.vehicles_iv_add));
        Activity add = OpngoAccountTest.next(list.get());
        OpngoAccountTest.type(add, R.id.vehicle_add_et_plate, "EF789GH");
        OpngoAccountTest.type(add, R.id.vehicle_add_et_name, "Kangoo");
        AppHost.tap(add.findViewById(R.id.vehicle_add_ll_save));
        OpngoAccountTest.until(() -> add.isFinishing());
        assertTrue(add.isFinishing());
        // Pausing and resuming refreshes the list after the add screen finished, and run lets the
        // reload reach the view.
        list.pause().resume();
        OpngoAccountTest.run(200);
        RecyclerView rows = list.get().findViewById(R.id.vehicles_rv);
        assertTrue(OpngoAccountTest.texts(rows).contains("EF789GH"));
        AppHost.tap(rows.getChildAt(0));
        Activity vehicle = OpngoAccountTest.next(list.get());
        // The details title is the vehicle name, a space, then the plate.
        assertEquals("Kangoo EF789GH", ((TextView) vehicle.findViewById(R.id.vehicle_details_tv_name)).getText().toString());
        // The car ID is assigned by the server, so it is read from the singleton rather than
        // written in the test.
        String carId = OpngoUser.getInstance().getVehicle("EF789GH").getCarID();
        AppHost.tap(vehicle.findViewById(R.id.vehicle_details_iv_qr));
        OpngoAccountTest.run(200);
        // The QR text is the car ID, a semicolon, then the plate; a car ID of 42, for example,
        // gives "42;EF789GH".
        assertEquals(carId + ";EF789GH", decodeQR(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qr_iv)));
        ShadowDialog.getLatestDialog().dismiss();

        AppHost.tap(vehicle.findViewById(R.id.vehicle_details_tv_default));
        // This is checked right after the tap with no waiting, so setting the default updates the
        // singleton at once.
        assertEquals("EF789GH", OpngoUser.getInstance().getDefaultVehicleNumber());
        assertEquals(vehicle.getString(R.string.opngo_services__vehicle_default), ((TextView) vehicle.findViewById(R.id.vehicle_details_tv_default)).getText().toString());

        OpngoAccountTest.run(100);
        AppHost.tap(vehicle.findViewById(R.id.vehicle_details_iv_edit));
        Activity edit = OpngoAccountTest.next(vehicle);
        // The plate field is disabled in edit mode, so only the name can change.
        assertFalse(edit.findViewById(R.id.vehicle_add_et_plate).isEnabled());
        OpngoAccountTest.type(edit, R.id.vehicle_add_et_name, "Van");
        AppHost.tap(edit.findViewById(R.id.vehicle_add_ll_save));
        OpngoAccountTest.until(() -> "Van".equals(OpngoUser.getInstance().getVehicle("EF789GH").getName()));
        assertEquals("Van", OpngoUser.getInstance().getVehicle("EF789GH").getName());

        AppHost.tap(vehicle.findViewById(R.id.vehicle_details_ll_delete));
        OpngoAccountTest.run(100);
        // Delete asks for confirmation; tapping the dialog's positive button sends the removal.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive));
        OpngoAccountTest.until(() -> vehicle.isFinishing());
        assertTrue(vehicle.isFinishing());
        assertTrue(OpngoUser.getInstance().getVehicles().isEmpty());
        // Back on the list, the empty state shows again.
        list.pause().resume();
        OpngoAccountTest.run(200);
        // After the only vehicle is deleted and the list reloads, the empty state is visible
        // again.
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.vehicles_ll_empty_state).getVisibility());
    }

    /** With two cards, one is deleted from the menu's card list; the last one then offers no delete. */
    @Test
    public void deleteOneOfTwoCardsThenTheLastHasNoDelete() {
        // Both cards are added through the add-card screen before the menu opens, so the card list
        // has two rows.
        addCard("4111111111111111");
        addCard("5555555555554444");
        Activity menu = Robolectric.buildActivity(OpngoMenuActivity.class).setup().get();
        AppHost.tap(menu.findViewById(R.id.services_rl_payment));
        ActivityController<OpngoCardsActivity> list = Robolectric.buildActivity(OpngoCardsActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        OpngoAccountTest.run(200);
        RecyclerView rows = list.get().findViewById(R.id.payment_rv);
        assertEquals(2, rows.getChildCount());
        // The card at index 0 is recorded, then the row at position 1 is deleted; the card that
        // remains must be the recorded one, which assumes the rows follow the order of
        // getCreditCards.
        int kept = OpngoUser.getInstance().getCreditCards().get(0).getPaymentSourceID();
        AppHost.tap(rows.getChildAt(1));
        Activity card = OpngoAccountTest.next(list.get());
        AppHost.tap(card.findViewById(R.id.credit_details_ll_delete));
        OpngoAccountTest.run(100);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive));
        OpngoAccountTest.until(() -> card.isFinishing());
        assertTrue(card.isFinishing());
        assertEquals(1, OpngoUser.getInstance().getCreditCards().size());
        assertEquals(kept, OpngoUser.getInstance().getCreditCards().get(0).getPaymentSourceID());

        list.pause().resume();
        OpngoAccountTest.run(200);
        // The same RecyclerView instance is read again after resume, so the list refreshes in
        // place.
        assertEquals(1, rows.getChildCount());
        AppHost.tap(rows.getChildAt(0));
        // With one card left, its details screen hides the delete action.
        assertEquals(View.GONE, OpngoAccountTest.next(list.get()).findViewById(R.id.credit_details_ll_delete).getVisibility());
    }

    /** Calls a store as the app's interactors do and waits for its answer. */
    private static <T> T answer(Consumer<SparkCallback<T>> call) {
        // The callback writes into a one-element array, and the first of success, error or failure
        // to arrive fills it. Whatever arrived is returned through an unchecked cast, so a
        // SparkError or message reaches the caller in place of T.
        Object[] outcome = new Object[1];
        call.accept(new SparkCallback<T>() {
            @Override public void onSuccess(T result) { outcome[0] = result; }
            @Override public void onError(SparkError error) { outcome[0] = error; }
            @Override public void onFailure(String message) { outcome[0] = message; }
        });
        OpngoAccountTest.until(() -> outcome[0] != null);
        @SuppressWarnings("unchecked") T result = (T) outcome[0];
        return result;
    }

    private static RecyclerView rows(Activity history) {
        // The history RecyclerView is found by type inside history_v_content.
        return find(history.findViewById(R.id.history_v_content), RecyclerView.class);
    }

    private static String firstAddress(RecyclerView rows) {
        // Text of the first visible row's address; the tab checks below expect it non-empty for
        // the on-street row and empty for the booking row.
        return ((TextView) rows.getChildAt(0).findViewById(R.id.item_history_tv_address)).getText().toString();
    }

    /** History of a paid street parking: its tabs, then the session's receipt. */
    @Test
    public void historyTabsThenOneReceipt() {
        String email = "alex.martin@example.com", password = "secret123";
        // Vehicle, card and a finished street session are created through the stores directly,
        // without the UI, before the menu opens.
        OpngoAccountStore accounts = StoresModule.provideOpngoAccountStore();
        OpngoParkingStore parking = StoresModule.provideOpngoParkingStore();
        answer(c -> accounts.setVehicle(c, email, password, "GH012IJ", "Clio"));
        answer(c -> accounts.addPaymentSource(c, email, password, "Alex Martin", "4111111111111111", "12/30", "123"));
        // The server is put in paid mode before the session starts.
        StubServer.setPaid(true);
        ObjectResponse<ParkingSession> started = answer(c -> parking.startOnStreetParking(c, "VAL-CENTRE", "VALPARK", "GH012IJ", 90, email, password));
        // The session ID from the start response is needed to stop the same session.
        answer(c -> parking.stopOnStreetParking(c, started.getData().getSessionId(), email, password));

        Activity menu = Robolectric.buildActivity(OpngoMenuActivity.class).setup().get();
        AppHost.tap(menu.findViewById(R.id.services_rl_history));
        Activity history = OpngoAccountTest.next(menu);
        // Rows load asynchronously, so the test waits on the adapter count; the all tab holds two
        // entries.
        OpngoAccountTest.until(() -> rows(history).getAdapter().getItemCount() == 2);
        RecyclerView rows = rows(history);
        AppHost.tap(history.findViewById(R.id.history_tab_onstreet));
        // Waiting on the address as well as the count makes sure the shown row is the on-street
        // entry, not the previous tab's row still on screen.
        OpngoAccountTest.until(() -> rows.getChildCount() == 1 && !firstAddress(rows).isEmpty());
        assertEquals(1, rows.getAdapter().getItemCount());
        AppHost.tap(history.findViewById(R.id.history_tab_booking));
        OpngoAccountTest.until(() -> rows.getChildCount() == 1 && firstAddress(rows).isEmpty());
        assertEquals(1, rows.getAdapter().getItemCount());
        AppHost.tap(history.findViewById(R.id.history_tab_all));
        OpngoAccountTest.until(() -> rows.getChildCount() == 2);
        assertEquals(2, rows.getAdapter().getItemCount());
        AppHost.tap(history.findViewById(R.id.history_tab_onstreet));
        OpngoAccountTest.until(() -> rows.getChildCount() == 1 && !firstAddress(rows).isEmpty());

        AppHost.tap(rows.getChildAt(0));
        Activity receipt = OpngoAccountTest.next(history);
        assertEquals("GH012IJ", ((TextView) receipt.findViewById(R.id.history_bill_tv_vehicle)).getText().toString());
        assertEquals(receipt.getString(R.string.opngo_services__history_zone), ((TextView) receipt.findViewById(R.id.history_bill_tv_name_title)).getText().toString());
        // The receipt's total is the formatted string filled with "3.60 €".
        assertEquals(receipt.getString(R.string.opngo_services__history_ttc, "3.60 €"), ((TextView) receipt.findViewById(R.id.history_bill_tv_ttc)).getText().toString());
    }

    private static void addCard(String number) {
        // Opens the add-card screen with OpngoAddType set to 2, types name, number, expiry "1230"
        // and code, taps next and waits until the screen finishes after the server's answer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpngoAddCardActivity.class).putExtra("OpngoAddType", 2);
        Activity card = Robolectric.buildActivity(OpngoAddCardActivity.class, intent).setup().get();
        OpngoAccountTest.type(card, R.id.credit_card_add_et_name, "Alex Martin");
        OpngoAccountTest.type(card, R.id.credit_card_add_et_number, number);
        OpngoAccountTest.type(card, R.id.credit_card_add_et_expiration, "1230");
        OpngoAccountTest.type(card, R.id.credit_card_add_et_code, "123");
        AppHost.tap(card.findViewById(R.id.credit_card_add_tv_next));
        OpngoAccountTest.until(() -> card.isFinishing());
    }

    private static Activity card(int id) {
        // Builds the card details screen for the payment source ID given as CardId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpngoCardActivity.class).putExtra("CardId", id);
        return Robolectric.buildActivity(OpngoCardActivity.class, intent).setup().get();
    }

    /** The only card cannot be deleted; an added card becomes the default; one set as default comes first. */
    @Test
    public void defaultCardAfterChangesAndNoDeleteForTheOnlyCard() {
        addCard("4111111111111111");
        int first = OpngoUser.getInstance().getDefaultCardId();
        // The first card becomes the default, and its ID is positive.
        assertTrue(first > 0);
        // With only one card, its details screen hides the delete action.
        assertEquals(View.GONE, card(first).findViewById(R.id.credit_details_ll_delete).getVisibility());

        addCard("5555555555554444");
        assertEquals(2, OpngoUser.getInstance().getCreditCards().size());
        // The added card is stored as the default card.
        int second = OpngoUser.getInstance().getDefaultCardId();
        // Adding a second card makes it the default.
        assertNotEquals(first, second);
        Activity firstCard = card(first);
        assertEquals(View.VISIBLE, firstCard.findViewById(R.id.credit_details_ll_delete).getVisibility());
        AppHost.tap(firstCard.findViewById(R.id.credit_details_tv_default));
        // The button text changes to the default label only after the server has answered.
        OpngoAccountTest.until(() -> firstCard.getString(R.string.opngo_services__cradit_card_default).equals(((TextView) firstCard.findViewById(R.id.credit_details_tv_default)).getText().toString()));
        assertEquals(first, OpngoUser.getInstance().getDefaultCardId());
        // After the first card is made default, the second card is at index 1, so the default card
        // is listed first.
        assertEquals(second, OpngoUser.getInstance().getCreditCards().get(1).getPaymentSourceID());
    }
}
