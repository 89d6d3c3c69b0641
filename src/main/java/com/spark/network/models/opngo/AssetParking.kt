/*
 * Holds a parking asset's zone settings, booking limits, rate and effective-time lists, fees and
 * fund balances. Gson fills it from JSON through the serialized names, and Android passes it
 * between components as a Parcelable. writeToParcel emits every field in a fixed order, and the
 * Parcel constructor reads them back in exactly that order, so the two must always change
 * together. Each list goes out as a presence flag, then a size, then a per-element flag before
 * each Rate or EffectiveTime body. The CREATOR companion rebuilds instances for the framework.
 */
package com.spark.network.models.opngo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. An instance
 * Gson creates that way keeps these defaults for any key missing from the JSON, such as 0 for
 * bookingMinStart or null for zoneType.
 */
data class AssetParking (
    @SerializedName("zoneType")
    @Expose
    var zoneType: String? = null,
    @SerializedName("zoneID")
    @Expose
    var zoneID: String? = null,
    @SerializedName("blockingPeriod")
    @Expose
    var blockingPeriod: String? = null,
    @SerializedName("isPlaceStrict")
    @Expose
    var isPlaceStrict: String? = null,
    @SerializedName("isRestricted")
    @Expose
    var isRestricted: String? = null,
    @SerializedName("isFreeDisabled")
    @Expose
    var isFreeDisabled: String? = null,
    @SerializedName("isFixed")
    @Expose
    var isFixed: String? = null,
    @SerializedName("accessControlMode")
    @Expose
    var accessControlMode: String? = null,
    @SerializedName("bookingMinStart")
    @Expose
    var bookingMinStart: Int = 0,
    @SerializedName("bookingLockingPeriod")
    @Expose
    var bookingLockingPeriod: Int = 0,
    @SerializedName("currentRatesList")
    @Expose
    var currentRatesList: List<Rate?>? = null,
    @SerializedName("effectiveTimesList")
    @Expose
    var effectiveTimesList: List<EffectiveTime?>? = null,
    @SerializedName("feeStart")
    @Expose
    var feeStart: Double = 0.0,
    @SerializedName("feeStartText")
    @Expose
    var feeStartText: String? = null,
    @SerializedName("feeStartTaxPct")
    @Expose
    var feeStartTaxPct: Double = 0.0,
    @SerializedName("feeExtend")
    @Expose
    var feeExtend: Double = 0.0,
    @SerializedName("feeExtendText")
    @Expose
    var feeExtendText: String? = null,
    @SerializedName("feeExtendTaxPct")
    @Expose
    var feeExtendTaxPct: Double = 0.0,
    @SerializedName("rewardsFunds")
    @Expose
    var rewardsFunds: Double = 0.0,
    @SerializedName("rewardsFundsText")
    @Expose
    var rewardsFundsText: String? = null,
    @SerializedName("creditFunds")
    @Expose
    var creditFunds: Double = 0.0,
    @SerializedName("creditFundsText")
    @Expose
    var creditFundsText: String? = null,
    @SerializedName("paymentFunds")
    @Expose
    var paymentFunds: Double = 0.0,
    @SerializedName("paymentFundsText")
    @Expose
    var paymentFundsText: String? = null,
    @SerializedName("reservedFunds")
    @Expose
    var reservedFunds: Double = 0.0,
    @SerializedName("reservedFundsText")
    @Expose
    var reservedFundsText: String? = null,
    @SerializedName("usableFunds")
    @Expose
    var usableFunds: Double = 0.0,
    @SerializedName("usableFundsText")
    @Expose
    var usableFundsText: String? = null
    ): Parcelable{
    // Reads values in the same order writeToParcel writes them. Reading even one value out of turn
    // shifts every later read onto the wrong bytes.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) {
            // A list is rebuilt only when its presence flag is non-zero. For example, the ints 1,
            // 2, 1, then a Rate body, then 0 yield a two-element list: a Rate followed by a null.
            ArrayList<Rate?>().apply {
                val len = parcel.readInt()
                for (i in 0 until len) {
                    add(
                        when(parcel.readInt()){
                            // A 0 flag marks an element that was null when written, so indexes in
                            // the rebuilt list match the original.
                            0 -> null
                            else -> Rate.CREATOR.createFromParcel(parcel)
                        })
                }
            }
        } else {
            // Flag 0 means the whole list was null. This differs from an empty list, which is
            // written as flag 1 and size 0.
            null
        },
        if (parcel.readInt() != 0) {
            // Uses the same flag, size and per-element layout as the rates list.
            ArrayList<EffectiveTime?>().apply {
                val len = parcel.readInt()
                for (i in 0 until len) {
                    add(
                        when(parcel.readInt()){
                            0 -> null
                            else -> EffectiveTime.CREATOR.createFromParcel(parcel)
                        })
                }
            }
        } else {
            null
        },
        parcel.readDouble(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString()
    )

    // Returning 0 reports that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(zoneType)
        dest.writeString(zoneID)
        dest.writeString(blockingPeriod)
        dest.writeString(isPlaceStrict)
        dest.writeString(isRestricted)
        dest.writeString(isFreeDisabled)
        dest.writeString(isFixed)
        dest.writeString(accessControlMode)
        dest.writeInt(bookingMinStart)
        dest.writeInt(bookingLockingPeriod)
        // A 1 flag followed by the size lets the reader tell a null list apart from an empty one
        // and know how many elements to expect.
        if (currentRatesList != null) {
            dest.writeInt(1)
            dest.writeInt(currentRatesList!!.size)
            // Before each element it writes 1 or 0, so the reader knows whether a Rate body
            // follows or the slot stays null.
            for (rate in currentRatesList as List<Rate?>) {
                if (rate != null) {
                    dest.writeInt(1)
                    // The nested Rate is written in place in the same parcel, so its bytes must be
                    // fully consumed by Rate.CREATOR before the next flag is read.
                    rate.writeToParcel(dest, 0)
                } else {
                    dest.writeInt(0)
                }
            }
        } else {
            dest.writeInt(0)
        }
        // Written after the rates list, matching the constructor's second list block.
        if (effectiveTimesList != null) {
            dest.writeInt(1)
            dest.writeInt(effectiveTimesList!!.size)
            for (effectiveTime in effectiveTimesList as List<EffectiveTime?>) {
                if (effectiveTime != null) {
                    dest.writeInt(1)
                    effectiveTime.writeToParcel(dest, 0)
                } else {
                    dest.writeInt(0)
                }
            }
        } else {
            dest.writeInt(0)
        }
        // Fee and fund values alternate between a double and its text, matching the constructor's
        // readDouble and readString sequence.
        dest.writeDouble(feeStart)
        dest.writeString(feeStartText)
        dest.writeDouble(feeStartTaxPct)
        dest.writeDouble(feeExtend)
        dest.writeString(feeExtendText)
        dest.writeDouble(feeExtendTaxPct)
        dest.writeDouble(rewardsFunds)
        dest.writeString(rewardsFundsText)
        dest.writeDouble(creditFunds)
        dest.writeString(creditFundsText)
        dest.writeDouble(paymentFunds)
        dest.writeString(paymentFundsText)
        dest.writeDouble(reservedFunds)
        dest.writeString(reservedFundsText)
        dest.writeDouble(usableFunds)
        dest.writeString(usableFundsText)
    }

    // Android finds a Parcelable's creator through a static field named CREATOR, which is why the
    // companion object carries that name.
    companion object CREATOR: Parcelable.Creator<AssetParking> {
        override fun createFromParcel(parcel: Parcel): AssetParking {
            return AssetParking(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<AssetParking?> {
            return arrayOfNulls(size)
        }
    }
}
