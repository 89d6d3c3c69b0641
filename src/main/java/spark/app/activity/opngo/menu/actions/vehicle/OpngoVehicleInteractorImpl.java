/*
 * Carries out vehicle removal through the OpngoAccountStore supplied by StoresModule, turning each
 * store outcome into exactly one OnCarRemoveListener call.
 */
package spark.app.activity.opngo.menu.actions.vehicle;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

public class OpngoVehicleInteractorImpl implements OpngoVehicleInteractor {

    private OpngoAccountStore opngoAccountStore;

    public OpngoVehicleInteractorImpl() {
        opngoAccountStore = StoresModule.provideOpngoAccountStore();
    }

    @Override
    public void carRemove(CharSequence opngoUserName, CharSequence opngoUserPassword, CharSequence vehicleNumber, OnCarRemoveListener listener) {
        // The callback comes first, followed by the credentials and the plate; the updated
        // OpngoUser in the response is not read, and only success is reported.
        opngoAccountStore.removeVehicle(new SparkCallback<ObjectResponse<OpngoUser>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoUser> opngoUserObjectResponse) {
                listener.onCarRemoveSuccess();
            }

            @Override
            public void onError(SparkError sparkError) {
                // Only an error whose human part is marked friendly has its markup shown; a null
                // error, a missing human part or an unfriendly message all become the fixed text
                // "Unknown error".
                if (sparkError != null && sparkError.getHuman() != null && sparkError.getHuman().isFriendly()) {
                    listener.onCarRemoveError(sparkError.getHuman().getMarkup());
                } else {
                    listener.onCarRemoveError("Unknown error");
                }
            }

            @Override
            public void onFailure(String error) {
                // Unlike onError, this passes its string through unchanged as the caption.
                listener.onCarRemoveError(error);
            }
        }, opngoUserName, opngoUserPassword, vehicleNumber);
    }
}
