/*
 * Contract between the reset screen and its data layer: resetPassword reports its outcome through
 * the success listener or the error listener rather than a return value.
 */
package spark.app.activity.opngo.account.password.reset;

import com.spark.network.models.error.SparkError;

public interface ForgotOpngoPasswordInteractor {

    void resetPassword(String email, OnResetPasswordSuccessListener successListener, OnResetPasswordErrorListener errorListener);

    void removePaymentSource(CharSequence email, CharSequence password);

    interface OnResetPasswordSuccessListener {
        void onResetPasswordSuccess();
    }

    interface OnResetPasswordErrorListener {
        void onResetPasswordError(SparkError e);
    }
}
