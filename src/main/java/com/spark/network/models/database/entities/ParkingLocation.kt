/*
 * Holds a parking position with a lot id, an active flag and a millisecond timestamp that records
 * the last change, which defaults to the creation time. Every setter stamps the current time,
 * while the parcel path restores the saved timestamp unchanged. Parcelling covers the five
 * constructor values in a fixed order and leaves fullAddress out, so fullAddress is null after a
 * round trip; the nested comparator sorts by the timestamp.
 */
package com.spark.network.models.database.entities

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.spark.network.models.Place
import java.util.Comparator
import org.joda.time.DateTime

data class ParkingLocation(
        private var latitude: Double,
        private var longitude: Double,
        private var lotId: Int,
        private var isActive: Boolean,
        private var timestamp: Long = DateTime.now().millis
) : Parcelable {
    /**
     * Declared in the body, so it is excluded from equals, copy and the parcel.
     */
    var fullAddress: Place? = null

    fun getLocation(): Location {
        // Builds a new Location on each call with an empty provider name, carrying only latitude
        // and longitude.
        val location = Location("")
        location.latitude = latitude
        location.longitude = longitude
        return location
    }

    fun getLatitude(): Double {
        return latitude
    }

    // Every change refreshes the timestamp
    fun setLatitude(latitude: Double) {
        this.latitude = latitude
        timestamp = DateTime.now().millis
    }

    fun getLongitude(): Double {
        return longitude
    }

    fun setLongitude(longitude: Double) {
        this.longitude = longitude
        timestamp = DateTime.now().millis
    }

    fun getLotId(): Int {
        return lotId
    }

    fun setLotId(lotId: Int) {
        this.lotId = lotId
        timestamp = DateTime.now().millis
    }

    fun isActive(): Boolean {
        return isActive
    }

    fun setActive(active: Boolean) {
        isActive = active
        timestamp = DateTime.now().millis
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ParkingLocation> = object :
            Parcelable.Creator<ParkingLocation> {
            override fun createFromParcel(source: Parcel): ParkingLocation {
                val latitude = source.readDouble()
                val longitude = source.readDouble()
                val lotId = source.readInt()
                // The flag travels as an int, and any non-zero value reads back as true.
                val isActive = source.readInt() != 0
                val timestamp = source.readLong()

                // Passing the saved timestamp stops the default from resetting it to the current
                // time.
                return ParkingLocation(
                        latitude = latitude,
                        longitude = longitude,
                        lotId = lotId,
                        isActive = isActive,
                        timestamp = timestamp
                )
            }

            override fun newArray(size: Int): Array<ParkingLocation?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeInt(lotId)
        // The field order here must match createFromParcel exactly.
        dest.writeInt(if (isActive) 1 else 0)
        dest.writeLong(timestamp)
    }

    /**
     * Newest first: with timestamps 100 for o1 and 200 for o2, o2Timestamp = 200 > o1Timestamp =
     * 100 gives 1, so the older o1 sorts later.
     */
    class ParkingLocationComparator : Comparator<ParkingLocation> {
        override fun compare(o1: ParkingLocation, o2: ParkingLocation): Int {
            val o2Timestamp = o2.timestamp

            val o1Timestamp = o1.timestamp

            return if (o2Timestamp < o1Timestamp) -1 else if (o2Timestamp == o1Timestamp) 0 else 1
        }

    }
}
