package spark.app.activity.opngo.reservation.details;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

import java.util.List;

import spark.app.AppHost;
import stubserver.StubServer;

/** The booking tests' OPnGO account on the stand-in server: two vehicles (Clio AB123CD first), two cards, reservations. */
public final class BookingAccount {
    public static final String EMAIL = "lea@example.com", PASSWORD = "secret123";

    private BookingAccount() {
    }

    /** Signs the account up, adds its vehicles and cards on the server; the app keeps no signed-in user. */
    public static void withVehicleAndCard() {
        AppHost.returningUser(EMAIL, PASSWORD);
        OpngoAccountStore store = StoresModule.provideOpngoAccountStore();
        await(callback -> store.setVehicle(callback, EMAIL, PASSWORD, "ab-123-cd", "Clio"));
        await(callback -> store.setVehicle(callback, EMAIL, PASSWORD, "ef-456-gh", "Zoe"));
        for (String card : new String[]{"4111 1111 1111 1111", "5555 5555 5555 4444"}) {
            await(callback -> store.addPaymentSource(callback, EMAIL, PASSWORD, "Lea Martin", card, "12/30", "123"));
        }
        OpngoUser.getInstance().clear();
    }

    /** A paid reservation of Parking Mairie for the Clio, held on the server; charges answer unpaid again after it. */
    public static void reservation(long start, long minutes) {
        ParkingSession prebooked = await(callback -> StoresModule.provideOpngoBookingStore()
                .prebook(callback, EMAIL, PASSWORD, "VALPARK", "VAL-MAIRIE", "AB123CD", start, minutes));
        StubServer.setPaid(true);
        await(callback -> StoresModule.provideOpngoBookingStore()
                .book(callback, EMAIL, PASSWORD, "VALPARK", prebooked.getSessionId(), true));
        StubServer.setPaid(false);
    }

    /** The account's open reservations and sessions as the server lists them. */
    public static List<ParkingSession> held() {
        return await(callback -> StoresModule.provideOpngoParkingStore().getActiveParkingSessions(callback, EMAIL, PASSWORD));
    }

    private interface Call<T> {
        void enqueue(SparkCallback<T> callback);
    }

    /** Makes the call and runs the main looper in real time until its answer (up to 5 s). */
    private static <T> T await(Call<T> call) {
        Object[] answer = new Object[1];
        call.enqueue(new SparkCallback<T>() {
            @Override public void onSuccess(T data) { answer[0] = new Object[]{data}; }
            @Override public void onError(SparkError error) { answer[0] = error; }
            @Override public void onFailure(String message) { answer[0] = message; }
        });
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        if (!(answer[0] instanceof Object[])) throw new AssertionError(String.valueOf(answer[0]));
        @SuppressWarnings("unchecked") T data = (T) ((Object[]) answer[0])[0];
        return data;
    }
}
