/*
 * Holds one rate record whose fields Gson fills from JSON keys of the same names, and lets it
 * travel through Android Parcels, for example in Intent extras or Bundles. writeToParcel stores
 * the fields in a fixed sequence, and Creator rebuilds a Rate by reading them back in that same
 * sequence, so the two methods must always change together.
 */
package com.spark.network.models.opngo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Rate(
    @Expose
    @SerializedName("basis")
    var basis: String? = null,
    @Expose
    @SerializedName("startHour")
    var startHour: Int = 0,
    @Expose
    @SerializedName("startMinute")
    var startMinute: Int = 0,
    @Expose
    @SerializedName("stopHour")
    var stopHour: Int = 0,
    @Expose
    @SerializedName("stopMinute")
    var stopMinute: Int = 0,
    @Expose
    @SerializedName("maxHours")
    var maxHours: Int = 0,
    @Expose
    @SerializedName("maxMinutes")
    var maxMinutes: Int = 0,
    @Expose
    @SerializedName("granularityHours")
    var granularityHours: Int = 0,
    @Expose
    @SerializedName("granularityMinutes")
    var granularityMinutes: Int = 0,
    @Expose
    @SerializedName("cost")
    var cost: Double = 0.0,
    @Expose
    @SerializedName("costText")
    var costText: String? = null,
    @Expose
    @SerializedName("type")
    var type: String? = null,
    @Expose
    @SerializedName("terminal")
    var terminal: String? = null,
    @Expose
    @SerializedName("rateID")
    var rateID: Int = 0
) : Parcelable {
    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int = 0

    /**
     * Parcel keeps no field names, only positions, so swapping two writeInt calls here would
     * silently swap those values when the Rate is read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.basis)
        parcel.writeInt(this.startHour)
        parcel.writeInt(this.startMinute)
        parcel.writeInt(this.stopHour)
        parcel.writeInt(this.stopMinute)
        parcel.writeInt(this.maxHours)
        parcel.writeInt(this.maxMinutes)
        parcel.writeInt(this.granularityHours)
        parcel.writeInt(this.granularityMinutes)
        parcel.writeDouble(this.cost)
        parcel.writeString(this.costText)
        parcel.writeString(this.type)
        parcel.writeString(this.terminal)
        parcel.writeInt(this.rateID)
    }

    class Creator : Parcelable.Creator<Rate> {
        /**
         * Reads in exactly the write order, passing values positionally to the constructor;
         * nullable Strings come back as null when they were written as null.
         */
        override fun createFromParcel(`in`: Parcel): Rate {
            return Rate(
                `in`.readString(),
                `in`.readInt(),
                `in`.readInt(),
                `in`.readInt(),
                `in`.readInt(),
                `in`.readInt(),
                `in`.readInt(),
                `in`.readInt(),
                `in`.readInt(),
                `in`.readDouble(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readInt()
            )
        }

        /**
         * Returns an array of nulls that the Parcel then fills.
         */
        override fun newArray(size: Int): Array<Rate?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Rate> = Creator()
    }
}
