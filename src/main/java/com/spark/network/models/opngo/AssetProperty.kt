/*
 * Pairs a name with a property string, filled by Gson from the matching JSON keys. As a
 * Parcelable, it can travel in Android intents and bundles.
 */
package com.spark.network.models.opngo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AssetProperty(
        @SerializedName("name")
        @Expose
        var name: String,
        @SerializedName("property")
        @Expose
        var property: String
) : Parcelable {

    /**
     * The write order must match createFromParcel: name first, then property. If one side were
     * reordered, the two values would silently swap.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(property)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AssetProperty> {
            // The !! assertions throw if either string reads back as null.
            override fun createFromParcel(parcel: Parcel): AssetProperty {
                return AssetProperty(
                        parcel.readString()!!,
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AssetProperty?> {
                return arrayOfNulls(size)
            }
        }
    }
}
