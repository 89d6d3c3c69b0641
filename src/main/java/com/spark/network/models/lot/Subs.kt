/*
 * Holds a permit id and an integer rate, read from JSON through Gson annotations and passed as a
 * Parcel; writeToParcel and Creator must keep the same field order.
 */
package com.spark.network.models.lot

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Subs  constructor(

        @Expose
        @SerializedName("permit_id")
        var permitId: String,

        @Expose
        @SerializedName("rate")
        var rate: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(permitId)
            writeInt(rate)
        }
    }

    class Creator : Parcelable.Creator<Subs> {
        override fun createFromParcel(source: Parcel): Subs {
            // Reads in write order, string then int; the !! throws if the parcel held a null
            // string.
            return Subs(source.readString()!!, source.readInt())
        }

        override fun newArray(size: Int): Array<Subs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR : Parcelable.Creator<Subs>  = Creator()
    }
}
