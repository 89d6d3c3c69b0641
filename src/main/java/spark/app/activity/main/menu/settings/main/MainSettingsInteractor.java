/*
 * Defines the contract between the main settings screen and its data: badge, preference and city
 * reads are asynchronous and report through single-method listener interfaces, while preference
 * setters return nothing and report no result. Badges can be read either through a listener or as
 * an RxJava stream. The two city lookups take separate success and error listeners.
 */
package spark.app.activity.main.menu.settings.main;

import com.spark.network.models.city.City;
import com.spark.network.models.database.entities.Badge;
import com.spark.network.models.database.entities.UserPreference;
import com.spark.network.models.error.SparkError;

import io.reactivex.Observable;

import java.util.List;

public interface MainSettingsInteractor {

    /**
     * Emits user badges one at a time as a stream, unlike getUserBadges, which hands over the
     * whole list in one callback.
     */
    Observable<Badge> getAllUserBadgesObservable();
    void getUserBadges(GetUserBadgesListener listener);
    void getUserPreference(String key , GetUserPreferenceListener listener);
    /**
     * The error listener is invoked with a null SparkError when the request fails without an error
     * body.
     */
    void getCityWithBadges(CharSequence cityName , GetCityWithBadgesSuccessListener successListener, GetCityWithBadgesErrorListener errorListener );
    void getUserPreferences(GetUserPreferencesListener listener);
    void getAllCities(GetAllCitiesSuccessListener successListener,GetAllCitiesErrorListener errorListener);
    void setUserNavigationVoiceGuidePreference(boolean on);
    void setUserCityPreference(String city);
    void saveUserZoneBadges(List<Badge> badges, SaveUserZoneBadgesListener listener);
    void setRecommendationPriorityPreference(String recommendationPriority);
    void setUserNamePreference(String name);
    void setUserEmailPreference(String email);
    void setCombinablePreference(Badge badge, boolean on);
    void clearUserBadges(ClearUserBadgesListener listener);


    interface GetUserBadgesListener {
        void onGetUserBadgesSuccess(List<? extends Badge> badges);
    }
    interface GetCityWithBadgesSuccessListener{
        void onGetCityWithBadgesSuccess( City city);
    }
    interface GetCityWithBadgesErrorListener {
        void onGetCityWithBadgesError( SparkError err);
    }
    /**
     * Shares the method name onGetUserPreferencesSuccess with GetUserPreferencesListener but takes
     * a single preference rather than a list.
     */
    interface GetUserPreferenceListener {
        void onGetUserPreferencesSuccess(UserPreference preferences);
    }
    interface GetUserPreferencesListener {
        void onGetUserPreferencesSuccess(List<? extends UserPreference> preferences);
    }
    interface GetAllCitiesSuccessListener {
        void onGetAllCitiesSuccess(List<City> cityList);
    }
    /**
     * Receives a readable message, not a SparkError.
     */
    interface GetAllCitiesErrorListener {
        void onGetAllCitiesError(String err);
    }
    /**
     * Carries no data and only signals that the operation finished.
     */
    interface ClearUserBadgesListener {
        void onClearUserBadgesSuccess();
    }
    interface SaveUserZoneBadgesListener {
        void onSaveUserZoneBadgesComplete();
    }


}
