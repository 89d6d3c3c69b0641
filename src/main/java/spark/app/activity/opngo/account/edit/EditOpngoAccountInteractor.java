/*
 * Contract for saving edited account details and for detaching a phone number. Only updateUser
 * reports back, to OnStoreUserListener, as success or an error message.
 */
package spark.app.activity.opngo.account.edit;

public interface EditOpngoAccountInteractor {

    void updateUser(CharSequence email, CharSequence password, CharSequence name, CharSequence surname,
                    CharSequence phoneNumberNew, CharSequence passwordConfirm,
                    EditOpngoAccountInteractor.OnStoreUserListener listener);

    void removePhoneNumber(CharSequence email, CharSequence password, CharSequence phoneNumber);

    interface OnStoreUserListener {
        void onStoreUserSuccess();

        void onStoreUserError(String message);
    }

}
