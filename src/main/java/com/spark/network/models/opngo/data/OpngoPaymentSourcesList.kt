/*
 * Carries a language string and an optional list of payment sources, parsed by Gson and passed
 * through a Parcel. The list is written as a presence flag, then a count, then each element's
 * fields via OpngoPaymentSource.writeToParcel. createFromParcel reads that same sequence back, so
 * both sides must change together.
 */
package com.spark.network.models.opngo.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OpngoPaymentSourcesList(
    @SerializedName("language") @Expose var language: String? = null,
    @SerializedName("paymentSourcesList") @Expose var paymentSources: List<OpngoPaymentSource>? = null
) : Parcelable {

    // region Parcelable

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(language)

        // 0 marks a null list and 1 a present one, so an empty list round-trips as empty, not
        // null.
        if (paymentSources == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            with (paymentSources!!) {
                dest.writeInt(size)
                forEach {
                    // Elements carry no class name, so the reader must call
                    // OpngoPaymentSource.CREATOR directly.
                    it.writeToParcel(dest, 0)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<OpngoPaymentSourcesList> {
        override fun createFromParcel(source: Parcel): OpngoPaymentSourcesList {
            val language =source.readString()

            var paymentsList: MutableList<OpngoPaymentSource>? = null
            val listIsNull = source.readInt() == 0
            if (!listIsNull) {
                var counts = source.readInt()
                paymentsList = mutableListOf()
                // A count of 3 makes exactly three element reads.
                while (counts != 0) {
                    val item = OpngoPaymentSource.CREATOR.createFromParcel(source)
                    paymentsList.add(item)
                    counts -= 1
                }
            }
            return OpngoPaymentSourcesList(
                language = language,
                paymentSources = paymentsList
            )
        }

        override fun newArray(size: Int): Array<OpngoPaymentSourcesList?> {
            return Array(size) { null }
        }
    }
    // endregion

    // region Object

    override fun equals(other: Any?): Boolean {
        var result = false
        if (this === other)
            result =  true
        else if (other is OpngoPaymentSourcesList) {
            // List equality is pairwise and ordered, using OpngoPaymentSource.equals. Lists with
            // the same IDs in the same order are therefore equal, even if other fields differ.
            result = this.language == other.language && this.paymentSources == other.paymentSources
        }
        return result
    }

    override fun hashCode(): Int {
        var result = language?.hashCode() ?: 0
        result = 31 * result + (paymentSources?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OpngoPaymentSourcesList(language=$language, paymentSources=$paymentSources)"
    }
    //endregion
}
