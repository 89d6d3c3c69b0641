/*
 * Contract for adding or removing the user's payment card; adding reports success or an error
 * message through OnAccountFundListener.
 */
package spark.app.activity.opngo.account.sign.up.card;

public interface OpngoAddCardInteractor {

    interface OnAccountFundListener {
        void onAccountFundSuccess();
        void onAccountFundError(String error);
    }

    void addPaymentSource(CharSequence login, CharSequence password,
                          CharSequence cardNumber, CharSequence expirationDate,
                          CharSequence cardCode, CharSequence name, OnAccountFundListener accountFundListener);

    /**
     * Takes only credentials and no listener, so callers get no outcome.
     */
    void removePaymentSource(CharSequence login, CharSequence password);
}
