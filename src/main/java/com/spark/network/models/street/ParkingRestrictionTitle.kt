/*
 * Carries nullable right and left strings, filled from the JSON keys of the same names and written
 * to a Parcel in that order.
 */
package com.spark.network.models.street

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ParkingRestrictionTitle(

        @field:SerializedName("right")
        @field:Expose
        var right: String? = null,

        @field:SerializedName("left")
        @field:Expose
        var left: String? = null): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.right)
        dest.writeString(this.left)
    }

    class Creator : Parcelable.Creator<ParkingRestrictionTitle> {
        override fun createFromParcel(`in`: Parcel): ParkingRestrictionTitle {
            // Arguments are evaluated left to right, so the first string read fills right and the
            // second fills left, as in writeToParcel; a null written by writeString reads back as
            // null.
            return ParkingRestrictionTitle(`in`.readString(), `in`.readString())
        }

        override fun newArray(size: Int): Array<ParkingRestrictionTitle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParkingRestrictionTitle> = Creator()
    }
}
