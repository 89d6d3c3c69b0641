/*
 * Holds the same response envelope as the list variant but with a single data object, mapped by
 * Gson from the serialized names and made Parcelable so it can be passed between Android
 * components. Fields are written and read in one fixed order, with data in the fourth slot, so
 * changing one side requires the same change on the other.
 */
package com.spark.network.models.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ObjectResponse<T : Parcelable>(
    @SerializedName("status") @Expose val status: String,
    @SerializedName("code") @Expose val code: Int,
    @SerializedName("data_format") @Expose val dataFormat: String,
    @SerializedName("data") @Expose val data: T,
    @SerializedName("data_length") @Expose val dataLength: Int
) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable<T>(ObjectResponse::class.java.classLoader) as T,
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeInt(code)
        parcel.writeString(dataFormat)
        parcel.writeParcelable(data, flags)
        parcel.writeInt(dataLength)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<ObjectResponse<Parcelable>> {
                override fun createFromParcel(parcel: Parcel): ObjectResponse<Parcelable> {
                    return ObjectResponse(parcel)
                }

                override fun newArray(size: Int): Array<ObjectResponse<Parcelable>?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
