/*
 * Parcelable holder for a Gson-mapped response with a service status, a list of parking sessions
 * and a language. writeToParcel and createFromParcel must handle the fields in the same order
 * (status, list, language), with the list preceded by a presence flag so that a null list and an
 * empty list come back distinct.
 */
package com.spark.network.models.opngo.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.opngo.ParkingSession

data class ParkingList(

    @Expose
    @SerializedName("serviceStatus")
    var serviceStatus: String? = null,

    @Expose
    @SerializedName("sessionsList")
    var sessionsList: List<ParkingSession>? = null,

    @Expose
    @SerializedName("language")
    var language: String? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceStatus)
        // A non-null list is written as flag 1, then the size, then each session in order; for
        // example, two sessions give 1, 2, session0, session1.
        sessionsList?.apply {
            parcel.writeInt(1)
            val size = this.size
            parcel.writeInt(size)
            for (i in 0 until size) {
                this[i].writeToParcel(parcel, 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        // Language is written last on both branches, and createFromParcel reads it only after all
        // sessions are consumed.
        language?.let {
            parcel.writeString(it)
        } ?: run {
            parcel.writeString(language)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParkingList> {
        override fun createFromParcel(parcel: Parcel): ParkingList {
            val status = parcel.readString()
            var sessionList: ArrayList<ParkingSession>? = null

            // A zero flag leaves sessionList null and no size is read, matching the single 0 that
            // writeToParcel writes for a null list.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                sessionList = ArrayList<ParkingSession>(size)
                for (i in 0 until size) {
                    sessionList.add(ParkingSession.CREATOR.createFromParcel(parcel))
                }
            }
            val language = parcel.readString()

            return ParkingList(status, sessionList, language)
        }

        override fun newArray(size: Int): Array<ParkingList?> {
            return arrayOfNulls(size)
        }
    }
}
