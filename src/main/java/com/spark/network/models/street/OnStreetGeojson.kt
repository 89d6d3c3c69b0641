/*
 * Holds a type string and a list of features for a street record, mapped by Gson. It writes itself
 * into a Parcel with the same scheme as its parent: a presence marker for the list, then its size,
 * then a marker for each element.
 */
package com.spark.network.models.street

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.geometry.OnStreetFeature

data class OnStreetGeojson(
    @SerializedName("type") @Expose var type: String? = null,
    @SerializedName("features") @Expose var onStreetFeatures: List<OnStreetFeature?>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(),
        if (parcel.readInt() != 0) MutableList(parcel.readInt()) { if (parcel.readInt() != 0) OnStreetFeature.CREATOR.createFromParcel(parcel) else null } else null)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        if (onStreetFeatures != null) {
            parcel.writeInt(1)
            parcel.writeInt(onStreetFeatures!!.size)
            onStreetFeatures!!.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<OnStreetGeojson> {
                override fun createFromParcel(parcel: Parcel): OnStreetGeojson {
                    return OnStreetGeojson(parcel)
                }

                override fun newArray(size: Int): Array<OnStreetGeojson?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
