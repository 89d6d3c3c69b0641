/*
 * Holds a user's parking account balances as amounts paired with display strings, plus two integer
 * flags, a text code, info and a list of payment sources, filled by Gson from JSON keys and
 * carried between Android components as a Parcelable. writeToParcel writes the fields in
 * constructor order, and Creator.createFromParcel reads them back in that same order, so the two
 * must change together. The payment source list goes into the parcel as a presence flag, a count,
 * then each entry in its own parcel form, so a null list comes back as null.
 */
package com.spark.network.models.opngo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.opngo.data.OpngoPaymentSource

/**
 * Every constructor parameter has a default, so a no-argument constructor exists, and keys missing
 * from the JSON keep these defaults, such as 0.0 for amounts and 0 for flags.
 */
data class UserParking(

    @Expose
    @SerializedName("rewardsFunds")
    var rewardsFunds: Double = 0.0,

    @Expose
    @SerializedName("rewardsFundsText")
    var rewardsFundsText: String? = null,

    @Expose
    @SerializedName("creditFunds")
    var creditFunds: Double = 0.0,

    @Expose
    @SerializedName("creditFundsText")
    var creditFundsText: String? = null,

    @Expose
    @SerializedName("paymentFunds")
    var paymentFunds: Double = 0.0,

    @Expose
    @SerializedName("paymentFundsText")
    var paymentFundsText: String? = null,

    @Expose
    @SerializedName("reservedFunds")
    var reservedFunds: Double = 0.0,

    @Expose
    @SerializedName("reservedFundsText")
    var reservedFundsText: String? = null,

    @Expose
    @SerializedName("usableFunds")
    var usableFunds: Double = 0.0,

    @Expose
    @SerializedName("usableFundsText")
    var usableFundsText: String? = null,

    @Expose
    @SerializedName("totalFunds")
    var totalFunds: Double = 0.0,

    @Expose
    @SerializedName("totalFundsText")
    var totalFundsText: String? = null,

    @Expose
    @SerializedName("isParking")
    var isParking: Int = 0,

    @Expose
    @SerializedName("hasFreeParking")
    var hasFreeParking: Int = 0,

    @Expose
    @SerializedName("textCode")
    var textCode: String? = null,

    @Expose
    @SerializedName("info")
    var info: String? = null,

    @Expose
    @SerializedName("paymentSourcesList")
    private var paymentSourcesList: List<OpngoPaymentSource>? = null

): Parcelable {

    // Never returns null: a missing list is replaced by an empty one.
    fun getPaymentSourcesList(): List<OpngoPaymentSource> {
        if (paymentSourcesList == null) {
            // The empty list is stored, not just returned, so the field stays non-null afterwards;
            // a later writeToParcel then writes flag 1 and size 0 instead of flag 0.
            paymentSourcesList = ArrayList()
        }
        return paymentSourcesList!!
    }

    fun setPaymentSourcesList(paymentSourcesList: List<OpngoPaymentSource>?) {
        // Accepts null, which puts the field back into the state that the getter replaces on its
        // next call.
        this.paymentSourcesList = paymentSourcesList
    }

    // The write order here must match the argument order in Creator.createFromParcel; swapping two
    // writes would make the reader misread every value after that point.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(rewardsFunds)
        parcel.writeString(rewardsFundsText)
        parcel.writeDouble(creditFunds)
        parcel.writeString(creditFundsText)
        parcel.writeDouble(paymentFunds)
        parcel.writeString(paymentFundsText)
        parcel.writeDouble(reservedFunds)
        parcel.writeString(reservedFundsText)
        parcel.writeDouble(usableFunds)
        parcel.writeString(usableFundsText)
        parcel.writeDouble(totalFunds)
        parcel.writeString(totalFundsText)
        parcel.writeInt(isParking)
        parcel.writeInt(hasFreeParking)
        parcel.writeString(textCode)
        parcel.writeString(info)
        // A list of two entries writes 1, then 2, then both entries one after the other.
        paymentSourcesList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                // Nested entries are written with flags 0, whatever flags this call received.
                it.writeToParcel(parcel, 0)
            }
        } ?: run {
            // Only the flag is written for a null list; no count follows, and the reader reads no
            // count either.
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // The positional arguments below map onto the constructor parameters in declaration order, so
    // each read must line up with the matching write.
    class Creator : Parcelable.Creator<UserParking> {
        override fun createFromParcel(parcel: Parcel): UserParking {
            return UserParking(
                parcel.readDouble(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                // A non-zero flag means the list is present and its size follows
                parcel.readInt().let {
                    if (it != 0) {
                        val size = parcel.readInt()
                        // The capacity is preset to the count read from the parcel.
                        val paymentSourcesList = ArrayList<OpngoPaymentSource>(size)
                        for (i in 0 until size) {
                            OpngoPaymentSource.CREATOR.createFromParcel(parcel).let {
                                paymentSourcesList.add(it)
                            }
                        }

                        paymentSourcesList
                    }
                    else
                        null
                }
            )
        }

        /**
         * Slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<UserParking?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserParking> = Creator()
    }

}
