package spark.app.activity.opngo.account.sign.in;

/**
 * Signing in to an existing account; every call reports exactly one outcome to the listener.
 */
public interface OpngoSignInInteractor {

    /**
     * Checks the account with the server and keeps the user, with its password, in OpngoUser and
     * the database.
     */
    void signIn(String email, String password, OnSignInListener onSignInListener);

    interface OnSignInListener {
        void onSignInSuccess();

        void onSignInError(String error);
    }
}
