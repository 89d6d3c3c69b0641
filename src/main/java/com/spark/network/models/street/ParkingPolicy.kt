/*
 * Holds a parking policy as optional plain text lines and an optional table of string rows, filled
 * from JSON and passed between Android components as a Parcelable. Creator must read the fields in
 * the order writeToParcel writes them: human, then the chart flag, the row count and the rows.
 */
package com.spark.network.models.street

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

data class ParkingPolicy(

        @Expose
        var human: List<String>? = null,

        @Expose
        var chart: List<List<String>>? = null): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(human)

        // A null chart writes only a 0 flag; otherwise it writes 1, the row count and each row, so
        // [[a, b], [c]] writes 1, 2, then two string lists.
        val chartValue = chart
        if (chartValue != null) {
            dest.writeInt(1)
            val size = chartValue.size
            dest.writeInt(size)
            for (list in chartValue) {
                dest.writeStringList(list)
            }
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<ParkingPolicy> {
        override fun createFromParcel(`in`: Parcel): ParkingPolicy {
            val human = `in`.createStringArrayList()

            var chart: MutableList<List<String>>? = null
            val hasChart = `in`.readInt() != 0
            if (hasChart) {
                var size = `in`.readInt()
                chart = ArrayList(size)
                while (size != 0) {
                    chart.add(`in`.createStringArrayList())
                    size--
                }
            }
            return ParkingPolicy(human, chart)
        }

        override fun newArray(size: Int): Array<ParkingPolicy?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParkingPolicy> = Creator()
    }
}
