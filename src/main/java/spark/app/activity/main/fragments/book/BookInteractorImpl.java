/*
 * Loads active parking sessions through a store taken from StoresModule and maps its three
 * outcomes onto the listener's two callbacks. Success carries no data because the returned
 * sessions list is not passed on, so BookFragment reads the list from OpngoUser instead.
 */
package spark.app.activity.main.fragments.book;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoParkingStore;

import java.util.List;

public class BookInteractorImpl implements BookInteractor {

    /***********************
     *    PRIVATE FIELDS:
     ***********************/
    private OpngoParkingStore opngoParkingStore;

    /***********************
     * DEFAULT CONSTRUCTOR:
     ***********************/
    public BookInteractorImpl() {
        this.opngoParkingStore = StoresModule.provideOpngoParkingStore();
    }

    /***********************
     *      METHODS:
     ***********************/
    @Override
    public void getActiveParkingSessions(CharSequence contactEmail, CharSequence password, final OnGetParkingListListener listener) {
        this.opngoParkingStore.getActiveParkingSessions(new SparkCallback<List<ParkingSession>>() {
            @Override
            public void onSuccess(List<ParkingSession> sessions) {
                listener.onGetParkingListSuccess();
            }

            @Override
            public void onError(SparkError error) {
                // A friendly human message is passed on as its markup. Any other error, including
                // a null one, becomes the fixed text "Unknown error".
                if (error != null && error.getHuman() != null && error.getHuman().isFriendly()) {
                    listener.onGetParkingListError(error.getHuman().getMarkup());
                } else {
                    listener.onGetParkingListError("Unknown error");
                }
            }

            @Override
            public void onFailure(String errText) {
                // Failure text is passed through unchanged to the same error callback.
                listener.onGetParkingListError(errText);
            }
        }, contactEmail, password);
    }
}
