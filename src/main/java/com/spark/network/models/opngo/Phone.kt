/*
 * Carries a nullable class ID, user name and phone number from JSON and across Parcel, writing and
 * reading the three strings in the same order so each value returns to its own field.
 */
package com.spark.network.models.opngo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Phone(
    @Expose
    @SerializedName("classID")
    var classID: String? = null,

    @Expose
    @SerializedName("userName")
    var userName: String? = null,

    @Expose
    @SerializedName("phone")
    var phone: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(classID)
            writeString(userName)
            writeString(phone)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    companion object {
        // @JvmField exposes CREATOR as a static field, where Android looks it up when rebuilding a
        // Phone from a Parcel.
        @JvmField
        val CREATOR = object : Parcelable.Creator<Phone> {
            override fun createFromParcel(parcel: Parcel): Phone = Phone(parcel)
            override fun newArray(size: Int): Array<Phone?> = arrayOfNulls(size)
        }
    }
}
