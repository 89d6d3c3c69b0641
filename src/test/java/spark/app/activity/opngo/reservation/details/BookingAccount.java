package spark.app.activity.opngo.reservation.details;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

import spark.app.AppHost;

/** An OPnGO account on the stand-in server with two vehicles (Clio AB123CD first) and two cards, as the booking tests need it. */
final class BookingAccount {
    private BookingAccount() {
    }

    /** Signs the account up, adds its vehicles and cards on the server; the app keeps no signed-in user. */
    static void withVehicleAndCard(String email, String password) {
        AppHost.returningUser(email, password);
        OpngoAccountStore store = StoresModule.provideOpngoAccountStore();
        Object[] done = new Object[1];
        store.setVehicle(new Wait<>(done), email, password, "ab-123-cd", "Clio");
        await(done);
        done[0] = null;
        store.setVehicle(new Wait<>(done), email, password, "ef-456-gh", "Zoe");
        await(done);
        for (String card : new String[]{"4111 1111 1111 1111", "5555 5555 5555 4444"}) {
            done[0] = null;
            store.addPaymentSource(new Wait<>(done), email, password, "Lea Martin", card, "12/30", 123);
            await(done);
        }
        OpngoUser.getInstance().clear();
    }

    private static void await(Object[] done) {
        for (int i = 0; i < 250 && done[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        if (!(done[0] instanceof Boolean)) throw new AssertionError(String.valueOf(done[0]));
    }

    private static class Wait<T> implements SparkCallback<T> {
        private final Object[] done;
        Wait(Object[] done) { this.done = done; }
        @Override public void onSuccess(T data) { done[0] = true; }
        @Override public void onError(SparkError error) { done[0] = error; }
        @Override public void onFailure(String message) { done[0] = message; }
    }
}
