/*
 * Declares the contract for turning a device location into a Place through a two-method callback
 * listener, and for storing a location as parking.
 */
package spark.app.activity.navigation.pedestrian

import android.location.Location

import com.spark.network.models.Place

interface PedestrianInteractor {

    fun reverseGeocoding(location: Location, listener: ReverseGeocodingListener)

    interface ReverseGeocodingListener {
        fun onReverseGeocodingSuccess(conditionResponse: Place)
        fun onReverseGeocodingError(error: String)
    }

    fun saveLocationAsParking(location: Location)

}
