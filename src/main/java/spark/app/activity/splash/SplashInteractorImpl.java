/*
 * Looks up the locally stored account, then fetches it again from the remote store using the
 * stored email and password. A fetched account is written back locally and then passed to the
 * success listener. A missing local account, a server error or a transport failure goes to the
 * error listener. Each outcome calls one listener once.
 */
package spark.app.activity.splash;

import android.app.Application;
import android.text.TextUtils;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

import spark.app.background.database.DatabaseModule;
import spark.app.background.database.wrappers.OpngoUserRepository;

public class SplashInteractorImpl implements SplashInteractor {
    OpngoUserRepository opngoUserRepository;
    private OpngoAccountStore opngoAccountStore;

    public SplashInteractorImpl(Application application) {
        opngoAccountStore = StoresModule.provideOpngoAccountStore();
        opngoUserRepository = DatabaseModule.getOpngoUserRepository(application);
    }

    @Override
    public void getOpngoAccount(GetOpngoAccountSuccessListener onSuccess, GetOpngoAccountErrorListener onError) {
        opngoUserRepository.getOpngoUser(opngoUser -> {
            // A stored user without a contact email (null or "") counts as having no account, so
            // no remote call is made.
            if (opngoUser == null || TextUtils.isEmpty(opngoUser.getContactEmail())) {
                onError.onGetOpngoAccountError(new SparkError("No locally-stored OPnGO account"));
                return;
            }
            opngoAccountStore.getAccount(new SparkCallback<ObjectResponse<OpngoUser>>() {
                @Override
                public void onSuccess(ObjectResponse<OpngoUser> response) {
                    OpngoUser user = response.getData();
                    // Saved before notifying, so the next launch reads the newest account.
                    opngoUserRepository.setOpngoUser(user);
                    onSuccess.onGetOpngoAccountSuccess(user);
                }

                @Override
                public void onError(SparkError sparkError) {
                    // Only this exact detail text clears the stored user, and the error is
                    // reported only after clearing finishes, so a later lookup finds no account.
                    // The null checks cover errors with no data. Any other error is passed on
                    // unchanged.
                    if (sparkError != null && sparkError.getData() != null && "OPnGO cannot process this request".equals(sparkError.getData().getDetails()))
                        opngoUserRepository.clearOpngoUser(() -> onError.onGetOpngoAccountError(sparkError));
                    else
                        onError.onGetOpngoAccountError(sparkError);
                }

                @Override
                public void onFailure(String errorMessage) {
                    // A transport failure carries only a message, so it is wrapped to match the
                    // error listener's type.
                    onError.onGetOpngoAccountError(new SparkError(errorMessage));
                }
            }, opngoUser.getContactEmail(), opngoUser.getPassword());
        });
    }
}
