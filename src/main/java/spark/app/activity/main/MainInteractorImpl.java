/*
 * Implements the main-screen operations by calling network stores and local database repositories,
 * all asynchronously through callbacks. Every network callback maps its three outcomes the same
 * way. Success goes to the caller's success method. A server error with a friendly human part
 * passes that part's markup, and any other server error passes "Unknown error". A transport
 * failure passes its message through. Some operations chain steps, waiting for a local read or
 * write to finish before the next call, so the listener fires only once the chain completes or a
 * step fails.
 */
package spark.app.activity.main;

import android.app.Application;

import com.spark.network.SparkCallback;
import com.spark.network.models.city.City;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.lot.ParkingLot;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.data.InactiveOpngoAccount;
import com.spark.network.models.responses.ListResponse;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.NetModule;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;
import com.spark.network.stores.SparkCityStore;
import com.spark.network.stores.SparkStore;

import spark.app.application.SparkApplication;
import spark.app.background.database.DatabaseModule;
import spark.app.background.database.wrappers.BadgeRepository;
import spark.app.background.database.wrappers.OpngoUserRepository;
import spark.app.background.database.wrappers.UserPreferenceRepository;
import spark.app.misc.SharedManager;

public class MainInteractorImpl implements MainInteractor {
    private SparkStore sparkStore;
    private SparkCityStore sparkCityStore;
    private BadgeRepository badgeRepository;
    private OpngoAccountStore opngoAccountStore;
    private UserPreferenceRepository userPreferenceRepository;
    OpngoUserRepository opngoUserRepository;

    /**
     * Stores come from the shared store module, and repositories come from the database module
     * bound to the given application.
     */
    MainInteractorImpl(Application application) {
        this.badgeRepository = DatabaseModule.getBadgeRepository(application);
        this.sparkStore = StoresModule.provideSparkStore();
        this.sparkCityStore =StoresModule.provideSparkCityStore();
        this.opngoAccountStore = StoresModule.provideOpngoAccountStore();
        this.opngoUserRepository = DatabaseModule.getOpngoUserRepository(application);
        this.userPreferenceRepository = DatabaseModule.getUserPreferenceRepository(application);
    }

    @Override
    public void getCity(double lat, double lng, GetCityListener callback) {
        String userId = SharedManager.getInstance().getUserId();
        // The user and session identifiers are read fresh on each call and sent with the city
        // lookup.
        String sessionId = SparkApplication.getSessionId().toString();
        sparkCityStore.getCity(new SparkCallback<ListResponse<City>>() {
            @Override
            public void onSuccess(ListResponse<City> data) {
                // Only the first city in the result is used, and an empty list is reported as an
                // error rather than as success.
                if (data.getData().size() > 0) {
                    City city = data.getData().get(0);
                    // The city's mobile endpoint becomes the network host for later requests and
                    // is also saved as the "host" preference, both before the listener hears of
                    // success. A missing endpoint is stored as an empty string.
                    String host = city.getMobile().getEndpoint() != null ? city.getMobile().getEndpoint() : "";
                    NetModule.updateHost(host);
                    userPreferenceRepository.addUserPreference("host", host);
                    callback.onGetCitySuccess(city);
                } else {
                    callback.onGetCityError("Empty cities list");
                }
            }

            @Override
            public void onError(SparkError error) {
                // The null checks let a missing error or a missing human part fall back to the
                // generic message instead of throwing.
                if (error != null && error.getHuman() != null && error.getHuman().isFriendly()) {
                    callback.onGetCityError(error.getHuman().getMarkup());
                } else {
                    callback.onGetCityError("Unknown error");
                }
            }

            @Override
            public void onFailure(String message) {
                callback.onGetCityError(message);
            }
        }, lat, lng, userId, sessionId);
    }

    @Override
    public void getBookableLot(String lotId, double lat, double lng, double latDelta, double lngDelta, long time, float ratePerMinute, CharSequence currency, CharSequence pricingModel, GetLotListener callback) {
        // The user's badge ids are loaded from the local database first. The lot request starts
        // only once they arrive, and it sends them along with the other query values.
        badgeRepository.getAllUserBadgeIds(strings -> sparkStore.getLot(new SparkCallback<ObjectResponse<ParkingLot>>() {
            @Override
            public void onSuccess(ObjectResponse<ParkingLot> data) {
                callback.onGetLotSuccess(data.getData());
            }

            @Override
            public void onError(SparkError error) {
                if (error != null && error.getHuman() != null && error.getHuman().isFriendly()) {
                    callback.onGetLotError(error.getHuman().getMarkup());
                } else {
                    callback.onGetLotError("Unknown error");
                }
            }

            @Override
            public void onFailure(String message) {
                callback.onGetLotError(message);
            }
        }, lotId, lat, lng, latDelta, lngDelta, time, ratePerMinute, true, strings, currency, pricingModel));
    }

    @Override
    public void login(String email, String password, AccountCheckListener callback) {
        // Any stored Opngo user is cleared before the account request goes out, so a failed
        // sign-in leaves no earlier user behind.
        opngoUserRepository.clearOpngoUser(() -> opngoAccountStore.getAccount(new SparkCallback<ObjectResponse<OpngoUser>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoUser> data) {
                OpngoUser user = data.getData();
                // The password entered here is attached to the returned user, and success is
                // reported only after that user has been written to the repository.
                user.setPassword(password);
                opngoUserRepository.setOpngoUser(user, () -> callback.onLoginSuccess(user));
            }

            @Override
            public void onError(SparkError error) {
                if (error != null && error.getHuman() != null && error.getHuman().isFriendly()) {
                    callback.onLoginError(error.getHuman().getMarkup());
                } else {
                    callback.onLoginError("Unknown error");
                }
            }

            @Override
            public void onFailure(String message) {
                callback.onLoginError(message);
            }
        }, email, password));
    }

    @Override
    public void registerToOpngo(String email, String password, String firstName, String lastName, String phoneNumber, AccountAuthListener callback) {
        // Registration takes two requests: creating an account from the email alone, then
        // activating it with the returned token plus the profile details. A failure in either step
        // goes to onRegistrationError.
        opngoAccountStore.createAccount(new SparkCallback<InactiveOpngoAccount>() {
            @Override
            public void onSuccess(InactiveOpngoAccount inactiveOpngoAccount) {
                // The new account id and token are written into the shared OpngoUser instance
                // before activation starts.
                OpngoUser user = OpngoUser.getInstance();
                user.setAccountID(inactiveOpngoAccount.getAccountID());
                user.setAuthToken(inactiveOpngoAccount.getAuthToken());
                opngoAccountStore.activateAccount(new SparkCallback<ObjectResponse<OpngoUser>>() {
                    @Override
                    public void onSuccess(ObjectResponse<OpngoUser> data) {
                        // The activated user from the response, not the shared instance, gets the
                        // password and is stored, and success is reported once that write
                        // finishes.
                        OpngoUser user = data.getData();
                        user.setPassword(password);
                        opngoUserRepository.setOpngoUser(user, () -> callback.onRegistrationSuccess(user));
                    }

                    @Override
                    public void onError(SparkError error) {
                        if (error != null && error.getHuman() != null && error.getHuman().isFriendly()) {
                            callback.onRegistrationError(error.getHuman().getMarkup());
                        } else {
                            callback.onRegistrationError("Unknown error");
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onRegistrationError(message);
                    }
                },
                        email,
                        inactiveOpngoAccount.getAuthToken(),
                        firstName,
                        lastName,
                        phoneNumber,
                        password
                );
            }

            @Override
            public void onError(SparkError error) {
                if (error != null && error.getHuman() != null && error.getHuman().isFriendly()) {
                    callback.onRegistrationError(error.getHuman().getMarkup());
                } else {
                    callback.onRegistrationError("Unknown error");
                }
            }

            @Override
            public void onFailure(String message) {
                callback.onRegistrationError(message);
            }
        }, email);
    }

    @Override
    public void addVehicle(String plate, String make, String model, String color, CarStoreListener callback) {
        // Only success or failure is reported; the user returned in the response is not used.
        opngoAccountStore.setVehicle(new SparkCallback<ObjectResponse<OpngoUser>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoUser> data) {
                callback.onAddVehicleSuccess();
            }

            @Override
            public void onError(SparkError error) {
                if (error != null && error.getHuman() != null && error.getHuman().isFriendly()) {
                    callback.onAddVehicleError(error.getHuman().getMarkup());
                } else {
                    callback.onAddVehicleError("Unknown error");
                }
            }

            @Override
            public void onFailure(String message) {
                callback.onAddVehicleError(message);
            }
        },
                plate,
                make,
                color,
                model
        );
    }
}
