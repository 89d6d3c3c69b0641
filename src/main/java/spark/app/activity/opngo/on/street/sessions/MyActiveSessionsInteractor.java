/*
 * Declares the two asynchronous requests behind the active sessions screen. Each reports through a
 * success listener and an error listener, both with a single method, so callers can pass lambdas
 * or method references.
 */
package spark.app.activity.opngo.on.street.sessions;

import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.ParkingSession;

import java.util.List;

public interface MyActiveSessionsInteractor {

    void getActiveParkingSessions(CharSequence contactEmail, CharSequence password,
                                  GetParkingSessionsSuccessListener successListener,
                                  GetParkingSessionsErrorListener errorListener);

    interface GetParkingSessionsSuccessListener {
        void onGetParkingSessionsSuccess(List<ParkingSession> sessions);
    }

    interface GetParkingSessionsErrorListener {
        void onGetParkingSessionsError(SparkError error);
    }

    /**
     * Identifies one session by id and street and zone codes, and needs the user's credentials.
     */
    void getOnStreetSession(int sessionId, String zoneCode, String streetCode,
                            String contactEmail, String password,
                            GetOnStreetSessionSuccessListener successListener,
                            GetOnStreetSessionErrorListener errorListener);

    /**
     * Success carries no session, so callers must read any updated data from elsewhere.
     */
    interface GetOnStreetSessionSuccessListener {
        void onGetOnStreetSessionSuccess();
    }

    interface GetOnStreetSessionErrorListener {
        void onGetOnStreetSessionError(SparkError error);
    }
}
