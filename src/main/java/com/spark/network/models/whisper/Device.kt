/*
 * Holds a device's platform, name and version as nullable strings that Gson fills from JSON keys
 * of the same names, and lets Android carry them between components in a Parcel; CREATOR rebuilds
 * each instance through the Parcel constructor.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Device(
    @SerializedName("platform")
    @Expose
    var platform: String? = null,

    @SerializedName("name")
    @Expose
    var name: String? = null,

    @SerializedName("version")
    @Expose
    var version: String? = null,

    ) : Parcelable {
    /**
     * Reads platform, name and version in the same order that writeToParcel writes them, and a
     * string written as null is read back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(platform)
        parcel.writeString(name)
        parcel.writeString(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device {
            return Device(parcel)
        }

        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }
}
