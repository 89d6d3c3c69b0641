/*
 * Robolectric tests launch the app with a pollyapp booking deep link through AppHost and check
 * which screen it ends on: add-card for a new user, reservation details for an account that
 * already has a vehicle and cards, and the expected result for each malformed link. setUp starts
 * the StubServer, sets the device location and clears the OpngoUser singleton; tearDown stops the
 * server and clears the singleton again. The link flow waits on server and database answers, so
 * tests poll with until and pass state(host) as the failure message.
 */
package spark.app.activity.opngo.reservation.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.spark.network.models.opngo.OpngoUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import spark.app.AppHost;
import spark.app.activity.opngo.account.sign.up.card.OpngoAddCardActivity;
import spark.app.views.errors.ErrorDialog;


/** The booking deep link from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BookingDeepLinkTest {
    /** Tomorrow, in seconds, as the link's startTime. */
    private static final long START = System.currentTimeMillis() / 1000 + 86400;

    @Before
    public void setUp() throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        OpngoUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        stubserver.StubServer.stop();
        OpngoUser.getInstance().clear();
    }

    private static String link(String mail, String extra) {
        // The extra text is inserted right after the password, so it must be empty or begin with
        // "&"; START puts the start time one day ahead, in seconds.
        return "pollyapp://booking/3rdparty?provider=polly&mail=" + mail + "&password=secret123" + extra
                + "&vehicleName=Clio&vehiclePlate=AB123CD&id=101&lat=44.7304&lon=4.5908&startTime=" + START + "&duration=2";
    }

    @Test
    public void linkOfANewUserRegistersAddsTheVehicleAndAsksForACard() {
        AppHost host = new AppHost();
        host.launch(link("noe@example.com", "&firstName=Noe&lastName=Petit&phoneNumber=0612345678"));
        until(host, OpngoAddCardActivity.class);

        // state(host) is the assertion message, so a failure shows the screen, its texts, the
        // dialog and the user.
        assertTrue(state(host), host.current instanceof OpngoAddCardActivity);
    }

    @Test
    public void linkOfAnAccountWithVehicleAndCardSignsInAndOpensTheLotsReservation() {
        // The account exists on the server with vehicles and cards, but the app holds no signed-in
        // user, so the link has to sign in.
        BookingAccount.withVehicleAndCard();
        AppHost host = new AppHost();
        host.launch(link("lea@example.com", ""));
        until(host, ReservationDetailsActivity.class);

        assertTrue(state(host), host.current instanceof ReservationDetailsActivity);
        assertEquals("lea@example.com", OpngoUser.getInstance().getContactEmail());
        assertTrue(state(host), host.texts().contains("Parking Mairie"));
    }

    @Test
    public void linkParametersAreCheckedBeforeTheServer() {
        AppHost host = new AppHost();
        // A path other than 3rdparty must open no dialog at all.
        host.launch("pollyapp://booking/other?provider=polly&mail=lea@example.com&password=secret123");
        host.run(500);
        assertEquals(null, ShadowDialog.getLatestDialog());

        host = new AppHost();
        // A mail that is not an address gives an ErrorDialog.
        host.launch(link("not-a-mail", ""));
        host.run(500);
        assertTrue(state(host), ShadowDialog.getLatestDialog() instanceof ErrorDialog);

        host = new AppHost();
        // A link with only a short password and no other fields ends on the unsigned screen.
        host.launch("pollyapp://booking/3rdparty?provider=polly&mail=lea@example.com&password=123");
        host.run(500);
        assertTrue(state(host), host.current instanceof spark.app.activity.opngo.account.unsigned.OpngoUnsignedActivity);
    }

    /**
     * Runs the app until the given screen is on, as long as the server's and the database's answers take (up to 15 s),
     * with a garbage collection on the way as a device has them (a callback held only weakly was lost so).
     */
    private static void until(AppHost host, Class<?> screen) {
        // At most 60 rounds of a garbage collection, a 200 ms sleep and 200 of app run time; the
        // loop stops as soon as the wanted screen is current.
        for (int i = 0; i < 60 && !screen.isInstance(host.current); i++) {
            System.gc();
            try { Thread.sleep(200); } catch (InterruptedException e) { return; }
            host.run(200);
        }
    }

    private static String state(AppHost host) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Puts together the current screen, its texts, the latest dialog with its showing state
        // and texts, and the singleton's email and registration, for failure messages.
        return host.current + " " + host.texts() + " dialog " + dialog + (dialog != null ? " " + dialog.isShowing() + AppHost.texts(dialog.getWindow().getDecorView()) : "")
                + " user " + OpngoUser.getInstance().getContactEmail() + " " + OpngoUser.getInstance().isRegistered();
    }

}
