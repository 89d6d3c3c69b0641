/*
 * Checks account rules that need no server round trip: InputValidator's string resource results
 * (-1 when the input passes), the registration stage OpngoUser derives from the fields, cars and
 * cards it holds, and how the default card and vehicle move. Test users are parsed from JSON with
 * the app's own Gson instance and copied into the shared singleton, which setUp clears before each
 * test. The stage test also opens the continue-registration screen for each user, taps it, and
 * checks which activity it starts.
 */
package spark.app.activity.opngo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.modules.NetModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import spark.app.AppHost;
import spark.app.activity.opngo.account.sign.up.card.OpngoAddCardActivity;
import spark.app.activity.opngo.account.sign.up.details.OpngoSignUpActivity;
import spark.app.activity.opngo.account.sign.up.resume.OpngoContinueRegistrationActivity;
import spark.app.activity.opngo.account.sign.up.vehicle.OpngoAddVehicleActivity;
import spark.app.misc.InputValidator;
import spark.app.parking.R;

/** The rules the account screens rest on: input checks, the registration stage, the default card and vehicle. */
@RunWith(RobolectricTestRunner.class)
public class OpngoAccountRulesTest {
    /**
     * %1$s is used twice, so one argument fills both fields; String.format(CAR, "AB123CD") gives a
     * car whose carID and car are both that plate.
     */
    private static final String CAR = "{\"carID\":\"%1$s\",\"car\":\"%1$s\"}";
    /**
     * Takes a number, so String.format(CARD, 7) gives a card whose paymentSourceID is 7.
     */
    private static final String CARD = "{\"paymentSourceID\":%d}";

    @Before
    public void setUp() {
        OpngoUser.getInstance().clear();
    }

    /**
     * fields is pasted directly before "carsList", so it must be empty or end with a comma. cars
     * and cards must be comma-joined JSON objects; user("", "", "") gives an empty car list and an
     * empty card list.
     */
    private static OpngoUser user(String fields, String cars, String cards) {
        return NetModule.getGsonInstance().fromJson("{" + fields + "\"carsList\":[" + cars + "],\"parking\":{\"paymentSourcesList\":["
                + cards + "]}}", OpngoUser.class);
    }

    @Test
    public void inputValidatorChecks() {
        InputValidator v = new InputValidator();
        int required = R.string.registration__required_field;
        assertEquals(required, v.getFirstNameErrorStringResource(""));
        // A one-letter last name gets the same required-field result as an empty first name.
        assertEquals(required, v.getLastNameErrorStringResource("R"));
        assertEquals(-1, v.getFirstNameErrorStringResource("Lea"));
        assertEquals(required, v.getEmailErrorStringResource(""));
        assertEquals(R.string.registration__invalid_email_error, v.getEmailErrorStringResource("lea@"));
        assertEquals(-1, v.getEmailErrorStringResource("lea@example.com"));
        // Five characters get the at-least message and six pass, so the limit sits between these
        // two lengths.
        assertEquals(R.string.registration__passwork_at_least, v.getPasswordErrorStringResource("12345"));
        assertEquals(-1, v.getPasswordErrorStringResource("123456"));
        assertEquals(required, v.getPhoneErrorStringResource(""));
        assertEquals(R.string.registration__invalid_phone_number, v.getPhoneErrorStringResource("12"));
        assertEquals(-1, v.getPhoneErrorStringResource("+33611111111"));
        // As with names, a single character counts as missing, not as an invalid plate.
        assertEquals(required, v.getVehiclePlateErrorStringResource("A"));
        assertEquals(required, v.getVehicleNameErrorStringResource(""));
        assertEquals(-1, v.getVehiclePlateErrorStringResource("AB123CD"));
        // Valid only when the URI carries a provider parameter and the action is ACTION_VIEW;
        // removing either one makes it false.
        assertTrue(v.areExternalBookingParametersValid(Uri.parse("spark://booking/3rd?provider=p"), Intent.ACTION_VIEW));
        assertFalse(v.areExternalBookingParametersValid(Uri.parse("spark://booking/3rd"), Intent.ACTION_VIEW));
        assertFalse(v.areExternalBookingParametersValid(Uri.parse("spark://booking/3rd?provider=p"), Intent.ACTION_MAIN));
    }

    /** The stage a user is at, and the step continue registration opens for it (none once finished). */
    @Test
    public void registrationStageDecidesTheNextStep() {
        String signed = "\"bindingDeviceID\":\"lea@example.com\",\"name\":\"Lea\",\"surname\":\"Roux\",";
        // Each row holds a user, the stage expected for it, and the activity the tap should start
        // (null means none). Rows add one thing at a time: nothing, then email and name, then
        // surname and phone, then a car, then a card.
        Object[][] cases = {
                {user("", "", ""), OpngoUser.STAGE_SIGN, OpngoSignUpActivity.class},
                {user("\"bindingDeviceID\":\"lea@example.com\",\"name\":\"Lea\",", "", ""), OpngoUser.STAGE_COMPLETE_SIGN, OpngoSignUpActivity.class},
                {user(signed + "\"contactPhone\":\"+33611111111\",", "", ""), OpngoUser.STAGE_VEHICLE, OpngoAddVehicleActivity.class},
                {user(signed + "\"contactPhone\":\"+33611111111\",", String.format(CAR, "AB123CD"), ""), OpngoUser.STAGE_CREDIT_CARD, OpngoAddCardActivity.class},
                {user(signed + "\"contactPhone\":\"+33611111111\",", String.format(CAR, "AB123CD"), String.format(CARD, 7)), OpngoUser.STAGE_FINISH, null},
        };
        for (Object[] c : cases) {
            // set loads the row's user into the singleton, so the stage and the screen both see
            // only that row.
            OpngoUser.getInstance().set((OpngoUser) c[0]);
            assertEquals(c[1], OpngoUser.getInstance().getRegistrationStage());
            // A fresh screen for each row, so no earlier row's view state carries over.
            Activity resume = Robolectric.buildActivity(OpngoContinueRegistrationActivity.class).setup().get();
            AppHost.tap(resume.findViewById(R.id.register_ll_new_account));
            Intent step = shadowOf(resume).getNextStartedActivity();
            // At the finished stage the tap starts nothing and closes the screen instead.
            if (c[2] == null) {
                assertNull(step);
                assertTrue(resume.isFinishing());
            } else {
                assertEquals(((Class<?>) c[2]).getName(), step.getComponent().getClassName());
            }
            // Drains pending main-looper work from this row's screen before the next row begins.
            OpngoAccountTest.run(100);
        }
    }

    /** The first card and the first vehicle are the defaults; setting one moves it first, the others keep their order. */
    @Test
    public void defaultCardAndVehicleAfterChanges() {
        // Cars in order AA111AA then BB222BB; cards in order 3, 7, 9, so the first of each is the
        // default.
        OpngoUser.getInstance().set(user("", String.format(CAR, "AA111AA") + "," + String.format(CAR, "BB222BB"),
                String.format(CARD, 3) + "," + String.format(CARD, 7) + "," + String.format(CARD, 9)));
        OpngoUser u = OpngoUser.getInstance();
        assertEquals(3, u.getDefaultCardId());
        // Setting 9 moves it to the front and keeps the rest in order: [3, 7, 9] becomes [9, 3,
        // 7].
        u.setDefaultCard(9);
        assertEquals(List.of(9, 3, 7), ids(u));
        // An id that is not in the list changes nothing.
        u.setDefaultCard(42);
        assertEquals(List.of(9, 3, 7), ids(u));
        // Removing the current default, 9, leaves [3, 7], so 3 becomes the default.
        u.getCreditCards().remove(u.getDefaultCard());
        assertEquals(3, u.getDefaultCardId());

        assertEquals("AA111AA", u.getDefaultVehicleNumber());
        u.setDefaultVehicle("BB222BB");
        assertEquals("BB222BB", u.getDefaultVehicleNumber());
        // An empty plate is ignored and the earlier default stays.
        u.setDefaultVehicle("");
        assertEquals("BB222BB", u.getDefaultVehicleNumber());
        u.getVehicles().clear();
        assertEquals("", u.getDefaultVehicleNumber());
        u.getCreditCards().clear();
        assertEquals(-1, u.getDefaultCardId());
    }

    /**
     * Collects the ids in list order, so the assertions check order and not only content.
     */
    private static List<Integer> ids(OpngoUser u) {
        List<Integer> ids = new ArrayList<>();
        u.getCreditCards().forEach(card -> ids.add(card.getPaymentSourceID()));
        return ids;
    }
}
