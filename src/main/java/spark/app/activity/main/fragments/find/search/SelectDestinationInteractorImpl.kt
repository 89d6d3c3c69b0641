/*
 * Implements the destination search interactor by forwarding calls to a geocoding store, a city
 * store and two local database repositories. Each geocoding, reverse geocoding and city lookup
 * reads the user id from SharedManager and the session id from SparkApplication before calling its
 * store. Geocoding also sends the user's stored badge ids. Store callbacks are adapted to the
 * interface's lambdas, with errors filtered and badges sorted along the way. Badge writes clear
 * the non-combinable badges before adding new ones.
 */
package spark.app.activity.main.fragments.find.search

import android.app.Application
import android.location.Location
import com.spark.network.SparkCallback
import com.spark.network.models.Place
import com.spark.network.models.city.City
import com.spark.network.models.database.entities.Badge
import com.spark.network.models.error.SparkError
import com.spark.network.models.responses.ListResponse
import com.spark.network.modules.StoresModule
import com.spark.network.stores.SparkCityStore
import com.spark.network.stores.SparkGeocodingStore
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Collections
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import spark.app.application.SparkApplication
import spark.app.background.database.DatabaseModule
import spark.app.background.database.wrappers.BadgeRepository
import spark.app.background.database.wrappers.UserPreferenceRepository
import spark.app.misc.SharedManager

/**
 * The application is used only to obtain the two repositories; the stores come from StoresModule
 * without it.
 */
class SelectDestinationInteractorImpl(application: Application) : SelectDestinationInteractor {
    /**
     * Internal rather than private, unlike the other three dependencies, so other code in the same
     * module can reach it.
     */
    internal val sparkGeocodingStore: SparkGeocodingStore = StoresModule.provideSparkGeocodingStore()
    private val sparkCityStore: SparkCityStore = StoresModule.provideSparkCityStore()
    private val userPreferenceRepository: UserPreferenceRepository = DatabaseModule.getUserPreferenceRepository(application)
    private val badgeRepository: BadgeRepository = DatabaseModule.getBadgeRepository(application)

    override fun geocoding(uuid: UUID?, locationName: CharSequence?, deviceLocation: Location, success: (List<Place>) -> Unit, errorHandler: (error: SparkError) -> Unit) {
        val userId = SharedManager.getInstance().userId
        val sessionId = SparkApplication.getSessionId().toString()
        // The badge ids are loaded first, and the geocoding request is sent only inside this
        // callback. The request therefore carries the badge array read at that moment, and the
        // success and error lambdas run only after two asynchronous steps.
        badgeRepository.getAllUserBadgeIds(object : BadgeRepository.GetAllUserBadgeIdsListener {
            override fun onAllUserBadgeIdsAvailable(userBadges: JSONArray) {
                sparkGeocodingStore.geocoding(object : SparkCallback<ListResponse<Place>> {
                    override fun onSuccess(result: ListResponse<Place>) {
                        success(result.data)
                    }

                    override fun onError(error: SparkError) {
                        // Only errors whose human part is marked friendly reach the caller
                        // unchanged. Any other error, including one with no human part, is
                        // replaced by a generic SparkError.
                        if (error.human != null && error.human?.isFriendly!!) {
                            errorHandler(error)
                        } else {
                            errorHandler(SparkError("Unknown error"))
                        }
                    }

                    override fun onFailure(t: String?) {
                        // The failure string, which may be null, is wrapped in a SparkError
                        // because errorHandler takes a non-null SparkError.
                        errorHandler(SparkError(t))
                    }
                }, locationName, deviceLocation.latitude, deviceLocation.longitude, userBadges, userId, sessionId, uuid)
            }
        })
    }

    override fun cancelGeocodingRequest(uuid: UUID?) {
        sparkGeocodingStore.cancelGeocodingRequest(uuid)
    }

    override fun reverseGeocodingWithServices(latitude: Double, longitude: Double, success: (Place) -> Unit, error: (SparkError?) -> Unit) {
        val userId = SharedManager.getInstance().userId
        val sessionId = SparkApplication.getSessionId().toString()
        // Unlike geocoding, the badge ids are handed to the store unresolved as a Single, and the
        // success and error lambdas are passed straight through.
        sparkGeocodingStore.reverseGeocodingWithServices(latitude, longitude, badgeRepository.getAllUserBadgeIdsSingle(), userId, sessionId, success, error)
    }

    override fun getCityWithBadgesObservable(location: Location): Observable<City> {
        // Both Location overloads only unpack latitude and longitude and delegate, so the
        // latitude/longitude versions hold all the logic.
        return this.getCityWithBadgesObservable(location.latitude, location.longitude)
    }

    override fun getCityWithBadgesObservable(latitude: Double, longitude: Double): Observable<City> {
        val userId = SharedManager.getInstance().userId
        val sessionId = SparkApplication.getSessionId().toString()
        return sparkCityStore.getCityWithBadgesObservable(latitude, longitude, userId, sessionId)
    }

    override fun getCityWithBadges(location: Location, success: (City?) -> Unit, errorHandler: ((error: SparkError?) -> Unit)?) {
        this.getCityWithBadges(location.latitude, location.longitude, success, errorHandler)
    }

    override fun getCityWithBadges(latitude: Double, longitude: Double, success: (City?) -> Unit, errorHandler: ((error: SparkError?) -> Unit)?) {
        val userId = SharedManager.getInstance().userId
        val sessionId = SparkApplication.getSessionId().toString()
        sparkCityStore.getCityWithBadges(object : SparkCallback<City> {
            override fun onSuccess(result: City) {
                // Sorts the city's badge list in place with the description comparator before the
                // caller sees it. The Observable variant returns the store's stream without this
                // sort.
                Collections.sort(result.getBadges(), Badge.BadgeDescriptionComparator())
                success(result)
            }

            override fun onError(error: SparkError) {
                // With a null errorHandler, both errors and failures are dropped silently.
                if(errorHandler != null) {
                    errorHandler(error)
                }
            }

            override fun onFailure(t: String?) {
                if(errorHandler != null) {
                    // A failure carries no SparkError, so the caller gets null here, while onError
                    // passes the real error. A null argument is how a caller can tell a failure
                    // from an error.
                    errorHandler(null)
                }
            }
        }, latitude, longitude, userId, sessionId)
    }


    override fun saveUserCity(cityId: String?) {
        // Saved as a user preference under the key select_city_from_list; a null cityId is passed
        // through as it is.
        userPreferenceRepository.addUserPreference("select_city_from_list", cityId)
    }

    override fun saveUserZoneBadges(badges: List<Badge>) {
        // The new badges are added only in the completion callback of the clear, so the clear
        // cannot run afterwards and remove them.
        badgeRepository.clearNonCombinableUserBadges(object : BadgeRepository.ClearUserBadgesListener {
            override fun onClearUserBadgesComplete() {
                // The spread operator turns the list into the vararg parameter.
                badgeRepository.addUserBadges(badges = *badges.toTypedArray())
            }
        })
    }

    override fun getUserBadgesArray(listener: (badgesArray: JSONArray) -> Unit) {
        return badgeRepository.getAllUserBadgeIds(object : BadgeRepository.GetAllUserBadgeIdsListener {
            override fun onAllUserBadgeIdsAvailable(userBadges: JSONArray) {
                listener(userBadges)
            }
        })
    }

    override fun getUserFirstBadgeSingle(): Single<Int> {
        // On an empty array, getInt(0) throws JSONException inside map, so the Single ends with an
        // error instead of a value.
        return badgeRepository.getAllUserBadgeIdsSingle()
                .map{ badgesArray -> badgesArray.getInt(0) }
    }

    override fun getUserFirstBadge(listener: (badgeId: Int) -> Unit) {
        getUserBadgesArray{
            // For [7, 3] the listener gets 7. For an empty array, or a first entry that is not a
            // number, getInt throws and the listener gets -1 instead.
            try { listener(it.getInt(0)) }
            catch (e: JSONException) { listener(-1) }
        }
    }
}
