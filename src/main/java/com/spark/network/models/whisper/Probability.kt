/*
 * Holds two decimal values mapped from the JSON keys onstreet and confidence, and passes them
 * through a Parcel by writing each as a Serializable and reading them back in the same order.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

@Suppress("unused")
data class Probability(
    @SerializedName("onstreet")
    @Expose
    var onstreet: BigDecimal,
    @SerializedName("confidence")
    @Expose
    var confidence: BigDecimal
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(onstreet)
        parcel.writeSerializable(confidence)
    }

    companion object CREATOR : Parcelable.Creator<Probability> {
        /**
         * Kotlin evaluates arguments left to right, so the first read fills onstreet, matching the
         * write order; reading anything but BigDecimals here fails the cast.
         */
        override fun createFromParcel(parcel: Parcel) =
            Probability(parcel.readSerializable() as BigDecimal, parcel.readSerializable() as BigDecimal)
        override fun newArray(size: Int) = arrayOfNulls<Probability?>(size)
    }
}
