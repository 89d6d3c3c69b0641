/*
 * Declares the asynchronous account lookup used by the splash screen: one call reports either an
 * account or an error through two single-method listeners.
 */
package spark.app.activity.splash;

import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;

public interface SplashInteractor {
    void getOpngoAccount(GetOpngoAccountSuccessListener onSuccess, GetOpngoAccountErrorListener onError);

    interface GetOpngoAccountSuccessListener {
        void onGetOpngoAccountSuccess(OpngoUser opngoUser);
    }

    interface GetOpngoAccountErrorListener {
        void onGetOpngoAccountError(SparkError sparkError);
    }
}
