/*
 * Implements the settings interactor on top of a remote city store and two local repositories, one
 * for user preferences and one for badges. City requests pass the stored user id and the current
 * session id, sort the result and convert store callbacks into the interactor's listener calls.
 * Preference setters write string values under fixed keys. Badge operations chain repository
 * callbacks, so later steps run only after earlier ones complete.
 */
package spark.app.activity.main.menu.settings.main;

import android.app.Application;

import com.spark.network.SparkCallback;
import com.spark.network.models.city.City;
import com.spark.network.models.database.entities.Badge;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.responses.ListResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.SparkCityStore;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

import spark.app.application.SparkApplication;
import spark.app.background.database.DatabaseModule;
import spark.app.background.database.wrappers.BadgeRepository;
import spark.app.background.database.wrappers.UserPreferenceRepository;
import spark.app.misc.SharedManager;

public class MainSettingsInteractorImpl implements MainSettingsInteractor {

    private SparkCityStore sparkCityStore;
    private UserPreferenceRepository userPreferenceRepository;
    private BadgeRepository badgeRepository;

    /**
     * All three collaborators are obtained once here and reused for the lifetime of the
     * interactor.
     */
    public MainSettingsInteractorImpl(Application application) {
        this.sparkCityStore = StoresModule.provideSparkCityStore();
        this.userPreferenceRepository = DatabaseModule.getUserPreferenceRepository(application);
        this.badgeRepository = DatabaseModule.getBadgeRepository(application);
    }

    @Override
    public void getCityWithBadges(CharSequence cityName ,final GetCityWithBadgesSuccessListener successListener, final GetCityWithBadgesErrorListener errorListener) {
        // The user id and session id are read again on every call, so a changed session is picked
        // up by the next request.
        String sparkUserId = SharedManager.getInstance().getUserId();
        String sessionId = SparkApplication.getSessionId().toString();

        sparkCityStore.getCityWithBadges(new SparkCallback<City>() {
            @Override
            public void onSuccess(City data) {
                // The badge list is sorted in place by BadgeDescriptionComparator before the city
                // reaches the listener.
                Collections.sort(data.getBadges(), new Badge.BadgeDescriptionComparator());
                successListener.onGetCityWithBadgesSuccess(data);
            }

            @Override
            public void onError(SparkError err) {
                errorListener.onGetCityWithBadgesError(err);
            }

            @Override
            public void onFailure(String message) {
                // A transport failure has no SparkError, so the listener receives null and must
                // handle it.
                errorListener.onGetCityWithBadgesError(null);
            }
        }, cityName, sparkUserId, sessionId);
    }

    @Override
    public void getAllCities(final GetAllCitiesSuccessListener successListener, final GetAllCitiesErrorListener errorListener) {
        String sparkUserId = SharedManager.getInstance().getUserId();
        String sessionId = SparkApplication.getSessionId().toString();

        sparkCityStore.getAllCities(new SparkCallback<ListResponse<City>>() {
            @Override
            public void onSuccess(ListResponse<City> data) {

                // Sorts in the cities' natural order, which requires City to be Comparable.
                Collections.sort(data.getData());

                successListener.onGetAllCitiesSuccess(data.getData());
            }

            @Override
            public void onError(SparkError err) {
                // The server markup is shown only when the error carries a human part marked
                // friendly. Every other case, including a null error, falls back to the fixed
                // text.
                if (err != null && err.getHuman() != null && err.getHuman().isFriendly()) {
                    errorListener.onGetAllCitiesError(err.getHuman().getMarkup());
                }else{
                    errorListener.onGetAllCitiesError("Unknown error");
                }
            }

            @Override
            public void onFailure(String message) {
                // The failure message is passed on unchanged.
                errorListener.onGetAllCitiesError(message);
            }
        }, sparkUserId, sessionId);
    }

    @Override
    public Observable<Badge> getAllUserBadgesObservable() {
        // The repository's single list is flattened into one emission per badge. An empty list
        // completes without emitting anything.
        return badgeRepository.getAllUserBadgesSingle().flatMapObservable(Observable::fromIterable);
    }

    @Override
    public void getUserBadges(final GetUserBadgesListener listener) {
        badgeRepository.getAllUserBadges(listener::onGetUserBadgesSuccess);
    }

    @Override
    public void getUserPreference(String key , final GetUserPreferenceListener listener) {
        // The repository callback expects a return value, so null is returned after forwarding the
        // preference.
        userPreferenceRepository.getUserPreference(key,(value) -> {
            listener.onGetUserPreferencesSuccess(value);
            return null;
        });
    }
    @Override
    public void getUserPreferences(final GetUserPreferencesListener listener) {
        userPreferenceRepository.getUserPreferences((preferences) -> {
            listener.onGetUserPreferencesSuccess(preferences);
            return null;
        });
    }

    @Override
    public void setUserNavigationVoiceGuidePreference(boolean on) {
        // The boolean is stored as the string "true" or "false".
        userPreferenceRepository.addUserPreference("application_sound",String.valueOf(on));
    }

    @Override
    public void setUserCityPreference(String city) {
        userPreferenceRepository.addUserPreference("select_city_from_list",city);
    }

    @Override
    public void saveUserZoneBadges(List<Badge> badges, SaveUserZoneBadgesListener listener) {
        // Adding starts only inside the clear step's completion callback, so the new badges are
        // written after the old non-combinable ones are removed. The listener is called from the
        // add step's completion.
        badgeRepository.clearNonCombinableUserBadges(() ->
                badgeRepository.addUserBadges(listener::onSaveUserZoneBadgesComplete,badges.toArray(new Badge[0])));
    }

    @Override
    public void setRecommendationPriorityPreference(String recommendationPriority) {
        userPreferenceRepository.addUserPreference("select_parking_lot_preferred_from_list", recommendationPriority);
    }

    @Override
    public void setUserNamePreference(String name) {
        userPreferenceRepository.addUserPreference("user_name", name);
    }

    @Override
    public void setUserEmailPreference(String email) {
        userPreferenceRepository.addUserPreference("user_mail", email);
    }

    @Override
    public void setCombinablePreference(Badge badge, boolean on) {
        // A null callback is passed in both branches, so the caller gets no completion signal.
        if (on) {
            badgeRepository.addUserBadges(null, badge);
        } else {
            badgeRepository.removeUserBadges(null,badge);
        }
    }

    @Override
    public void clearUserBadges(ClearUserBadgesListener listener) {
        // The listener runs when the repository reports that clearing has finished.
        badgeRepository.clearUserBadges(listener::onClearUserBadgesSuccess);
    }

}
