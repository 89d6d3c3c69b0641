/*
 * Implements the pedestrian contract by chaining a local badge lookup into a network
 * reverse-geocoding request, and writes parking spots to a local repository. reverseGeocoding
 * first reads all user badge ids asynchronously. Only when they arrive does it call the geocoding
 * store with the coordinates, badges, user id and session id. It then maps the store's three
 * outcomes (success, error, failure) onto the listener's two methods.
 */
package spark.app.activity.navigation.pedestrian

import android.app.Application
import android.location.Location

import com.spark.network.SparkCallback
import com.spark.network.models.Place
import com.spark.network.models.database.entities.ParkingLocation
import com.spark.network.models.error.SparkError
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.modules.StoresModule
import com.spark.network.stores.SparkGeocodingStore

import org.json.JSONArray

import spark.app.application.SparkApplication
import spark.app.background.database.DatabaseModule
import spark.app.background.database.wrappers.BadgeRepository
import spark.app.background.database.wrappers.ParkingLocationRepository
import spark.app.misc.SharedManager

class PedestrianInteractorImpl(
    application: Application
) : PedestrianInteractor {

    private val sparkGeocodingStore: SparkGeocodingStore =
        StoresModule.provideSparkGeocodingStore()

    private val parkingLocationRepository: ParkingLocationRepository =
        DatabaseModule.getParkingLocationRepository(application)
    private val badgeRepository = DatabaseModule.getBadgeRepository(application)

    override fun reverseGeocoding(
        location: Location,
        listener: PedestrianInteractor.ReverseGeocodingListener
    ) {
        // User and session ids are read before the badge lookup starts, so the request carries the
        // values current at call time, not when the badges arrive.
        val userId = SharedManager.getInstance().userId
        val sessionId = SparkApplication.getSessionId().toString()
        badgeRepository.getAllUserBadgeIds(object :
            BadgeRepository.GetAllUserBadgeIdsListener {
            override fun onAllUserBadgeIdsAvailable(userBadges: JSONArray) {
                sparkGeocodingStore.reverseGeocoding(object :
                    SparkCallback<ObjectResponse<Place>> {
                    override fun onSuccess(data: ObjectResponse<Place>) {
                        // Only the payload inside the response wrapper is passed on to the
                        // listener.
                        listener.onReverseGeocodingSuccess(data.data)
                    }

                    override fun onError(error: SparkError) {
                        val human = error.human
                        // Only a human-readable error flagged friendly has its markup shown. A
                        // missing or unfriendly one becomes the generic message, as does a null
                        // failure text below.
                        if (human != null && human.isFriendly)
                            listener.onReverseGeocodingError(human.markup)
                        else listener.onReverseGeocodingError("Unknown error")
                    }

                    override fun onFailure(error: String?) {
                        listener.onReverseGeocodingError(error ?: "Unknown error")
                    }
                }, location.latitude, location.longitude, userBadges, userId, sessionId
                )
            }
        }
        )
    }

    override fun saveLocationAsParking(
        location: Location
    ) {
        parkingLocationRepository.addParkingLocation(
            ParkingLocation(location.latitude, location.longitude, -1, true)
        )
    }

}
