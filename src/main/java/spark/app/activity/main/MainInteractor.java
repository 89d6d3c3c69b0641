/*
 * Declares the asynchronous operations behind the main screen: finding the city for a coordinate,
 * loading a bookable parking lot, signing in to or registering an Opngo account, and adding a
 * vehicle. Each operation takes a one-off listener and reports its outcome through that listener's
 * success method or its error method, which carries a displayable message.
 */
package spark.app.activity.main;

import com.spark.network.models.city.City;
import com.spark.network.models.lot.ParkingLot;
import com.spark.network.models.opngo.OpngoUser;

public interface MainInteractor {

    interface GetCityListener {
        void onGetCitySuccess(City city);

        void onGetCityError(String message);
    }

    void getCity(double lat, double lng, GetCityListener callback);

    interface GetLotListener {
        void onGetLotSuccess(ParkingLot lot);

        void onGetLotError(String message);
    }

    /**
     * The duration argument is passed on as the lot query's time value, along with the viewport
     * deltas and the pricing inputs.
     */
    void getBookableLot(String lotId, double lat, double lng, double latDelta, double lngDelta, long duration, float ratePerMinute, CharSequence currency, CharSequence pricingModel, GetLotListener callback);

    interface AccountCheckListener {
        void onLoginSuccess(OpngoUser user);

        void onLoginError(String message);
    }

    void login(String email, String password, AccountCheckListener callback);

    interface AccountAuthListener {
        void onRegistrationSuccess(OpngoUser user);

        void onRegistrationError(String message);
    }

    void registerToOpngo(String email, String password, String firstName, String lastName, String phoneNumber, AccountAuthListener callback);

    interface CarStoreListener {
        void onAddVehicleSuccess();

        void onAddVehicleError(String message);
    }

    void addVehicle(String plate, String make, String model, String color, CarStoreListener callback);
}
