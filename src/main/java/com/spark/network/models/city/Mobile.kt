/*
 * Holds mobile settings read from the JSON keys theme, supported, onstreet and endpoint, and
 * carries them through a Parcel. The parcel constructor must read fields in the same order
 * writeToParcel writes them: theme, the supported list, an int flag, the redirect if the flag is
 * set, and then endpoint.
 */
package com.spark.network.models.city

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Mobile (
    @SerializedName(value = "theme")
    @Expose
    var theme : String,
    @SerializedName(value = "supported")
    @Expose
    var supported : List<String>,
    @SerializedName(value = "onstreet")
    @Expose
    var onStreetRedirect : OnStreetRedirect?,
    @SerializedName(value = "endpoint")
    @Expose
    var endpoint : String?
) : Parcelable{
    /**
     * Theme and supported are forced with !!, so a parcel holding null there throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        // a presence flag precedes the optional redirect
        if (parcel.readInt() != 0) OnStreetRedirect.CREATOR.createFromParcel(parcel) else null,
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(theme)
        parcel.writeStringList(supported)
        // The value is copied to a local val so the null check can smart-cast it, which a var
        // property does not allow.
        val redirect = onStreetRedirect
        if (redirect != null) {
            // The 1 tells the constructor that the redirect's fields follow; a 0 means nothing
            // follows.
            parcel.writeInt(1)
            redirect.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(endpoint)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Mobile> {
        override fun createFromParcel(parcel: Parcel): Mobile {
            return Mobile(parcel)
        }

        override fun newArray(size: Int): Array<Mobile?> {
            return arrayOfNulls(size)
        }
    }
}
