/*
 * Holds three optional strings under he, en and fr, all null by default, and passes them through a
 * Parcel.
 */
package com.spark.network.models.city

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

data class NamesDictionary(
    @Expose
    var he : String? = null,
    @Expose
    var en : String? = null,
    @Expose
    var fr : String? = null
) : Parcelable {
    /**
     * Reads he, en and fr in the order writeToParcel writes them; nulls written come back as null,
     * so no !! is needed.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(he)
        parcel.writeString(en)
        parcel.writeString(fr)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NamesDictionary> {
        override fun createFromParcel(parcel: Parcel): NamesDictionary {
            return NamesDictionary(parcel)
        }

        override fun newArray(size: Int): Array<NamesDictionary?> {
            return arrayOfNulls(size)
        }
    }
}
