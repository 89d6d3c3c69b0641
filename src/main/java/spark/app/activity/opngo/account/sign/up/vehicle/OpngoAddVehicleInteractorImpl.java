/*
 * Sends the add-vehicle request through the account store and converts the store's three callback
 * outcomes into the listener's two. A success reports success. A server error or a transport
 * failure both report an error string, so the caller needs only one error path.
 */
package spark.app.activity.opngo.account.sign.up.vehicle;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

public class OpngoAddVehicleInteractorImpl implements OpngoAddVehicleInteractor {

    /**
     * The store is obtained once per interactor from the shared stores module.
     */
    private OpngoAccountStore opngoAccountStore = StoresModule.provideOpngoAccountStore();

    @Override
    public void addVehicle(CharSequence login, CharSequence password, CharSequence name, CharSequence plate, final OnCarStoreListener listener) {
        // The store takes the plate before the name, the reverse of this method's parameters.
        opngoAccountStore.setVehicle(new SparkCallback<ObjectResponse<OpngoUser>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoUser> response) {
                listener.onCarStoreSuccess();
            }

            @Override
            public void onError(SparkError error) {
                // The server's markup is passed on only when the error carries a human message
                // flagged as friendly. Otherwise a fixed text is used.
                if (error != null && error.getHuman() != null && error.getHuman().isFriendly()) {
                    listener.onCarStoreError(error.getHuman().getMarkup());
                } else {
                    listener.onCarStoreError("Unknown error");
                }
            }

            @Override
            public void onFailure(String message) {
                // A transport failure passes its message through unchanged.
                listener.onCarStoreError(message);
            }
        }, login, password, plate, name);
    }

}
