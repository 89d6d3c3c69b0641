/*
 * Holds an address whose fields are all optional strings, so any part may be null. Only fields
 * marked @Expose are read from or written to JSON by Gson, and the house number uses the JSON key
 * "housenumber". The same seven fields are also carried through an Android Parcel, which
 * writeToParcel writes and CREATOR reads back.
 */
package com.spark.network.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SparkAddress(
    @Expose
    var name: String? = null,

    @Expose
    var street: String? = null,

    @Expose
    @SerializedName("housenumber")
    var houseNumber: String? = null,

    @Expose
    var city: String? = null,

    @Expose
    var state: String? = null,

    @Expose
    var country: String? = null,

    @Expose
    var isPoi: String? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes the seven fields in declaration order, and createFromParcel reads them back in
     * exactly this order. Adding, removing or reordering a field means changing both sides
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(street)
        dest.writeString(houseNumber)
        dest.writeString(city)
        dest.writeString(state)
        dest.writeString(country)
        dest.writeString(isPoi)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SparkAddress> {
            override fun createFromParcel(source: Parcel): SparkAddress {
                return SparkAddress(
                    name = source.readString(),
                    street = source.readString(),
                    houseNumber = source.readString(),
                    city = source.readString(),
                    state = source.readString(),
                    country = source.readString(),
                    isPoi = source.readString()
                )
            }

            override fun newArray(size: Int): Array<SparkAddress?> = arrayOfNulls(size)
        }
    }
}
