/*
 * Holds a price quote parsed by Gson from JSON, with numeric fields defaulting to 0 and zone
 * fields to null, and passes it between components as a Parcel. writeToParcel and the Parcel
 * constructor handle the nine fields in the same sequence and with matching types, because Parcel
 * stores no field names; swapping two reads would silently put one value into another field.
 */
package com.spark.network.models.opngo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PriceQuote(
    @Expose
    @SerializedName("chargingStartTime")
    var chargingStartTime: Long = 0L,
    @Expose
    @SerializedName("cost")
    var cost: Double = 0.0,
    @Expose
    @SerializedName("freeDuration")
    var freeDuration: Long = 0L,
    @Expose
    @SerializedName("zoneID")
    var zoneID: String? = null,
    @Expose
    @SerializedName("chargedDuration")
    var chargedDuration: Long = 0L,
    @Expose
    @SerializedName("duration")
    var duration: Long = 0L,
    @Expose
    @SerializedName("zoneType")
    var zoneType: String? = null,
    @Expose
    @SerializedName("startTime")
    var startTime: Long = 0L,
    @Expose
    @SerializedName("stopTime")
    var stopTime: Long = 0L
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(chargingStartTime)
            writeDouble(cost)
            writeLong(freeDuration)
            writeString(zoneID)
            writeLong(chargedDuration)
            writeLong(duration)
            writeString(zoneType)
            writeLong(startTime)
            writeLong(stopTime)
        }
    }

    /**
     * Reads in writeToParcel order; for example the second value is the double cost and the fourth
     * is the string zoneID.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong()
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PriceQuote> {
            override fun createFromParcel(parcel: Parcel): PriceQuote = PriceQuote(parcel)
            override fun newArray(size: Int): Array<PriceQuote?> = arrayOfNulls(size)
        }
    }
}
