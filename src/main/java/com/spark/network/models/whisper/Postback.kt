/*
 * Wraps an optional Current for Gson and writes it into a Parcel behind a 1/0 presence flag, so a
 * null current reads back as null.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Postback(
    @Expose
    @SerializedName("current")
    var current: Current? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (current != null) {
            parcel.writeInt(1)
            current!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Postback> {
        override fun createFromParcel(parcel: Parcel): Postback {
            // With a 0 flag nothing more is read; otherwise Current.CREATOR reads the bytes that
            // follow.
            return Postback(if (parcel.readInt() != 0) Current.CREATOR.createFromParcel(parcel) else null)
        }

        override fun newArray(size: Int): Array<Postback?> {
            return arrayOfNulls(size)
        }

    }

}
