/*
 * Stores a vehicle for a user and reports success or a displayable error message through
 * OnCarStoreListener.
 */
package spark.app.activity.opngo.account.sign.up.vehicle;

public interface OpngoAddVehicleInteractor {

    interface OnCarStoreListener {
        void onCarStoreSuccess();
        void onCarStoreError(String message);
    }

    void addVehicle(CharSequence login, CharSequence password, CharSequence name, CharSequence plate, OnCarStoreListener listener);

}
