/*
 * Describes a parking lot by its id, a driving time in minutes and a route length in kilometres,
 * filled from JSON and written to a Parcel as a string followed by two doubles.
 */
package com.spark.network.models.street

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ThinParkingLot(
        @field:SerializedName("parking_lot_id")
        @field:Expose
        var parkingLotId: String? = null,

        @field:SerializedName("time_to_drive_minutes")
        @field:Expose
        var timeToDriveMinutes: Double = 0.0, // in minutes

        @field:SerializedName("route_length_km")
        @field:Expose
        var routeLengthKm: Double = 0.0): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(parkingLotId)
        dest.writeDouble(timeToDriveMinutes)
        dest.writeDouble(routeLengthKm)
    }

    class Creator : Parcelable.Creator<ThinParkingLot> {
        override fun createFromParcel(`in`: Parcel): ThinParkingLot {
            // The two readDouble calls run in argument order, so the first fills
            // timeToDriveMinutes and the second fills routeLengthKm; swapping the writes in
            // writeToParcel would silently exchange the two values.
            return ThinParkingLot(
                    `in`.readString(),
                    `in`.readDouble(),
                    `in`.readDouble())
        }

        override fun newArray(size: Int): Array<ThinParkingLot?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThinParkingLot> = Creator()
    }
}
