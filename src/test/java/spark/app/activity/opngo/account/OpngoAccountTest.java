/*
 * Drives the account activities end to end under Robolectric against the stub server started in
 * setUp. Each test builds a screen, types into its fields, taps its buttons, and follows the
 * intents it starts. next launches the activity a screen started, and deliver hands a finished
 * child's result back to its starter, so a multi-step flow moves through one parent screen. run
 * and until advance real and looper time so HTTP answers and delayed callbacks land. type changes
 * focus around setText so the checks run when a field loses focus, and stored reads the user back
 * through the database repository. run is also used by OpngoAccountRulesTest.
 */
package spark.app.activity.opngo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import com.spark.network.models.opngo.OpngoUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import spark.app.AppHost;
import spark.app.activity.opngo.account.sign.in.OpngoSignInActivity;
import spark.app.activity.opngo.account.sign.up.card.OpngoAddCardActivity;
import spark.app.activity.opngo.account.sign.up.details.OpngoSignUpActivity;
import spark.app.activity.opngo.account.sign.up.phone.OpngoAddPhoneActivity;
import spark.app.activity.opngo.account.sign.up.resume.OpngoContinueRegistrationActivity;
import spark.app.activity.opngo.account.sign.up.vehicle.OpngoAddVehicleActivity;
import spark.app.activity.opngo.account.unsigned.OpngoUnsignedActivity;
import spark.app.background.database.DatabaseModule;
import spark.app.parking.R;
import stubserver.StubServer;

/** The OPnGO account screens: unsigned carousel, sign up with its vehicle and card steps, sign in. */
@RunWith(RobolectricTestRunner.class)
public class OpngoAccountTest {
    @Before
    public void setUp() throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        // Cleared after the server starts, so each test begins with no local user.
        OpngoUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Lets the app run: HTTP answers arrive and the main looper's delays pass. */
    public static void run(long millis) {
        // Each pass sleeps 20 ms of real time so HTTP threads can answer, then moves the looper
        // clock 100 ms. run(2000) is 20 passes, about 400 ms real and 2 s on the looper. Because
        // the step is fixed at 100, run(50) still does one full pass.
        for (long elapsed = 0; elapsed < millis; elapsed += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that Thread.sleep cleared, so the interruption is
                // not lost.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets the app run until the condition holds (HTTP answers and database tasks take longer under load). */
    public static void until(BooleanSupplier condition) {
        // At most 300 rounds of run(100), about 6 s real and 30 s of looper time. The final assert
        // fails with a message if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            run(100);
        }
        assertTrue("the awaited state never came", condition.getAsBoolean());
    }

    /** Whether the dialog shown last shows the text. */
    public static boolean shown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False once the dialog is dismissed, even while it is still the latest one. The whole
        // decor tree is searched for an exact text match.
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** Starts the activity the given one has started last (as the system would). */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            // The intent is passed on so the new activity sees its extras. The calling activity is
            // set before setup so the lifecycle methods that setup runs can already read it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            shadowOf(controller.get()).setCallingActivity(from.getComponentName());
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the finished child's result to the activity that started it for a result. */
    public static void deliver(Activity child, Activity parent) {
        // The child must already have finished. getNextStartedActivityForResult takes the parent's
        // pending start-for-result; if there is none, started is null and the next line throws.
        assertTrue(child.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        ShadowActivity shadowChild = shadowOf(child);
        shadowOf(parent).receiveResult(started.intent, shadowChild.getResultCode(), shadowChild.getResultIntent());
    }

    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Focus is taken before setting the text and dropped after it, so validation on focus loss
        // runs with the new text; signUpFieldChecks and the card checks depend on this.
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }

    /** The user kept in the database, read as the app reads it. */
    public static OpngoUser stored() {
        // Single-element arrays let the callback write its results. The wait is up to 100 rounds
        // of run(100), and the result is null if the callback never arrives.
        OpngoUser[] user = new OpngoUser[1];
        boolean[] done = new boolean[1];
        DatabaseModule.getOpngoUserRepository(RuntimeEnvironment.getApplication()).getOpngoUser(u -> {
            user[0] = u;
            done[0] = true;
        });
        for (int i = 0; i < 100 && !done[0]; i++) run(100);
        return user[0];
    }

    @Test
    public void signUpThenVehicleThenCard() {
        OpngoUnsignedActivity unsigned = Robolectric.buildActivity(OpngoUnsignedActivity.class).setup().get();
        AppHost.tap(unsigned.findViewById(R.id.opngo_boarding_ll_new_account));
        Activity signUp = next(unsigned);
        assertTrue(signUp instanceof OpngoSignUpActivity);
        type(signUp, R.id.signup_et_name, "Lea");
        type(signUp, R.id.signup_et_surname, "Roux");
        type(signUp, R.id.signup_et_email, "lea.roux@example.com");
        type(signUp, R.id.signup_et_password, "secret123");
        type(signUp, R.id.signup_et_phone, "+33611111111");
        AppHost.tap(signUp.findViewById(R.id.signup_ll_next_btn));
        // The screen closes only after the server has answered, so the singleton and database
        // asserts below come after this wait.
        until(() -> signUp.isFinishing());
        assertEquals("lea.roux@example.com", OpngoUser.getInstance().getContactEmail());
        assertTrue(OpngoUser.getInstance().isRegistered());
        assertEquals("lea.roux@example.com", stored().getContactEmail());

        // Each step's result goes back to the starting screen, which then starts the next step
        // that next(unsigned) picks up: vehicle after sign up, then card.
        deliver(signUp, unsigned);
        Activity vehicle = next(unsigned);
        assertTrue(vehicle instanceof OpngoAddVehicleActivity);
        type(vehicle, R.id.vehicle_add_et_plate, "AB123CD");
        type(vehicle, R.id.vehicle_add_et_name, "Clio");
        AppHost.tap(vehicle.findViewById(R.id.vehicle_add_ll_next));
        until(() -> vehicle.isFinishing());
        assertEquals("AB123CD", OpngoUser.getInstance().getVehicles().get(0).getNumber());

        deliver(vehicle, unsigned);
        Activity card = next(unsigned);
        assertTrue(card instanceof OpngoAddCardActivity);
        type(card, R.id.credit_card_add_et_name, "Lea Roux");
        type(card, R.id.credit_card_add_et_number, "4111111111111111");
        type(card, R.id.credit_card_add_et_expiration, "1230");
        type(card, R.id.credit_card_add_et_code, "123");
        AppHost.tap(card.findViewById(R.id.credit_card_add_tv_next));
        until(() -> card.isFinishing());
        assertEquals(1, OpngoUser.getInstance().getCreditCards().size());
        deliver(card, unsigned);
        // Once the card step's result arrives, the starting screen closes with RESULT_OK.
        assertTrue(unsigned.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unsigned).getResultCode());
    }

    @Test
    public void signInWrongPasswordThenStoredAccountThenCreateAccount() {
        // The account is made known to the stub server first. The singleton is then cleared so
        // sign in starts without a local user, whatever returningUser leaves there.
        AppHost.returningUser("alex.martin@example.com", "secret123");
        OpngoUser.getInstance().clear();
        OpngoUnsignedActivity unsigned = Robolectric.buildActivity(OpngoUnsignedActivity.class).setup().get();
        AppHost.tap(unsigned.findViewById(R.id.opngo_boarding_ll_have_account));
        Activity signIn = next(unsigned);
        assertTrue(signIn instanceof OpngoSignInActivity);
        type(signIn, R.id.signin_et_email, "alex.martin@example.com");
        type(signIn, R.id.signin_et_password, "wrong-one");
        AppHost.tap(signIn.findViewById(R.id.signin_ll_next_btn));
        // A wrong password shows an error dialog and leaves the local user unregistered.
        until(() -> shown("Wrong e-mail address or password."));
        assertFalse(OpngoUser.getInstance().isRegistered());
        // Dismissed so later shown checks do not match this dialog.
        ShadowDialog.getLatestDialog().dismiss();

        type(signIn, R.id.signin_et_password, "secret123");
        AppHost.tap(signIn.findViewById(R.id.signin_ll_next_btn));
        until(() -> signIn.isFinishing());
        assertEquals("alex.martin@example.com", OpngoUser.getInstance().getContactEmail());
        assertEquals("alex.martin@example.com", stored().getContactEmail());
        deliver(signIn, unsigned);
        assertTrue(unsigned.isFinishing());

        // A new starting screen: from sign in, the new-account link closes sign in, and its result
        // makes the starter open sign up.
        OpngoUnsignedActivity again = Robolectric.buildActivity(OpngoUnsignedActivity.class).setup().get();
        AppHost.tap(again.findViewById(R.id.opngo_boarding_ll_have_account));
        Activity second = next(again);
        AppHost.tap(second.findViewById(R.id.signin_tv_new_account));
        deliver(second, again);
        assertTrue(next(again) instanceof OpngoSignUpActivity);

        // Turned while the password is checked (the server answers once its lock is free): the loader
        // goes with the old screen, and the answer shows on no dead one.
        ActivityController<OpngoSignInActivity> turned = Robolectric.buildActivity(OpngoSignInActivity.class).setup();
        type(turned.get(), R.id.signin_et_email, "alex.martin@example.com");
        type(turned.get(), R.id.signin_et_password, "wrong-one");
        Dialog loader;
        // The tap and the recreate both happen while the server is held, so the request is still
        // unanswered when the screen is rebuilt. The loader is captured before the recreate so it
        // can be checked afterwards.
        synchronized (StubServer.class) {
            AppHost.tap(turned.get().findViewById(R.id.signin_ll_next_btn));
            loader = ShadowDialog.getLatestDialog();
            turned.recreate();
        }
        assertFalse(loader.isShowing());
        run(2000);
        // After two seconds of looper time the latest dialog is still the old loader, so no error
        // dialog was opened for the answer.
        assertSame(loader, ShadowDialog.getLatestDialog());
    }

    /** The carousel's four pages; the swipe hint goes on the last one. */
    @Test
    public void unsignedCarouselSwipedToItsLastPage() {
        OpngoUnsignedActivity unsigned = Robolectric.buildActivity(OpngoUnsignedActivity.class).setup().get();
        ViewPager pager = unsigned.findViewById(R.id.opngo_boarding_vp_container);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(texts(pager).contains(unsigned.getString(R.string.registration__boarding__opngo_services_title)));
        View screen = unsigned.getWindow().getDecorView();
        // Pages 1 to 3: each fake drag of 60% of the width to the left moves forward by one page.
        for (int page = 1; page < 4; page++) {
            pager.beginFakeDrag();
            pager.fakeDragBy(-pager.getWidth() * 0.6f);
            pager.endFakeDrag();
            // Ten rounds of looper time, each followed by a draw, let the page settle. Drawing
            // runs the pager's computeScroll, which advances its scroll animation.
            for (int i = 0; i < 10; i++) {
                run(50);
                screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            assertEquals(page, pager.getCurrentItem());
            // The swipe hint is VISIBLE on pages 1 and 2 and INVISIBLE on page 3, the last one.
            assertEquals(page < 3 ? View.VISIBLE : View.INVISIBLE, unsigned.findViewById(R.id.opngo_boarding_tv_swipe).getVisibility());
        }
    }

    private static int icon(Activity activity, int id) {
        // Reads the resource id the ImageView's drawable was created from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A signed-up account without vehicle or card: the checklist shows both missing, then opens each step. */
    @Test
    public void continueRegistrationOpensTheMissingVehicleThenCard() {
        // A user known to the server, with sign up done but no car or card.
        OpngoUser.getInstance().set(AppHost.returningUser("sam.blanc@example.com", "secret123"));
        OpngoContinueRegistrationActivity resume = Robolectric.buildActivity(OpngoContinueRegistrationActivity.class).setup().get();
        assertEquals(R.drawable.ok, icon(resume, R.id.register_iv_create));
        assertEquals(R.drawable.missing_detail, icon(resume, R.id.register_iv_vehicle));
        assertEquals(R.drawable.missing_detail, icon(resume, R.id.register_iv_credit));

        // The tap starts the first missing step; after its result is delivered, the screen starts
        // the next one.
        AppHost.tap(resume.findViewById(R.id.register_ll_new_account));
        Activity vehicle = next(resume);
        assertTrue(vehicle instanceof OpngoAddVehicleActivity);
        type(vehicle, R.id.vehicle_add_et_plate, "CD456EF");
        type(vehicle, R.id.vehicle_add_et_name, "Zoe");
        AppHost.tap(vehicle.findViewById(R.id.vehicle_add_ll_next));
        until(() -> vehicle.isFinishing());
        deliver(vehicle, resume);
        Activity card = next(resume);
        assertTrue(card instanceof OpngoAddCardActivity);
        type(card, R.id.credit_card_add_et_name, "Sam Blanc");
        type(card, R.id.credit_card_add_et_number, "4111111111111111");
        type(card, R.id.credit_card_add_et_expiration, "1230");
        type(card, R.id.credit_card_add_et_code, "123");
        AppHost.tap(card.findViewById(R.id.credit_card_add_tv_next));
        until(() -> card.isFinishing());
        deliver(card, resume);
        assertTrue(resume.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(resume).getResultCode());
        assertEquals("CD456EF", OpngoUser.getInstance().getVehicles().get(0).getNumber());
        assertEquals(1, OpngoUser.getInstance().getCreditCards().size());
    }

    /** The first card of a sign-up: skip while empty, each field checked, the server's refusal, the terms link. */
    @Test
    public void addCardChecksSkipServerRefusalAndTerms() {
        OpngoUser.getInstance().set(AppHost.returningUser("ines.petit@example.com", "secret123"));
        // Launched with OpngoAddType set to 1; with it the skip link shows while the form is still
        // empty.
        Intent first = new Intent(RuntimeEnvironment.getApplication(), OpngoAddCardActivity.class).putExtra("OpngoAddType", 1);
        Activity card = Robolectric.buildActivity(OpngoAddCardActivity.class, first).setup().get();
        assertEquals(View.VISIBLE, card.findViewById(R.id.credit_card_add_tv_skip).getVisibility());
        // A short number, an expiry the screen rejects as a date, a two-digit code, and an empty
        // name give one error per field. Typing anything hides skip.
        type(card, R.id.credit_card_add_et_number, "4111");
        type(card, R.id.credit_card_add_et_expiration, "0120");
        type(card, R.id.credit_card_add_et_code, "12");
        type(card, R.id.credit_card_add_et_name, "");
        assertEquals(View.GONE, card.findViewById(R.id.credit_card_add_tv_skip).getVisibility());
        String required = card.getString(R.string.registration__required_field);
        assertEquals(required, error(card, R.id.credit_card_add_ti_number));
        assertEquals(card.getString(R.string.registration__credit_card_invalid_date), error(card, R.id.credit_card_add_ti_exp));
        assertEquals(required, error(card, R.id.credit_card_add_ti_code));
        assertEquals(required, error(card, R.id.credit_card_add_ti_name));
        assertFalse(card.findViewById(R.id.credit_card_add_tv_next).isEnabled());

        // The form passes its local checks, so the tap reaches the server, which refuses this
        // number; no card is added.
        type(card, R.id.credit_card_add_et_number, "4111111111111112");
        type(card, R.id.credit_card_add_et_expiration, "1230");
        type(card, R.id.credit_card_add_et_code, "123");
        type(card, R.id.credit_card_add_et_name, "Ines Petit");
        AppHost.tap(card.findViewById(R.id.credit_card_add_tv_next));
        until(() -> shown("The card number is not valid."));
        assertTrue(OpngoUser.getInstance().getCreditCards().isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        // The terms text carries clickable spans; clicking the first one starts an activity that
        // closes at once after opening the legal notice address as its data.
        Spanned terms = (Spanned) ((TextView) card.findViewById(R.id.credit_card_add_tv_terms)).getText();
        terms.getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(card.findViewById(R.id.credit_card_add_tv_terms));
        Activity legal = next(card);
        assertTrue(legal.isFinishing());
        assertEquals(legal.getString(R.string.legal_notice__opngo), shadowOf(legal).getNextStartedActivity().getDataString());

        // A security code that begins with zero reaches the server whole.
        type(card, R.id.credit_card_add_et_number, "4111111111111111");
        type(card, R.id.credit_card_add_et_code, "012");
        AppHost.tap(card.findViewById(R.id.credit_card_add_tv_next));
        // Only the number and code change here; the name and expiry typed earlier are kept, and
        // the screen closes once the server accepts the card.
        until(() -> card.isFinishing());
        assertEquals(1, OpngoUser.getInstance().getCreditCards().size());
    }

    @Test
    public void addPhoneUpdatesTheAccount() {
        OpngoUser.getInstance().set(AppHost.returningUser("paul.roy@example.com", "secret123"));
        Activity phone = Robolectric.buildActivity(OpngoAddPhoneActivity.class).setup().get();
        // A two-digit number keeps save disabled, and a full number enables it.
        type(phone, R.id.phone_add_et_phone, "12");
        assertFalse(phone.findViewById(R.id.phone_add_ll_save).isEnabled());
        type(phone, R.id.phone_add_et_phone, "+33688888888");
        assertTrue(phone.findViewById(R.id.phone_add_ll_save).isEnabled());
        AppHost.tap(phone.findViewById(R.id.phone_add_ll_save));
        until(() -> phone.isFinishing());
        assertTrue(phone.isFinishing());
        assertEquals("+33688888888", OpngoUser.getInstance().getContactPhone());
        // Updating the phone keeps the password already held by the user.
        assertEquals("secret123", OpngoUser.getInstance().getPassword());
    }

    /** InputValidator's checks as the sign-up screen shows them when a field loses focus. */
    @Test
    public void signUpFieldChecks() {
        // Each field gets an error only when it loses focus, so every field is typed once. The
        // surname is valid and must show no error.
        Activity signUp = Robolectric.buildActivity(OpngoSignUpActivity.class).setup().get();
        type(signUp, R.id.signup_et_email, "lea.roux@");
        type(signUp, R.id.signup_et_password, "abc");
        type(signUp, R.id.signup_et_name, "");
        type(signUp, R.id.signup_et_surname, "Roux");
        type(signUp, R.id.signup_et_phone, "+33611111111");
        assertEquals(signUp.getString(R.string.registration__invalid_email_error), error(signUp, R.id.signup_ti_email));
        assertEquals(signUp.getString(R.string.registration__passwork_at_least), error(signUp, R.id.signup_ti_pass));
        assertEquals(signUp.getString(R.string.registration__required_field), error(signUp, R.id.signup_ti_name));
        assertNull(error(signUp, R.id.signup_ti_surname));
        assertFalse(signUp.findViewById(R.id.signup_ll_next_btn).isEnabled());
        // Fixing the three bad fields clears their errors and enables next.
        type(signUp, R.id.signup_et_email, "lea.roux@example.com");
        type(signUp, R.id.signup_et_password, "secret123");
        type(signUp, R.id.signup_et_name, "Lea");
        assertNull(error(signUp, R.id.signup_ti_email));
        assertTrue(signUp.findViewById(R.id.signup_ll_next_btn).isEnabled());
    }

    public static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        // Returns null when no error is set, so assertNull can check a field that passed.
        return error == null ? null : error.toString();
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects non-empty texts depth first, a parent before its children. EditText is a
        // TextView, so typed text is collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
