/*
 * Wraps a JSON response envelope whose data field is a list, with Gson filling the fields by their
 * serialized names, and lets the whole envelope be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * status, code, data format, item count followed by the items, then data length.
 */
package com.spark.network.models.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ListResponse<T : Parcelable>(
    @SerializedName("status") @Expose val status: String,
    @SerializedName("code") @Expose val code: Int,
    @SerializedName("data_format") @Expose val dataFormat: String,
    @SerializedName("data") @Expose val data: List<T>,
    @SerializedName("data_length") @Expose val dataLength: Int
) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        mutableListOf<T>().apply { for (i in 0 until parcel.readInt()) add(parcel.readParcelable(ListResponse::class.java.classLoader) as T) },
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeInt(code)
        parcel.writeString(dataFormat)
        parcel.writeInt(data.size)
        data.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(dataLength)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ListResponse<Parcelable>> {
            override fun createFromParcel(parcel: Parcel): ListResponse<Parcelable> {
                return ListResponse(parcel)
            }

            override fun newArray(size: Int): Array<ListResponse<Parcelable>?> {
                return arrayOfNulls(size)
            }
        }
    }
}
