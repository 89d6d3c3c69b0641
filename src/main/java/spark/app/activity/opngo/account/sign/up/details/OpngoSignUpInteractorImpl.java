/*
 * Registers an account in two network steps and stores the result locally. createAccount is called
 * with the email. Its success writes the new account id and token into the shared OpngoUser
 * instance, then calls activateAccount with that token and the personal details. When activation
 * succeeds, the password is set on the returned user and the user is saved through the repository,
 * whose completion reports success to the listener. An error or failure in either step reports a
 * message to the listener and ends the chain.
 */
package spark.app.activity.opngo.account.sign.up.details;

import android.app.Application;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.data.InactiveOpngoAccount;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

import spark.app.background.database.DatabaseModule;
import spark.app.background.database.wrappers.OpngoUserRepository;

public class OpngoSignUpInteractorImpl implements OpngoSignUpInteractor {
    private OpngoAccountStore opngoAccountStore;
    /**
     * Protected, so subclasses and classes in this package can replace the repository the user is
     * saved to.
     */
    protected OpngoUserRepository opngoUserRepository;

    public OpngoSignUpInteractorImpl(Application app) {
        opngoAccountStore = StoresModule.provideOpngoAccountStore();
        opngoUserRepository = DatabaseModule.getOpngoUserRepository(app);
    }

    @Override
    public void registerToOpngo( final String email, final String password, final String firstName, final String lastName, final String phone, final OnAccountAuthListener listener ) {
        opngoAccountStore.createAccount(new SparkCallback<InactiveOpngoAccount>() {

            @Override
            public void onSuccess( final InactiveOpngoAccount opngoAccount ) {
                // The shared instance is cleared first, so no values from an earlier account
                // remain beside the new id and token.
                OpngoUser.getInstance().clear();
                OpngoUser.getInstance().setAccountID(opngoAccount.getAccountID());
                OpngoUser.getInstance().setAuthToken(opngoAccount.getAuthToken());
                // The arguments go in the store's order: email, token, first name, last name,
                // phone, password. This differs from this method's parameter order.
                opngoAccountStore.activateAccount(new SparkCallback<ObjectResponse<OpngoUser>>() {
                            @Override
                            public void onSuccess( ObjectResponse<OpngoUser> opngoUserObject ) {
                                OpngoUser opngoUser;
                                opngoUser = opngoUserObject.getData();
                                // The entered password is put on the returned user before saving.
                                opngoUser.setPassword(password);

                                // Success is reported only from the repository callback, so the
                                // listener hears of it after the save, not right after activation.
                                opngoUserRepository.setOpngoUser(opngoUser, listener::onAccountAuthSuccess);
                            }

                            @Override
                            public void onError( SparkError error ) {
                                // A friendly human message is passed as its markup. A missing
                                // error, a missing human part or a message that is not friendly
                                // gives "Unknown error". The first step's onError uses the same
                                // rule.
                                String errorMessage = error != null && error.getHuman() != null && error.getHuman().isFriendly() ? error.getHuman().getMarkup() : "Unknown error";
                                listener.onAccountAuthError(errorMessage);
                            }

                            @Override
                            public void onFailure( String errorMessage ) {
                                // Failure messages are passed on unchanged, in this step and in
                                // the first one.
                                listener.onAccountAuthError(errorMessage);
                            }
                        }, email, opngoAccount.getAuthToken(), firstName, lastName,
                        phone, password);
            }

            @Override
            public void onError( SparkError error ) {
                String errorMessage = error != null && error.getHuman() != null && error.getHuman().isFriendly() ? error.getHuman().getMarkup() : "Unknown error";
                listener.onAccountAuthError(errorMessage);
            }

            @Override
            public void onFailure( String errorMessage ) {
                listener.onAccountAuthError(errorMessage);
            }
        }, email);
    }

}
