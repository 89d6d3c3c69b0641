/*
 * Holds one navigation's destination, which is either an address or a parking lot, along with the
 * candidate lots, route and parking duration, as a Parcelable. The two lot lists are created
 * lazily on read, so callers always get a list. replaceDestinationParkingLot moves the old
 * destination into history. getClosestNonHistoricalParkingLot then skips both the history and the
 * current destination, so repeated calls move on to fresh lots. The destination getters prefer the
 * address and otherwise require a destination lot.
 */
package spark.app.pojos.local

import android.location.Location
import android.os.Parcelable

import com.spark.network.models.Place
import com.spark.network.models.lot.ParkingLot

import kotlinx.parcelize.Parcelize

import spark.app.pojos.local.routing.SparkRoute

@Parcelize
data class NavigationEvent(
    var routeToNavigate: SparkRoute? = null,
    var destinationParkingLot: ParkingLot? = null,
    private var parkingLots: MutableList<ParkingLot>? = null,
    var address: Place? = null,
    var parkingDuration: ParkingDuration? = null,
    private var historicalParkingLots: MutableList<ParkingLot>? = null) : Parcelable {
    /**
     * Leaves the history null; it is created on first access.
     */
    constructor(sparkRoute: SparkRoute?, destParkingLot: ParkingLot?, parkingLots: MutableList<ParkingLot>?,
                address: Place?, parkingDuration: ParkingDuration?) :
            this(sparkRoute, destParkingLot, parkingLots, address, parkingDuration, null)

    fun getParkingLots(): MutableList<ParkingLot> {
        if (parkingLots == null) {
            parkingLots = ArrayList()
        }
        // Returns the stored list itself, so a caller's additions persist; after
        // setParkingLots(null), this returns a new empty list.
        return parkingLots as MutableList<ParkingLot>
    }

    fun setParkingLots(parkingLots: MutableList<ParkingLot>?) {
        this.parkingLots = parkingLots
    }

    fun getHistoricalParkingLots(): MutableList<ParkingLot> {
        if (historicalParkingLots == null) {
            historicalParkingLots = mutableListOf()
        }
        return historicalParkingLots as MutableList<ParkingLot>
    }

    fun clearHistoricalParkingLots() {
        historicalParkingLots?.clear()
    }

    fun replaceDestinationParkingLot(newDestinationParkingLot: ParkingLot?) {
        // A null destination adds nothing, and a lot already in the history is not added again.
        destinationParkingLot?.let { destPark ->
            if (!getHistoricalParkingLots().contains(destPark))
                getHistoricalParkingLots().add(destPark)
        }
        destinationParkingLot = newDestinationParkingLot
    }

    fun getClosestNonHistoricalParkingLot(): ParkingLot? {
            // Lots to skip: the history plus the current destination
            val nonHistoricalParkingLots = getHistoricalParkingLots().toMutableList()

            if (destinationParkingLot != null)
                nonHistoricalParkingLots.add(destinationParkingLot!!)
            // Copies are passed, so any changes the helper makes to them do not reach the stored
            // lists.
            return ParkingLot.getClosestParkingLotFromArray(getParkingLots().toMutableList(),
                nonHistoricalParkingLots)
    }

    /**
     * The address wins even when a lot is also set; if both are null, require throws
     * IllegalArgumentException.
     */
    fun getDestinationLocation(): Location? = if (address != null) address!!.location else {
        require(destinationParkingLot != null) { "Destination address or destination parking lot must not be null" }
        destinationParkingLot!!.location
    }

    fun getDestinationAddress(): String = if (address != null) address.toString() else {
        require(destinationParkingLot != null) { "Destination address or destination parking lot must not be null" }
        destinationParkingLot!!.sparkAddress.toString()
    }

    fun getDestinationName(): String? = if (address != null) address!!.displayName else {
        require(destinationParkingLot != null) { "Destination address or destination parking lot must not be null" }
        destinationParkingLot!!.name
    }

    fun getParkingLotByID(id: String): ParkingLot? {
        // Linear scan that returns the first lot with a matching id, or null.
        for (parkingLot in getParkingLots())
            if (parkingLot.id == id) return parkingLot
        return null
    }

    /**
     * An empty string and "none" both mean no preference. The raw field is used here, so it is
     * null if lots were never set or read.
     */
    fun getParkingLotForUserPreference(preferredParkingLotType: String): ParkingLot? =
        if (preferredParkingLotType == "" || preferredParkingLotType == "none") null else
            ParkingLot.getParkingByTag(parkingLots, preferredParkingLotType)

    /**
     * False when there is no address.
     */
    fun isAddressLocationValid(): Boolean = address?.isLocationValid() ?: false

    /**
     * True only when a destination lot exists and its id is non-null.
     */
    fun isDestinationParkingLotAvailable(): Boolean = destinationParkingLot?.id != null
}
