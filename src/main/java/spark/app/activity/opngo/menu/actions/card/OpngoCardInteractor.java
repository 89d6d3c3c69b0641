/*
 * Contract for the two card requests, each reporting back asynchronously. Removal uses one
 * listener that gets success or an error string. Reordering uses separate listeners for success
 * and for a SparkError.
 */
package spark.app.activity.opngo.menu.actions.card;

import com.spark.network.models.error.SparkError;

import java.util.List;

public interface OpngoCardInteractor {

    interface OnAccountFundCancelListener {
        void onAccountFundCancelSuccess();
        void onAccountFundCancelError(String errorStr);
    }

    interface OnAccountFundOrderSuccessListener{
        void onAccountFundOrderSuccess();
    }

    interface OnAccountFundOrderErrorListener{
        void onAccountFundOrderError(SparkError error);
    }

    void removePaymentSource(CharSequence accessToken, CharSequence userId, int paymentSourceID, OnAccountFundCancelListener listener);

    void reorderPaymentSources(CharSequence accessToken, CharSequence userId, List<Integer> sourceIds,
                               OnAccountFundOrderSuccessListener successListener, OnAccountFundOrderErrorListener errorListener);
}
