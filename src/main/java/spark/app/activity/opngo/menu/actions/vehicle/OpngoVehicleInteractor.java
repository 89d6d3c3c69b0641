/*
 * Declares the vehicle-removal operation and the callback through which it reports either success
 * or failure, with a caption meant for display.
 */
package spark.app.activity.opngo.menu.actions.vehicle;

public interface OpngoVehicleInteractor {
    void carRemove(final CharSequence opngoUserName, final CharSequence opngoUserPassword, final CharSequence vehicleNumber, OnCarRemoveListener listener);

    interface OnCarRemoveListener {
        void onCarRemoveSuccess();
        void onCarRemoveError(String caption);
    }
}
