package spark.app.activity.opngo.account.sign.in;

import android.app.Application;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

import spark.app.background.database.DatabaseModule;
import spark.app.background.database.wrappers.OpngoUserRepository;

/**
 * Sign-in is a chain: clear the stored user, check the account, then save the returned user
 * locally. Success is reported only after the save completes.
 */
public class OpngoSignInInteractorImpl implements OpngoSignInInteractor {
    private OpngoAccountStore opngoAccountStore;
    protected OpngoUserRepository opngoUserRepository;

    public OpngoSignInInteractorImpl(Application app) {
        opngoAccountStore = StoresModule.provideOpngoAccountStore();
        opngoUserRepository = DatabaseModule.getOpngoUserRepository(app);
    }

    @Override
    public void signIn(final String email, final String password, final OnSignInListener listener) {
        // The previous user goes first, so nothing of it stays on the shared instance.
        opngoUserRepository.clearOpngoUser(() -> opngoAccountStore.getAccount(new SparkCallback<ObjectResponse<OpngoUser>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoUser> data) {
                OpngoUser user = data.getData();
                // The password is attached here so the locally stored user holds it.
                user.setPassword(password);
                opngoUserRepository.setOpngoUser(user, listener::onSignInSuccess);
            }

            @Override
            public void onError(SparkError error) {
                // Only a friendly human-readable message from the server reaches the user.
                String errorMessage = error != null && error.getHuman() != null && error.getHuman().isFriendly() ? error.getHuman().getMarkup() : "Unknown error";
                listener.onSignInError(errorMessage);
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onSignInError(errorMessage);
            }
        }, email, password));
    }
}
