/*
 * Holds an amenity's code and name, filled by Gson from the "code" and "name" JSON keys. As a
 * Parcelable, it can be passed between Android components.
 */
package com.spark.network.models.opngo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Amenity(
    @SerializedName("code")
    @Expose
    var code: String,
    @SerializedName("name")
    @Expose
    var name: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Amenity> {
            // Reads the two strings in the order writeToParcel wrote them. The !! assertions throw
            // a NullPointerException if either one reads back as null.
            override fun createFromParcel(parcel: Parcel): Amenity {
                return Amenity(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Amenity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
