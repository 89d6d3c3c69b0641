/*
 * Gson-mapped geometry holding a type string and nullable Location points, parcelled as type,
 * point count, then each point; Creator reads them back in that same order.
 */
package com.spark.network.models.geometry

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Geometry (
    @SerializedName("type")
    @Expose
    var type: String,

    @SerializedName("coordinates")
    @Expose
    var coordinates: List<Location?>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(type)

        // Size first, then each location, so the list can be read back element by element
        parcel.writeInt(coordinates.size)
        coordinates.forEach { location: Location? ->
            location.also {
                parcel.writeParcelable(it, flags)
            }
        }
        return@run
    }


    class Creator : Parcelable.Creator<Geometry> {
        override fun createFromParcel(parcel: Parcel): Geometry {
            return parcel.run {
                // The count sizes the list, so a written count of 3 triggers exactly three
                // readParcelable calls; !! throws if the type came back null.
                Geometry(readString()!!, List(readInt()) {
                    readParcelable<Location>(Geometry::class.java.classLoader)
                })
            }
        }

        override fun newArray(size: Int): Array<Geometry?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Geometry> = Creator()
    }
}
