/*
 * Holds a coordinate list, heading text, integer bearing and street, filled by Gson through its
 * @Expose fields and passed between Android components as a Parcel. writeToParcel and
 * CREATOR.createFromParcel share one field order and flag scheme, so a change to either must be
 * copied to the other.
 */
package com.spark.network.models.whisper.move

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose

data class Origin(
    @Expose
    var coordinate: List<Double?>? = null,
    @Expose
    var heading: String? = null,
    @Expose
    var bearing: Int = 0,
    @Expose
    var street: String? = null
) : Parcelable {

    /**
     * Writes a 1 or 0 flag for whether the list exists, then its size and the flagged elements;
     * for example, [1.5, null] becomes 1, 2, 1, 1.5, 0.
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
        // The scalar fields follow the list in the exact order the reader takes them back.
        parcel.writeString(heading)
        parcel.writeInt(bearing)
        parcel.writeString(street)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Origin> {
        override fun createFromParcel(parcel: Parcel): Origin {
            var coordinate: ArrayList<Double?>? = null
            // A null list writes only 0 and comes back as null, not as an empty list.
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                coordinate = ArrayList(size)
                while (size != 0) {
                    coordinate.add(if (parcel.readInt() != 0) parcel.readDouble() else null)
                    size--
                }
            }
            val heading = parcel.readString()
            val bearing = parcel.readInt()
            val street = parcel.readString()
            return Origin(coordinate, heading, bearing, street)
        }

        override fun newArray(size: Int): Array<Origin?> {
            return arrayOfNulls(size)
        }
    }

}
