/*
 * Holds one history row parsed by Gson, keeping its text amounts and a positional string list from
 * which the getters pull fields by fixed index. The same values travel between Android components
 * through Parcel: writeToParcel writes four strings and then the list, and the Parcel constructor,
 * called by CREATOR, must read them back in that exact order.
 */
package com.spark.network.models.opngo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OpngoHistoryItem (
    @Expose
    @SerializedName("rowType")
    var rowType: String,

    @Expose
    @SerializedName("totalChargeText")
    var totalCost: String,

    @Expose
    @SerializedName("VATText")
    var vat: String,

    @Expose
    @SerializedName("totalExclVATText")
    var cost: String,

    @Expose
    @SerializedName("data")
    var dataList: ArrayList<String>? = null
) : Parcelable {
    /**
     * Returns "O" when the first list entry equals ON_STREET_TYPE and "T" for any other value; a
     * null list or one with fewer than eight entries yields null.
     */
    fun getType(): String? {
        dataList?.let {
            if (it.size >= 8) {
                return if (it[POS_TYPE] == ON_STREET_TYPE) "O"
                else "T"
            }
        }
        return null
    }

    fun getAddress(): String? {
        dataList?.let {
            if (it.size >= 8) {
                return it[POS_ADDRESS]
            }
        }
        return null
    }


    /**
     * Unlike the other getters this needs nine entries, since index 8 is the ninth; an eight-entry
     * list gives null here while getAddress still returns a value.
     */
    fun getPartner(): String? {
        dataList?.let {
            if (it.size > POS_PARTNER) {
                return it[POS_PARTNER]
            }
        }
        return null
    }

    fun getStartTimeStr(): String? {
        dataList?.let {
            if (it.size >= 8) {
                return it[POS_START]
            }
        }
        return null
    }

    fun getStopTimeStr(): String? {
        dataList?.let {
            if (it.size >= 8) {
                return it[POS_END]
            }
        }
        return null
    }

    fun getCarNumber(): String? {
        dataList?.let {
            if (it.size >= 8) {
                return it[POS_CAR]
            }
        }
        return null
    }

    // List entries are read as written, null entries included
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        when {
            // The leading int is the presence flag written by writeToParcel: 0 restores a null
            // list, and any other value is followed by the size and that many strings.
            parcel.readInt() != 0 -> {
                val size = parcel.readInt()
                ArrayList<String?>(size).apply {
                    repeat(size) {
                        this.add(parcel.readString())
                    }
                } as ArrayList<String>
            }
            else -> null
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(rowType)
            writeString(totalCost)
            writeString(vat)
            writeString(cost)
            // Writes flag 1, the size, then each entry; a null list writes only flag 0, so the
            // reader knows not to expect a size.
            dataList?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {
                    writeString(it)
                }
            } ?: writeInt(0)
        }
    }

    companion object {
        const val ROW_TYPE_PAYMENT = "paymentRow"
        const val ROW_TYPE_SESSION = "sessionRow"
        const val ON_STREET_TYPE = "journal_parking"

        /**
         * Fixed dataList positions read by the getters; index 8 is read only by getPartner.
         */
        private const val POS_TYPE = 0
        private const val POS_CAR = 2
        private const val POS_ADDRESS = 5
        private const val POS_START = 6
        private const val POS_END = 7
        private const val POS_PARTNER = 8

        @JvmField
        val CREATOR = object : Parcelable.Creator<OpngoHistoryItem> {
            override fun createFromParcel(parcel: Parcel): OpngoHistoryItem = OpngoHistoryItem(parcel)
            override fun newArray(size: Int): Array<OpngoHistoryItem?> = arrayOfNulls(size)
        }
    }
}
