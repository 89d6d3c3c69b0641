/*
 * Implements the session requests on top of an OpngoParkingStore obtained from StoresModule. Each
 * method wraps the caller's two listeners in a SparkCallback. onSuccess goes to the success
 * listener, while both onError and onFailure go to the error listener. A failure string is wrapped
 * in a new SparkError, so callers handle only one error type.
 */
package spark.app.activity.opngo.on.street.sessions;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoParkingStore;

import java.util.List;

public class MyActiveSessionsInteractorImpl implements MyActiveSessionsInteractor {

    private OpngoParkingStore opngoParkingStore;

    /**
     * Each interactor gets its store once, here, and MyActiveSessionsFragment creates one
     * interactor in onCreate.
     */
    public MyActiveSessionsInteractorImpl() {
        opngoParkingStore = StoresModule.provideOpngoParkingStore();
    }

    @Override
    public void getOnStreetSession(int sessionId, String zoneCode, String streetCode,
                                   String contactEmail, String password,
                                   GetOnStreetSessionSuccessListener successListener,
                                   GetOnStreetSessionErrorListener errorListener){
        // The fetched session is not passed on, and success only notifies the listener.
        opngoParkingStore.getParkingSession(new SparkCallback<ParkingSession>() {
            @Override
            public void onSuccess(ParkingSession session) {
                successListener.onGetOnStreetSessionSuccess();
            }

            @Override
            public void onError(SparkError error) {
                errorListener.onGetOnStreetSessionError(error);
            }

            @Override
            public void onFailure(String failure) {
                errorListener.onGetOnStreetSessionError(new SparkError(failure));
            }
        }, sessionId, streetCode, contactEmail, password);
    }

    @Override
    public void getActiveParkingSessions(CharSequence contactEmail, CharSequence password,
                                         GetParkingSessionsSuccessListener successListener,
                                         GetParkingSessionsErrorListener errorListener) {
        // The store's list is handed to the success listener exactly as received.
        opngoParkingStore.getActiveParkingSessions(new SparkCallback<List<ParkingSession>>() {
            @Override
            public void onSuccess(List<ParkingSession> parkingSessions) {
                successListener.onGetParkingSessionsSuccess(parkingSessions);
            }

            @Override
            public void onError(SparkError error) {
                errorListener.onGetParkingSessionsError(error);
            }

            @Override
            public void onFailure(String failure) {
                errorListener.onGetParkingSessionsError(new SparkError(failure));
            }
        }, contactEmail, password);
    }
}
