/*
 * Sends account edits to the account store and saves the returned user in the local repository.
 * updateUser maps the store's callbacks onto OnStoreUserListener and signals success only after
 * the repository has stored the user. removePhoneNumber sends its request and ignores the result.
 */
package spark.app.activity.opngo.account.edit;

import android.app.Application;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

import spark.app.background.database.DatabaseModule;
import spark.app.background.database.wrappers.OpngoUserRepository;

public class EditOpngoAccountInteractorImpl implements EditOpngoAccountInteractor {

    private OpngoUserRepository opngoUserRepository;
    private OpngoAccountStore opngoAccountStore = StoresModule.provideOpngoAccountStore();

    public EditOpngoAccountInteractorImpl(Application application) {
        opngoUserRepository = DatabaseModule.getOpngoUserRepository(application);
    }

    @Override
    public void updateUser(CharSequence email, CharSequence password, CharSequence name, CharSequence surname,
                           CharSequence phoneNumberNew, CharSequence passwordConfirm,
                           OnStoreUserListener listener) {

        // The update goes through activateAccount, with the arguments in the same order that
        // updateUser receives them.
        opngoAccountStore.activateAccount(new SparkCallback<ObjectResponse<OpngoUser>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoUser> response) {

                OpngoUser opngoUser = response.getData();
                // The listener fires from the repository's completion callback, so the screen sees
                // success only once the user is saved.
                opngoUserRepository.setOpngoUser(opngoUser, () -> {
                    listener.onStoreUserSuccess();
                });

            }

            @Override
            public void onError(SparkError sparkError) {
                // Only a friendly human error passes its markup on. A null error, a missing human
                // part or an unfriendly one yields "Unknown error".
                if (sparkError != null && sparkError.getHuman() != null && sparkError.getHuman().isFriendly()) {
                    listener.onStoreUserError(sparkError.getHuman().getMarkup());
                } else {
                    listener.onStoreUserError("Unknown error");
                }
            }

            @Override
            public void onFailure(String message) {
                // The failure message is passed on unchanged.
                listener.onStoreUserError(message);
            }
        }, email, password, name, surname, phoneNumberNew, passwordConfirm);
    }

    @Override
    public void removePhoneNumber(CharSequence email, CharSequence password, CharSequence phoneNumber) {

        // All three callbacks are empty, so neither success nor failure is reported or logged.
        opngoAccountStore.removePhoneNumber(new SparkCallback<ObjectResponse<OpngoUser>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoUser> response) {

            }

            @Override
            public void onError(SparkError sparkError) {

            }

            @Override
            public void onFailure(String message) {

            }
        }, email, password, phoneNumber);
    }
}
