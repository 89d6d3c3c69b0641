package spark.app.activity.opngo.reservation.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.data.InactiveOpngoAccount;
import com.spark.network.models.opngo.data.OpngoPaymentSource;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import spark.app.AppHost;
import spark.app.activity.opngo.account.sign.up.card.OpngoAddCardActivity;
import spark.app.dialog.BookingConfirmedDialog;
import spark.app.dialog.ConfirmBookingDialog;
import spark.app.parking.R;
import spark.app.views.errors.ErrorDialog;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The booking deep link from the app's start, and the booking it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BookingDeepLinkTest {
    /** Tomorrow, in seconds, as the link's startTime. */
    private static final long START = System.currentTimeMillis() / 1000 + 86400;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        OpngoUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        StubServer.setPaid(false);
        StubServer.stop();
        OpngoUser.getInstance().clear();
    }

    private static String link(String mail, String extra) {
        return "pollyapp://booking/3rdparty?provider=polly&mail=" + mail + "&password=secret123" + extra
                + "&vehicleName=Clio&vehiclePlate=AB123CD&id=101&lat=44.7304&lon=4.5908&startTime=" + START + "&duration=2";
    }

    @Test
    public void linkOfAnAccountWithCardOpensTheLotsDetailsAndBooksOncePaid() {
        account("lea@example.com", true);
        AppHost host = new AppHost();
        host.launch(link("lea@example.com", ""));
        until(host, ReservationDetailsActivity.class);
        host.run(1500);

        assertTrue(state(host), host.current instanceof ReservationDetailsActivity);
        assertTrue(host.texts().toString(), host.texts().contains("Parking Mairie"));

        host.current.findViewById(R.id.reservation_details_tv_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(confirm), confirm instanceof ConfirmBookingDialog);
        confirm.findViewById(R.id.dialog_confirm_booking_tv_ok).performClick();
        host.run(2000);
        Dialog unpaid = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(unpaid), unpaid instanceof ErrorDialog && unpaid.isShowing());
        System.out.println("unpaid: " + texts(unpaid));
        unpaid.dismiss();

        StubServer.setPaid(true);
        host.run(2000);
        host.current.findViewById(R.id.reservation_details_tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_booking_tv_ok).performClick();
        host.run(2000);
        Dialog booked = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(booked), booked instanceof BookingConfirmedDialog && booked.isShowing());
        System.out.println("booked: " + texts(booked));
    }

    @Test
    public void linkOfANewUserRegistersAddsTheVehicleAndAsksForACard() {
        AppHost host = new AppHost();
        host.launch(link("noe@example.com", "&firstName=Noe&lastName=Petit&phoneNumber=0612345678"));
        until(host, OpngoAddCardActivity.class);

        assertTrue(state(host), host.current instanceof OpngoAddCardActivity);
    }

    @Test
    public void linkParametersAreCheckedBeforeTheServer() {
        AppHost host = new AppHost();
        host.launch("pollyapp://booking/other?provider=polly&mail=lea@example.com&password=secret123");
        host.run(500);
        assertEquals(null, ShadowDialog.getLatestDialog());

        host = new AppHost();
        host.launch(link("not-a-mail", ""));
        host.run(500);
        assertTrue(state(host), ShadowDialog.getLatestDialog() instanceof ErrorDialog);

        host = new AppHost();
        host.launch("pollyapp://booking/3rdparty?provider=polly&mail=lea@example.com&password=123");
        host.run(500);
        assertTrue(state(host), host.current instanceof spark.app.activity.opngo.account.unsigned.OpngoUnsignedActivity);
    }

    /** Runs the app until the given screen is on, as long as the server's and the database's answers take (up to 15 s). */
    private static void until(AppHost host, Class<?> screen) {
        for (int i = 0; i < 60 && !screen.isInstance(host.current); i++) {
            try { Thread.sleep(200); } catch (InterruptedException e) { return; }
            host.run(200);
        }
    }

    private static String state(AppHost host) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return host.current + " " + host.texts() + " dialog " + dialog + (dialog != null ? " " + dialog.isShowing() + texts(dialog) : "")
                + " user " + OpngoUser.getInstance().getContactEmail() + " " + OpngoUser.getInstance().isRegistered();
    }

    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** An account on the server with the link's vehicle, and a card when asked. */
    private static void account(String email, boolean card) {
        OpngoAccountStore store = StoresModule.provideOpngoAccountStore();
        Object[] done = new Object[1];
        store.createAccount(new Answer<InactiveOpngoAccount>(done) {
            @Override
            public void onSuccess(InactiveOpngoAccount account) {
                store.activateAccount(new Answer<ObjectResponse<OpngoUser>>(done) {
                    @Override
                    public void onSuccess(ObjectResponse<OpngoUser> user) {
                        store.setVehicle(new Answer<ObjectResponse<OpngoUser>>(done) {
                            @Override
                            public void onSuccess(ObjectResponse<OpngoUser> vehicle) {
                                if (!card) { done[0] = vehicle; return; }
                                store.addPaymentSource(new Answer<ObjectResponse<OpngoPaymentSource>>(done) {
                                    @Override
                                    public void onSuccess(ObjectResponse<OpngoPaymentSource> source) {
                                        done[0] = source;
                                    }
                                }, email, "secret123", "Lea Martin", "4111 1111 1111 1111", "12/30", 123);
                            }
                        }, email, "secret123", "AB123CD", "Clio");
                    }
                }, email, account.getAuthToken(), "Lea", "Martin", "+33612345678", "secret123");
            }
        }, email);
        for (int i = 0; i < 250 && done[0] == null; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(done[0]), done[0] instanceof ObjectResponse);
    }

    private abstract static class Answer<T> implements SparkCallback<T> {
        private final Object[] done;

        Answer(Object[] done) {
            this.done = done;
        }

        @Override
        public void onError(SparkError error) {
            done[0] = error;
        }

        @Override
        public void onFailure(String message) {
            done[0] = message;
        }
    }
}
