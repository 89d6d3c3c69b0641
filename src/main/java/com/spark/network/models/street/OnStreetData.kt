/*
 * Models a street record from the API, mapped by Gson with every field optional, and writes it
 * into a Parcel by hand. The nullable location list and the nested geojson object each get a 1 or
 * 0 presence marker, and each list element gets its own marker, so nulls survive the round trip.
 * The constructor relies on Kotlin evaluating arguments left to right, which makes it read the
 * values in the order writeToParcel writes them.
 */
package com.spark.network.models.street

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OnStreetData(
    @SerializedName("_id") @Expose var id: String? = null,
    @SerializedName("name") @Expose var name: String? = null,
    @SerializedName("municipality") @Expose var municipality: String? = null,
    @SerializedName("location") @Expose var location: List<Double?>? = null,
    @SerializedName("geojson") @Expose var geojson: OnStreetGeojson? = null,
    @SerializedName("stage") @Expose var stage: String? = null,
    @SerializedName("updatedAt") @Expose var updatedAt: String? = null,
    @SerializedName("createdAt") @Expose var createdAt: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(),
        if (parcel.readInt() != 0) MutableList(parcel.readInt()) { if (parcel.readInt() != 0) parcel.readDouble() else null } else null,
        if (parcel.readInt() != 0) OnStreetGeojson.CREATOR.createFromParcel(parcel) else null, parcel.readString(), parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(municipality)
        if (location != null) {
            parcel.writeInt(1)
            parcel.writeInt(location!!.size)
            location!!.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    parcel.writeDouble(it)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        if (geojson != null) {
            parcel.writeInt(1)
            // The geojson is written inline without a class name, which is why the constructor
            // reads it back directly through OnStreetGeojson.CREATOR.
            geojson!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(stage)
        parcel.writeString(updatedAt)
        parcel.writeString(createdAt)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<OnStreetData> {
                override fun createFromParcel(parcel: Parcel): OnStreetData {
                    return OnStreetData(parcel)
                }

                override fun newArray(size: Int): Array<OnStreetData?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
