/*
 * Sends the reset request through the account store fetched at construction. It turns the store's
 * three callback outcomes into the two listener calls the screen expects. Success discards the
 * response body, server errors pass through unchanged, and a plain failure message is wrapped in a
 * new SparkError.
 */
package spark.app.activity.opngo.account.password.reset;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.data.OpngoPasswordReset;
import com.spark.network.models.opngo.data.OpngoPaymentSource;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

public class ForgotOpngoPasswordInteractorImpl implements ForgotOpngoPasswordInteractor {

    private OpngoAccountStore opngoAccountStore;

    public ForgotOpngoPasswordInteractorImpl() {
        // One store instance is fetched here and reused for every request made by this interactor.
        opngoAccountStore = StoresModule.provideOpngoAccountStore();
    }

    @Override
    public void resetPassword(String email, OnResetPasswordSuccessListener successListener, OnResetPasswordErrorListener errorListener) {
        opngoAccountStore.resetPassword(new SparkCallback<ObjectResponse<OpngoPasswordReset>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoPasswordReset> data) {
                // The payload is not read; the screen only needs to know that the request
                // succeeded.
                successListener.onResetPasswordSuccess();
            }

            @Override
            public void onError(SparkError error) {
                errorListener.onResetPasswordError(error);
            }

            @Override
            public void onFailure(String message) {
                // Wrapping the message lets the caller handle transport failures and server errors
                // through one listener type.
                errorListener.onResetPasswordError(new SparkError(message));
            }
        },email);
    }

    @Override
    public void removePaymentSource(CharSequence email, CharSequence password) {
        opngoAccountStore.removePaymentSource(new SparkCallback<ObjectResponse<OpngoPaymentSource>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoPaymentSource> response) {

            }

            @Override
            public void onError(SparkError error) {

            }

            @Override
            public void onFailure(String message) {

            }
        }, email, password, null);
    }
}
