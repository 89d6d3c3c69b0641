/*
 * Gets the account store from StoresModule once and forwards history requests to it. The store's
 * three outcomes are turned into the listener's two.
 */
package spark.app.activity.opngo.menu.actions.history;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoHistoryData;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

public class OpngoHistoryInteractorImpl implements OpngoHistoryInteractor {

    private OpngoAccountStore opngoAccountStore;

    public OpngoHistoryInteractorImpl() {
        opngoAccountStore = StoresModule.provideOpngoAccountStore();
    }

    @Override
    public void getHistory(CharSequence email, CharSequence password, OnGetHistoryListener listener) {
        opngoAccountStore.getParkingHistory(new SparkCallback<ObjectResponse<OpngoHistoryData>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoHistoryData> response) {
                // Unwraps the response down to its item list. That list may be null or empty,
                // which OpngoHistoryActivity treats as having no history.
                listener.onGetHistorySuccess(response.getData().getHistoryItems());
            }

            @Override
            public void onError(SparkError sparkError) {
                listener.onGetHistoryError(sparkError);
            }

            @Override
            public void onFailure(String message) {
                // A failure carries only a message, so it is wrapped in a SparkError and reported
                // through the same error callback as onError.
                listener.onGetHistoryError(new SparkError(message));
            }
        }, email, password);
    }
}
