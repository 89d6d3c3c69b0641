package spark.app.activity.opngo.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.spark.network.models.opngo.OpngoUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import spark.app.AppHost;
import spark.app.activity.main.MainActivity;
import spark.app.activity.opngo.account.OpngoAccountTest;
import spark.app.activity.opngo.account.edit.EditOpngoAccountActivity;
import spark.app.activity.opngo.account.sign.up.card.OpngoAddCardActivity;
import spark.app.activity.opngo.menu.actions.card.OpngoCardActivity;
import spark.app.parking.R;
import stubserver.StubServer;

/** The OPnGO menu of a signed-up user: details shown, edit account opened, log out. */
@RunWith(RobolectricTestRunner.class)
public class OpngoMenuTest {
    @Before
    public void setUp() throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        OpngoUser.getInstance().clear();
        OpngoUser.getInstance().set(AppHost.returningUser("alex.martin@example.com", "secret123"));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void menuShowsTheUserThenLogOutClearsItAndRestartsMain() {
        Activity menu = Robolectric.buildActivity(OpngoMenuActivity.class).setup().get();
        assertEquals("Alex Martin", ((TextView) menu.findViewById(R.id.services_tv_name)).getText().toString());
        assertEquals("+33600000000", ((TextView) menu.findViewById(R.id.services_tv_number)).getText().toString());
        assertEquals("alex.martin@example.com", ((TextView) menu.findViewById(R.id.services_tv_mail)).getText().toString());

        menu.findViewById(R.id.services_iv_edit).performClick();
        Intent edit = shadowOf(menu).getNextStartedActivity();
        assertEquals(EditOpngoAccountActivity.class.getName(), edit.getComponent().getClassName());

        OpngoAccountTest.run(100);
        menu.findViewById(R.id.services_rl_log_out).performClick();
        OpngoAccountTest.run(1000);
        Intent main = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(OpngoUser.getInstance().isRegistered());
        assertNull(OpngoUser.getInstance().getContactEmail());
        assertNull(OpngoAccountTest.stored());
    }

    private static void addCard(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpngoAddCardActivity.class).putExtra("OpngoAddType", 2);
        Activity card = Robolectric.buildActivity(OpngoAddCardActivity.class, intent).setup().get();
        OpngoAccountTest.type(card, R.id.credit_card_add_et_name, "Alex Martin");
        OpngoAccountTest.type(card, R.id.credit_card_add_et_number, number);
        OpngoAccountTest.type(card, R.id.credit_card_add_et_expiration, "1230");
        OpngoAccountTest.type(card, R.id.credit_card_add_et_code, "123");
        card.findViewById(R.id.credit_card_add_tv_next).performClick();
        OpngoAccountTest.run(1500);
    }

    private static Activity card(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpngoCardActivity.class).putExtra("CardId", id);
        return Robolectric.buildActivity(OpngoCardActivity.class, intent).setup().get();
    }

    /** The only card cannot be deleted; an added card becomes the default; one set as default comes first. */
    @Test
    public void defaultCardAfterChangesAndNoDeleteForTheOnlyCard() {
        addCard("4111111111111111");
        int first = OpngoUser.getInstance().getDefaultCardId();
        assertTrue(first > 0);
        assertEquals(View.GONE, card(first).findViewById(R.id.credit_details_ll_delete).getVisibility());

        addCard("5555555555554444");
        assertEquals(2, OpngoUser.getInstance().getCreditCards().size());
        // The added card is stored as the default card.
        int second = OpngoUser.getInstance().getDefaultCardId();
        assertNotEquals(first, second);
        Activity firstCard = card(first);
        assertEquals(View.VISIBLE, firstCard.findViewById(R.id.credit_details_ll_delete).getVisibility());
        firstCard.findViewById(R.id.credit_details_tv_default).performClick();
        OpngoAccountTest.run(1500);
        assertEquals(first, OpngoUser.getInstance().getDefaultCardId());
        assertEquals(second, OpngoUser.getInstance().getCreditCards().get(1).getPaymentSourceID());
    }
}
