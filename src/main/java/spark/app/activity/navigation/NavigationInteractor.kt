/*
 * Declares the navigation screen's data operations; results of the two lookups arrive
 * asynchronously through the nested listeners, each reporting a value or an error string.
 */
package spark.app.activity.navigation

import android.location.Location

import com.spark.network.models.Place
import com.spark.network.models.lot.ParkingLot

interface NavigationInteractor {
    interface GetLotsListener {
        fun onGetLotsSuccess(parkingLots: List<ParkingLot>)
        fun onGetLotsError(error: String)
    }

    interface ReverseGeocodingListener {
        fun onReverseGeocodingSuccess(place: Place)
        fun onReverseGeocodingError(error: String)
    }

    fun reverseGeocoding(location: Location, listener: ReverseGeocodingListener)
    /**
     * durationInHours is a Double, so fractional spans such as 1.5 hours can be requested.
     */
    fun getNearbyLots(destination : Location, currentLocation : Location, startTime : Long, durationInHours : Double, listener: GetLotsListener)
    fun saveLocationAsParking(location: Location)
}
