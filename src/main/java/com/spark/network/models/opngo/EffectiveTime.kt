/*
 * Describes a time window tied to a rate ID, made of integer date parts plus optional Joda
 * LocalTime start and stop times, all filled by Gson. Every field has a default of zero or null,
 * so an empty constructor works. Parcelling writes the five ints and then the two times in a fixed
 * order, and createFromParcel reads them back in exactly that order.
 */
package com.spark.network.models.opngo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.joda.time.LocalTime

data class EffectiveTime(
        @SerializedName("rateID")
        @Expose
        var rateID: Int = 0,
        @SerializedName("year")
        @Expose
        var year: Int = 0,
        @SerializedName("month")
        @Expose
        var month: Int = 0,
        @SerializedName("dayOfMonth")
        @Expose
        var dayOfMonth: Int = 0,
        @SerializedName("dayOfWeek")
        @Expose
        var dayOfWeek: Int = 0,
        @SerializedName("startTime")
        @Expose
        var startTime: LocalTime? = null,
        @SerializedName("stopTime")
        @Expose
        var stopTime: LocalTime? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rateID)
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeInt(dayOfMonth)
        parcel.writeInt(dayOfWeek)
        // LocalTime has no dedicated Parcel method, so it goes through Java serialization. A null
        // time is written as null.
        parcel.writeSerializable(startTime)
        parcel.writeSerializable(stopTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EffectiveTime> {
            override fun createFromParcel(parcel: Parcel): EffectiveTime {
                // The nullable casts let a time that was written as null come back as null.
                return EffectiveTime(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readSerializable() as LocalTime?,
                        parcel.readSerializable() as LocalTime?)
            }

            override fun newArray(size: Int): Array<EffectiveTime?> {
                return arrayOfNulls(size)
            }
        }
    }
}
