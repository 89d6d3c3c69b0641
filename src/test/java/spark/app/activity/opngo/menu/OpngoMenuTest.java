package spark.app.activity.opngo.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.spark.network.models.opngo.OpngoUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import spark.app.AppHost;
import spark.app.activity.main.MainActivity;
import spark.app.activity.opngo.account.OpngoAccountTest;
import spark.app.activity.opngo.account.edit.EditOpngoAccountActivity;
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
}
