/*
 * Pairs a Location with a stop or via type and makes the pair Parcelable. The parcel holds the
 * Location first and then the enum constant's name, and CREATOR rebuilds the pair in that order.
 */
package com.spark.network.models

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

data class Waypoint(
    var position: Location,
    var type: WaypointType
) : Parcelable {

    enum class WaypointType {
        STOP_POINT,
        VIA_POINT
    }

    // "VIA_WAYPOINT" maps to VIA_POINT, any other value to STOP_POINT
    constructor(position: Location, viaPointType: String) : this(
        position,
        if (viaPointType == "VIA_WAYPOINT") WaypointType.VIA_POINT
        else WaypointType.STOP_POINT
    )


    override fun describeContents(): Int  = 0

    /**
     * Longitude comes before latitude, each with six decimals and a separator set by the default
     * locale, e.g. "2.350000,48.850000 VIA_POINT".
     */
    override fun toString(): String = String.format(
        Locale.getDefault(), "%f,%f %s", position.longitude, position.latitude, type.name)

    // Writes a Waypoint to Parcel (will need to rebuilt, in reverse, when read)
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(position, flags)  // Writes a Location to Parcel
        dest.writeString(type.name)
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Waypoint> {
            override fun createFromParcel(parcel: Parcel): Waypoint {
                // A null Location or string throws at !!, and an unknown type name makes valueOf
                // throw IllegalArgumentException.
                return Waypoint(
                    parcel.readParcelable(Waypoint::class.java.classLoader)!!,
                    WaypointType.valueOf(parcel.readString()!!)
                )
            }
            override fun newArray(size: Int): Array<Waypoint?> = arrayOfNulls(size)
        }
    }
}
