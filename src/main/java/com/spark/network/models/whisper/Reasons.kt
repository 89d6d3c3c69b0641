/*
 * Wraps one integer count mapped from the JSON key unrecommend, defaulting to 0 when the
 * constructor gets no value, and parcels it as a single int.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class Reasons(
    @SerializedName("unrecommend")
    @Expose
    var unrecommend: Int = 0
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(unrecommend)
    }

    companion object CREATOR : Parcelable.Creator<Reasons> {
        /**
         * Reads exactly the one int that writeToParcel wrote, so nothing else may be added to the
         * parcel between them.
         */
        override fun createFromParcel(parcel: Parcel) = Reasons(parcel.readInt())
        override fun newArray(size: Int) = arrayOfNulls<Reasons?>(size)
    }
}
