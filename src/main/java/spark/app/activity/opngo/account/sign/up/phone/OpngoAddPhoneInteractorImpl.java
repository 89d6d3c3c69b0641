/*
 * Sends an account update through the account store and turns the outcome into
 * OnUpdateAccountListener calls. On success, the returned user is saved through the user
 * repository, and the listener's success call is passed to that save as its callback. A server
 * error becomes text for display: its markup if marked friendly, otherwise a fixed fallback. A
 * transport failure passes its message through unchanged.
 */
package spark.app.activity.opngo.account.sign.up.phone;

import android.app.Application;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

import spark.app.background.database.DatabaseModule;
import spark.app.background.database.wrappers.OpngoUserRepository;

public class OpngoAddPhoneInteractorImpl implements OpngoAddPhoneInteractor {
  private OpngoAccountStore opngoAccountStore = StoresModule.provideOpngoAccountStore();
  private OpngoUserRepository opngoUserRepository;

  public OpngoAddPhoneInteractorImpl(Application app) {
    // The repository needs the Application, so it is obtained here; the store is obtained when the
    // field is initialised.
    opngoUserRepository = DatabaseModule.getOpngoUserRepository(app);
  }

  @Override
  public void updateAccount(CharSequence contactEmail, CharSequence login, CharSequence name,
      CharSequence surname, CharSequence phone, OnUpdateAccountListener listener) {
    opngoAccountStore.updateAccount(new SparkCallback<ObjectResponse<OpngoUser>>() {
      @Override
      public void onSuccess(ObjectResponse<OpngoUser> result) {
        // Success is not reported here directly; it is passed as the completion callback of
        // setOpngoUser.
        opngoUserRepository.setOpngoUser(result.getData(), () -> listener.onUpdateAccountSuccess());
      }

      @Override
      public void onError(SparkError error) {
        // A null error, a missing human part or a message not marked friendly all produce the same
        // "Unknown error" text.
        if (error == null || error.getHuman() == null || !error.getHuman().isFriendly()) {
          listener.onUpdateAccountError("Unknown error");
        } else {
          listener.onUpdateAccountError(error.getHuman().getMarkup());
        }
      }

      @Override
      public void onFailure(String message) {
        listener.onUpdateAccountError(message);
      }
    }, contactEmail, login, name, surname, phone, login);
  }

}
