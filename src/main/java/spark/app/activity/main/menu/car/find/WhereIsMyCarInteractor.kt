/*
 * Resolves addresses for parking locations, then reports success or an error with a nullable
 * message.
 */
package spark.app.activity.main.menu.car.find

import com.spark.network.models.database.entities.ParkingLocation

interface WhereIsMyCarInteractor {

    fun getParkingLocationAddresses(parkingLocations: List<ParkingLocation>?, success: () -> Unit, error: (String?) -> Unit)
}
