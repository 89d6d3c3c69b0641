/*
 * Describes one redirect target parsed from JSON, with the JSON key package mapped to appPackage.
 * It passes through a Parcel as five strings in a fixed order.
 */
package com.spark.network.models.city

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PlatformRedirection (
    @SerializedName(value = "package")
    @Expose
    var appPackage : String,
    @Expose
    var scheme : String,
    @Expose
    var icon : String,
    @Expose
    var name : String,
    @Expose
    var web : String
) : Parcelable {
    /**
     * Because it is declared in the body, this field is left out of equals, hashCode, toString,
     * copy and the parcel, so it is null after unparceling.
     */
    var fetchedIcon : Bitmap? = null
    /**
     * Each field uses !!, so a null string in the parcel throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!)

    /**
     * The write order must match the constructor's read order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appPackage)
        parcel.writeString(scheme)
        parcel.writeString(icon)
        parcel.writeString(name)
        parcel.writeString(web)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlatformRedirection> {
        override fun createFromParcel(parcel: Parcel): PlatformRedirection {
            return PlatformRedirection(parcel)
        }

        override fun newArray(size: Int): Array<PlatformRedirection?> {
            return arrayOfNulls(size)
        }
    }
}
