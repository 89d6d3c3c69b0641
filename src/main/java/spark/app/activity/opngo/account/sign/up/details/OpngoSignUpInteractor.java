package spark.app.activity.opngo.account.sign.up.details;

/**
 * Registration of a new account; every call reports exactly one outcome to the listener.
 */
public interface OpngoSignUpInteractor {

    /**
     * Registers the user to OPNGO and reports the result to the listener
     */
    void registerToOpngo( String email, String password, String firstName, String lastName,
            String phone, OnAccountAuthListener onAccountAuthListener );

    interface OnAccountAuthListener {
        void onAccountAuthSuccess();

        void onAccountAuthError( String error );
    }
}
