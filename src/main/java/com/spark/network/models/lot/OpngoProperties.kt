/*
 * Holds one lot's partner, asset, price, access-flag and subscription data, filled from JSON
 * through the Gson field names and passed between Android components as a Parcel. writeToParcel
 * writes each field in constructor order, and Creator.createFromParcel reads them back in exactly
 * that order, so the two must change together. Each nullable field is preceded by an int marker, 1
 * when present and 0 when null, which the reader checks before reading a value. The three Subs
 * entries delegate to Subs' own parcel code.
 */
package com.spark.network.models.lot

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor;
 * bookingPrice overrides the abstract property of the base class.
 */
data class OpngoProperties( @Expose
                            @SerializedName("partner_id")
                            var partnerId: String? = null,

                            @Expose
                            @SerializedName("asset_owner_unique_id")
                            var assetOwnerUniqueId: String? = null,

                            @Expose
                            @SerializedName("asset_id")
                            var assetId: Int = 0,

                            @Expose
                            @SerializedName("parkingPrice")
                            var parkingPrice: Double? = -1.0,
                            @Expose
                            @SerializedName("bookingPrice")
                            override var bookingPrice: Double = -1.0,

                            @Expose
                            @SerializedName("discount")
                            var discount: Double = 0.0,

                            @Expose
                            @SerializedName("voucher")
                            var isVoucher: Boolean = false,

                            @Expose
                            @SerializedName("mobile_access")
                            var isBluetooth: Boolean = false,

                            @Expose
                            @SerializedName("lpr")
                            var isLpr: Boolean = false,

                            @Expose
                            @SerializedName("qr_code")
                            var isQrCode: Boolean = false,

        @Expose
        @SerializedName("hands_on_wheel")
        var isHandsOnWheel: Boolean = false,

        @Expose
        @SerializedName("booking")
        var isBooking: Boolean = false,

        @Expose
        @SerializedName("subscribers")
        var isSubscribers: Boolean = false,

        @Expose
        @SerializedName("subsWeekDays")
        var weekDays: Subs? = null,

        @Expose
        @SerializedName("subsNightWeekends")
        var nightWeekends: Subs? = null,

        @Expose
        @SerializedName("subsAnyTime")
        var anyTime: Subs? = null) : OwnerProperties() {

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(partnerId)
            writeString(assetOwnerUniqueId)
            writeInt(assetId)
            // Writes marker 1 then the value, or only 0 when null; for example, a null price
            // writes one int, while 2.5 writes int 1 and then double 2.5.
            parkingPrice?.let {
                writeInt(1)
                writeDouble(it)
            } ?: writeInt(0)
            writeDouble(bookingPrice)
            writeDouble(discount)
            // Booleans are written as int 1 or 0; the reader treats any non-zero value as true.
            writeInt(if (isVoucher) 1 else 0)
            writeInt(if (isBluetooth) 1 else 0)
            writeInt(if (isLpr) 1 else 0)
            writeInt(if (isQrCode) 1 else 0)
            writeInt(if (isHandsOnWheel) 1 else 0)
            writeInt(if (isBooking) 1 else 0)
            writeInt(if (isSubscribers) 1 else 0)

            // Each Subs is marked and then written inline by its own writeToParcel, without a
            // class name, so the reader calls Subs.CREATOR directly.
            weekDays?.let {
                writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: writeInt(0)

            nightWeekends?.let {
                writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: writeInt(0)

            anyTime?.let {
                writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: writeInt(0)
        }
    }

    // Rebuilds an instance by passing parcel reads as positional constructor arguments, which
    // Kotlin evaluates left to right, matching the write order.
    class Creator : Parcelable.Creator<OpngoProperties> {
        override fun createFromParcel(source: Parcel): OpngoProperties {
            return OpngoProperties(
                    source.readString(),
                    source.readString(),
                    source.readInt(),

                    if(source.readInt() != 0) source.readDouble() else null,
                    source.readDouble(),
                    source.readDouble(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    if(source.readInt() != 0) Subs.CREATOR.createFromParcel(source) else null,
                    if(source.readInt() != 0) Subs.CREATOR.createFromParcel(source) else null,
                    if(source.readInt() != 0) Subs.CREATOR.createFromParcel(source) else null

            )
        }

        /**
         * Returns an array of nulls for the platform to fill.
         */
        override fun newArray(size: Int): Array<OpngoProperties?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable handling
         * looks for it.
         */
        @JvmField
        val CREATOR : Parcelable.Creator<OpngoProperties>  = Creator()
    }
}
