/*
 * Logs out by clearing the stored user through the repository obtained from DatabaseModule.
 */
package spark.app.activity.opngo.menu;

import android.app.Application;

import spark.app.background.database.DatabaseModule;
import spark.app.background.database.wrappers.OpngoUserRepository;

public class OpngoMenuInteractorImpl implements OpngoMenuInteractor {

    private OpngoUserRepository opngoUserRepository;

    public OpngoMenuInteractorImpl(Application application) {
        opngoUserRepository = DatabaseModule.getOpngoUserRepository(application);
    }

    @Override
    public void logOut(OnLogOutCompleteListener listener) {
        // Evaluating the method reference throws if listener is null; the repository decides when
        // the callback runs.
        opngoUserRepository.clearOpngoUser(listener::onLogOutComplete);
    }
}
