/*
 * Sends card removal and reordering through the OpngoAccountStore from StoresModule and turns each
 * SparkCallback result into the matching OpngoCardInteractor listener call.
 */
package spark.app.activity.opngo.menu.actions.card;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.data.OpngoPaymentSource;
import com.spark.network.models.opngo.data.OpngoPaymentSourcesList;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

import java.util.List;

public class OpngoCardInteractorImpl implements OpngoCardInteractor {
    private OpngoAccountStore opngoAccountStore;

    public OpngoCardInteractorImpl() {
        opngoAccountStore = StoresModule.provideOpngoAccountStore();
    }

    @Override
    public void removePaymentSource(CharSequence accessToken, CharSequence userId, int paymentSourceID, final OnAccountFundCancelListener listener) {
        // onSuccess ignores the response body, so the caller has to update the local card list
        // itself.
        opngoAccountStore.removePaymentSource(new SparkCallback<ObjectResponse<OpngoPaymentSource>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoPaymentSource> response) {
                listener.onAccountFundCancelSuccess();
            }

            @Override
            public void onError(SparkError error) {
                // Only a friendly human-readable error passes its markup on; a null error, a
                // missing human part or an unfriendly one becomes the fixed text "Unknown error".
                if (error != null && error.getHuman() != null && error.getHuman().isFriendly()) {
                    listener.onAccountFundCancelError(error.getHuman().getMarkup());
                } else {
                    listener.onAccountFundCancelError("Unknown error");
                }
            }

            @Override
            public void onFailure(String message) {
                // Transport failures pass their message through unchanged.
                listener.onAccountFundCancelError(message);
            }
        }, accessToken, userId, paymentSourceID);
    }

    @Override
    public void reorderPaymentSources(CharSequence accessToken, CharSequence userId, List<Integer> sourceIds,
                                      final OnAccountFundOrderSuccessListener successListener,
                                      final OnAccountFundOrderErrorListener errorListener) {

        opngoAccountStore.reorderPaymentSources(new SparkCallback<ObjectResponse<OpngoPaymentSourcesList>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoPaymentSourcesList> response) {
                // Replaces the user's card list in place with the server's order; when the
                // response has no sources, the local list is left empty.
                OpngoUser.getInstance().getCreditCards().clear();
                if (response.getData().getPaymentSources() != null) {
                    OpngoUser.getInstance().getCreditCards().addAll(response.getData().getPaymentSources());
                }

                // Both listeners are optional here, and a null one is skipped.
                if (successListener != null){
                    successListener.onAccountFundOrderSuccess();
                }
            }

            @Override
            public void onError(SparkError error) {
                if (errorListener != null){
                    errorListener.onAccountFundOrderError(error);
                }
            }

            @Override
            public void onFailure(String message) {
                if (errorListener != null){
                    // Failures are wrapped in a SparkError so the error listener handles both
                    // paths with one type.
                    errorListener.onAccountFundOrderError(new SparkError(message));
                }
            }
        }, accessToken, userId, sourceIds);
    }
}
