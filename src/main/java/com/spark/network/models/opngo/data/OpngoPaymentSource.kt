/*
 * Holds one payment source, parsed by Gson using the serialized names and passed between Android
 * components as a Parcelable. Identity rests on paymentSourceID alone: equals, hashCode and
 * compareTo all use it. As a result, sets, maps and sorting treat two sources with the same ID as
 * the same, even when their other fields differ. writeToParcel and CREATOR.createFromParcel must
 * keep the same field order, because the parcel carries values by position only. getDisplayText
 * and isAMEX derive display facts from description.
 */
package com.spark.network.models.opngo.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class OpngoPaymentSource(
    @SerializedName("paymentSourceID") @Expose var paymentSourceID: Int,
    @SerializedName("facilitator") @Expose var facilitator: String? = null,
    @SerializedName("accountID") @Expose var accountID: Int = 0,
    @SerializedName("paymentSystemID") @Expose var paymentSystemID: String? = null,
    @SerializedName("status") @Expose var status: String? = null,
    @SerializedName("isAutoEnabled") @Expose var isAutoEnabled: Int = 0,
    @SerializedName("priority") @Expose var priority: Int = 0,
    @SerializedName("description") @Expose var description: String? = null,
    @SerializedName("minDefaultAmount") @Expose var minDefaultAmount: Double = 0.0,
    @SerializedName("minDefaultAmountText") @Expose var minDefaultAmountText: String? = null,
    @SerializedName("minAmount") @Expose var minAmount: Double = 0.0,
    @SerializedName("minAmountText") @Expose var minAmountText: String? = null,
    @SerializedName("maxAmount") @Expose var maxAmount: Double = 0.0,
    @SerializedName("maxAmountText") @Expose var maxAmountText: String? = null,
    @SerializedName("isCancellable") @Expose var isCancellable: Int = 0,
    @SerializedName("paymentMethodName") @Expose var paymentMethodName: String? = null,
    @SerializedName("expireTime") @Expose var expireTime: Long = 0,
    @SerializedName("expireTimeText") @Expose var expireTimeText: String? = null,
    @SerializedName("language") @Expose var language: String? = null
) : Parcelable, Comparable<OpngoPaymentSource?> {

    override fun compareTo(other: OpngoPaymentSource?): Int {
        // A null other counts as smaller, so this returns 1 and nulls sort first in ascending
        // order. Otherwise the IDs compare numerically: for example, 5 against 9 gives a negative
        // result.
        return other?.let { paymentSourceID.compareTo(it.paymentSourceID) } ?: 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpngoPaymentSource) return false

        // Overrides the data-class equality so that only the ID counts. hashCode below must stay
        // in step with this, or hash-based collections break.
        return this.paymentSourceID == other.paymentSourceID
    }

    override fun hashCode(): Int {
        return paymentSourceID.hashCode()
    }

    //  region Extensions

    /**
     * Returns 'true' if this card is represented by an American Express,
     * otherwise 'false'
     */
    fun isAMEX(): Boolean {
        // A null or blank description yields false. The match is a case-insensitive substring
        // check that uses the device's default locale.
        return description?.isNotBlank() == true && description!!.toLowerCase(Locale.getDefault()).contains("american")
    }

    /**
     * Builds the text shown for the card: the trimmed part before the first masking 'X',
     * followed by what comes after the last one.
     */
    fun getDisplayText(): String {
        var displayText = ""
        if (description != null) {
            if (!description.isNullOrBlank()) {
                // Only an uppercase X counts as a mask; a lowercase x is not matched. Example:
                // "VISA XXXX1234" has its first X at index 5, which gives the prefix "VISA".
                val firstXIndex = description!!.indexOf("X")
                // An X at index 0 leaves no prefix. A description like "XXXX1234" therefore yields
                // " 1234", with a leading space.
                if (firstXIndex > 0) {
                    displayText = description!!.substring(0, firstXIndex).trim { it <= ' ' }
                }

                val suffixStart = description!!.lastIndexOf("X") + 1
                // This holds only when the last X is at index 1 or later. With no X, lastIndexOf
                // returns -1 and suffixStart is 0, so nothing is appended.
                if (suffixStart > 1) {
                    // Continuing the example, the last X is at index 8, so "1234" is appended
                    // after a space, giving "VISA 1234".
                    displayText += " ${description!!.substring(suffixStart)}"
                }
            }
        }
        return displayText
    }
    //  endregion

    //  region Parcelable

    override fun describeContents(): Int {
        return 0
    }

    // Writes the fields in constructor order, with no tags or names, and ignores flags. Any field
    // added, removed or reordered here must be matched in createFromParcel.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(paymentSourceID)
        dest.writeString(facilitator)
        dest.writeInt(accountID)
        dest.writeString(paymentSystemID)
        dest.writeString(status)
        dest.writeInt(isAutoEnabled)
        dest.writeInt(priority)
        dest.writeString(description)
        dest.writeDouble(minDefaultAmount)
        dest.writeString(minDefaultAmountText)
        dest.writeDouble(minAmount)
        dest.writeString(minAmountText)
        dest.writeDouble(maxAmount)
        dest.writeString(maxAmountText)
        dest.writeInt(isCancellable)
        dest.writeString(paymentMethodName)
        dest.writeLong(expireTime)
        dest.writeString(expireTimeText)
        dest.writeString(language)
    }

    //  endregion

    //  region Object
    override fun toString(): String {
        return "OpngoPaymentSource(paymentSourceID=$paymentSourceID, facilitator=$facilitator, accountID=$accountID, paymentSystemID=$paymentSystemID, status=$status, isAutoEnabled=$isAutoEnabled, priority=$priority, description=$description, minDefaultAmount=$minDefaultAmount, minDefaultAmountText=$minDefaultAmountText, minAmount=$minAmount, minAmountText=$minAmountText, maxAmount=$maxAmount, maxAmountText=$maxAmountText, isCancellable=$isCancellable, paymentMethodName=$paymentMethodName, expireTime=$expireTime, expireTimeText=$expireTimeText, language=$language)"
    }
    // endregion

    companion object CREATOR : Parcelable.Creator<OpngoPaymentSource> {
        override fun createFromParcel(source: Parcel): OpngoPaymentSource {
            // Reads values by position in the exact order writeToParcel wrote them, feeding the
            // primary constructor's parameters in declaration order. A mismatch shifts values into
            // the wrong fields.
            return OpngoPaymentSource(
                source.readInt(),   // paymentSourceID
                source.readString(),    // facilitator
                source.readInt(),   // accountID
                source.readString(),    // paymentSystemID
                source.readString(),    // status
                source.readInt(),   // isAutoEnabled
                source.readInt(),   // priority
                source.readString(),    // description
                source.readDouble(),    //minDefaultAmount,
                source.readString(),     // minDefaultAmountText
                source.readDouble(),    //minAmount,
                source.readString(),     // minAmountText
                source.readDouble(),    //maxAmount,
                source.readString(),     // maxAmountText
                source.readInt(),   // isCancellable
                source.readString(),// paymentMethodName
                source.readLong(),  // expireTime
                source.readString(),    // expireTimeText
                source.readString(),    // language
            )
        }

        override fun newArray(size: Int): Array<OpngoPaymentSource?> {
            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // expects when unparcelling arrays.
            return Array(size) { null }
        }
    }
}
