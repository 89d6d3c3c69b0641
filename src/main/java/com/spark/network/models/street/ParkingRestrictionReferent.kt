/*
 * Carries a right and a left Long, filled from the JSON keys of the same names and written to a
 * Parcel as two longs.
 */
package com.spark.network.models.street

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ParkingRestrictionReferent(

        @field:SerializedName("right")
        @field:Expose
        var right: Long = 0,

        @field:SerializedName("left")
        @field:Expose
        var left: Long = 0): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.right)
        dest.writeLong(this.left)
    }

    class Creator : Parcelable.Creator<ParkingRestrictionReferent> {
        override fun createFromParcel(`in`: Parcel): ParkingRestrictionReferent {
            // Kotlin evaluates arguments left to right, so the first long read becomes right and
            // the second becomes left, which matches the order writeToParcel uses.
            return ParkingRestrictionReferent(`in`.readLong(), `in`.readLong())
        }

        override fun newArray(size: Int): Array<ParkingRestrictionReferent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParkingRestrictionReferent> = Creator()
    }
}
