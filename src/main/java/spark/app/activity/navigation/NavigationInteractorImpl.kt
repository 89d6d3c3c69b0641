/*
 * Implements the navigation data operations using network stores and local database repositories.
 * Both network requests first fetch the user's badge ids asynchronously from the badge repository.
 * They then send those ids, along with the user id and the session id, to a store. Each store
 * callback is turned into the listener's success or error method. Saving a parking spot writes
 * straight to the parking-location repository.
 */
package spark.app.activity.navigation

import android.app.Application
import android.location.Location

import com.spark.network.SparkCallback
import com.spark.network.models.Place
import com.spark.network.models.database.entities.ParkingLocation
import com.spark.network.models.error.SparkError
import com.spark.network.models.lot.ParkingLot
import com.spark.network.models.responses.ListResponse
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.modules.StoresModule
import com.spark.network.stores.SparkGeocodingStore
import com.spark.network.stores.SparkStore

import org.json.JSONArray

import spark.app.application.SparkApplication
import spark.app.background.database.DatabaseModule
import spark.app.background.database.wrappers.BadgeRepository
import spark.app.background.database.wrappers.ParkingLocationRepository
import spark.app.misc.SharedManager

/**
 * The application is used only to obtain the two repositories; the stores come from StoresModule.
 */
class NavigationInteractorImpl(application: Application) : NavigationInteractor {
    val sparkStore: SparkStore = StoresModule.provideSparkStore()
    val sparkGeocodingStore: SparkGeocodingStore = StoresModule.provideSparkGeocodingStore()
    private val parkingLocationRepository: ParkingLocationRepository = DatabaseModule.getParkingLocationRepository(application)
    private val badgeRepository: BadgeRepository = DatabaseModule
            .getBadgeRepository(application)

    override fun reverseGeocoding(location: Location, listener: NavigationInteractor.ReverseGeocodingListener) {
        // The user id and session id are read when the method is called, before the badge lookup
        // finishes, so the request carries the values current at call time.
        val sharedManager = SharedManager.getInstance()
        val userId = sharedManager.userId
        val sessionId = SparkApplication.getSessionId().toString()

        // The store request is sent only inside this callback, so if the repository never delivers
        // badge ids, the listener is never called.
        badgeRepository.getAllUserBadgeIds(object : BadgeRepository.GetAllUserBadgeIdsListener {
            override fun onAllUserBadgeIdsAvailable(userBadges: JSONArray) {
                val objectSparkCallback = object : SparkCallback<ObjectResponse<Place>> {
                    override fun onSuccess(result: ObjectResponse<Place>) {
                        listener.onReverseGeocodingSuccess(result.data)
                    }

                    override fun onError(err: SparkError) {
                        val human = err.`human`

                        // Only an error whose human part exists and is marked friendly passes its
                        // markup on. For example, a null human part or isFriendly false both
                        // produce "Unknown error".
                        when (human != null && human.isFriendly) {
                            true -> listener.onReverseGeocodingError(human.markup)
                            false -> listener.onReverseGeocodingError("Unknown error")
                        }
                    }

                    override fun onFailure(message: String?) {
                        // A failure with a null message also falls back to the generic text, so
                        // the listener always receives a non-null string.
                        listener.onReverseGeocodingError(message ?: "Unknown error")
                    }
                }
                sparkGeocodingStore.reverseGeocoding(objectSparkCallback, location.latitude, location.longitude, userBadges, userId, sessionId)
            }
        })
    }

    override fun getNearbyLots(destination : Location, currentLocation : Location, startTime : Long, durationInHours : Double, listener: NavigationInteractor.GetLotsListener) {
        val sharedManager = SharedManager.getInstance()
        val userId = sharedManager.userId
        val sessionId = SparkApplication.getSessionId().toString()

        // This follows the same sequence as reverseGeocoding: badge lookup, then the request, then
        // the same error mapping.
        badgeRepository.getAllUserBadgeIds(object : BadgeRepository.GetAllUserBadgeIdsListener {
            override fun onAllUserBadgeIdsAvailable(userBadges: JSONArray) {
                val objectSparkCallback = object : SparkCallback<ListResponse<ParkingLot>> {
                    override fun onSuccess(result: ListResponse<ParkingLot>) {
                        listener.onGetLotsSuccess(result.data)
                    }

                    override fun onError(err: SparkError) {
                        val human = err.`human`

                        when (human != null && human.isFriendly) {
                            true -> listener.onGetLotsError(human.markup)
                            false -> listener.onGetLotsError("Unknown error")
                        }
                    }

                    override fun onFailure(message: String?) {
                        listener.onGetLotsError(message ?: "Unknown error")
                    }
                }
                // The destination coordinates come before the current-location coordinates. All
                // four are plain doubles, so the compiler would not catch a swapped order.
                sparkStore.getLots(objectSparkCallback, destination.latitude, destination.longitude, currentLocation.latitude,
                        currentLocation.longitude, startTime, durationInHours, false, userBadges, userId, sessionId)
            }
        })
    }

    override fun saveLocationAsParking(location: Location) {
        // Only latitude and longitude come from the location; the other constructor arguments are
        // fixed here. The write reports no result back to the caller.
        parkingLocationRepository.addParkingLocation(ParkingLocation(location.latitude, location.longitude, -1, true))
    }
}
