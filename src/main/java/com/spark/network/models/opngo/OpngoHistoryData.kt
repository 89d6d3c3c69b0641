/*
 * Wraps the history list parsed from the JSON "data" key. It exposes the list as two RxJava
 * streams, one of session rows and one of payment rows, each selected by rowType. Parcelling puts
 * a presence flag before the list, so a null list comes back as null.
 */
package com.spark.network.models.opngo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.reactivex.Observable

data class OpngoHistoryData(
        @SerializedName("data")
        @Expose
        var historyItems: List<OpngoHistoryItem>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The layout is flag 1, then the item count, then each item's own parcel form. A bare 0
        // marks a null list, and an empty list writes 1 then 0.
        historyItems?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }


    val sessionsHistoryObservable: Observable<OpngoHistoryItem>
        get() {
            // orEmpty turns a null list into an empty stream. Each access to this getter builds a
            // new Observable.
            return Observable.fromIterable(historyItems.orEmpty())
                    .filter { item: OpngoHistoryItem -> OpngoHistoryItem.ROW_TYPE_SESSION == item.rowType }
        }

    val paymentsHistoryObservable: Observable<OpngoHistoryItem>
        get() {
            return Observable.fromIterable(historyItems.orEmpty())
                    .filter { item: OpngoHistoryItem -> OpngoHistoryItem.ROW_TYPE_PAYMENT == item.rowType }
        }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OpngoHistoryData> {
            override fun createFromParcel(parcel: Parcel): OpngoHistoryData {
                if (parcel.readInt() != 0) {
                    val length = parcel.readInt()
                    val historyItems = mutableListOf<OpngoHistoryItem>()
                    for (i in 0 until length) {
                        // OpngoHistoryItem's CREATOR must read exactly what its writeToParcel
                        // wrote, or every later item will be read from the wrong position.
                        historyItems.add(OpngoHistoryItem.CREATOR.createFromParcel(parcel))
                    }
                    return OpngoHistoryData(historyItems)
                } else
                    return OpngoHistoryData()
            }

            override fun newArray(size: Int): Array<OpngoHistoryData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
