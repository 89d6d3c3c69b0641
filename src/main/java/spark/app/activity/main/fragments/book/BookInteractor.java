/*
 * Declares the data side of the bookings screen: one asynchronous request for active parking
 * sessions that reports only success or an error message.
 */
package spark.app.activity.main.fragments.book;

//Class responsible for all data handling
public interface BookInteractor {

    /***********************
     *      INNER CLASS:
     ***********************/
    interface OnGetParkingListListener {
        void onGetParkingListSuccess();
        void onGetParkingListError(String errorMessage);
    }

    /***********************
     *      METHODS:
     ***********************/
    void getActiveParkingSessions(CharSequence contactEmail, CharSequence password, final OnGetParkingListListener listener);
}
