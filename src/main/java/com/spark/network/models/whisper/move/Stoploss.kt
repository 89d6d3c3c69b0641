/*
 * Holds a coordinate list with a radius and a distance, filled by Gson through its @Expose fields
 * and passed between Android components as a Parcel. The writer and CREATOR use the same sequence:
 * list flag, size, flagged elements, then radius and then distance, so both sides must change
 * together.
 */
package com.spark.network.models.whisper.move

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose

data class Stoploss(
    @Expose
    var coordinate: List<Double?>? = null,
    @Expose
    var radius: Double = 0.0,
    @Expose
    var distance: Double = 0.0
) : Parcelable {

    /**
     * An empty list writes 1 and then size 0, so it comes back as an empty list, unlike a null
     * list, which writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val coordinate = this.coordinate
        if (coordinate != null) {
            parcel.writeInt(1)
            parcel.writeInt(coordinate.size)
            // Each element is prefixed with a presence flag, as elements may be null
            for (value in coordinate) {
                if (value != null) {
                    parcel.writeInt(1)
                    parcel.writeDouble(value)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeDouble(radius)
        parcel.writeDouble(distance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Stoploss> {
        override fun createFromParcel(parcel: Parcel): Stoploss {
            var coordinate: ArrayList<Double?>? = null
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                coordinate = ArrayList(size)
                // Counts size down to zero, reading one flag per element and, when that flag is
                // set, one double.
                while (size != 0) {
                    coordinate.add(if (parcel.readInt() != 0) parcel.readDouble() else null)
                    size--
                }
            }
            val radius = parcel.readDouble()
            val distance = parcel.readDouble()
            return Stoploss(coordinate, radius, distance)
        }

        override fun newArray(size: Int): Array<Stoploss?> {
            return arrayOfNulls(size)
        }
    }

}
