/*
 * Wraps a type string, a list of SegmentFeature values and a flag for sending correlation results,
 * filled from the JSON keys type, features and send_correlation_results. writeToParcel writes the
 * type, the feature count, each feature and then the flag as an int, and Creator reads them back
 * in exactly that order.
 */
package com.spark.network.models.street

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.geometry.SegmentFeature

data class StreetsInfo(
        @field:Expose
        @SerializedName("type")
        var type: String,

        @field:Expose
        @SerializedName("features")
        var segmentFeatures: List<SegmentFeature>,

        @field:Expose
        @SerializedName("send_correlation_results")
        var isSendCorrelationResults: Boolean = false
        ): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)

        val featuresValue = segmentFeatures
        val size = featuresValue.size
        dest.writeInt(size)
        for (feature in featuresValue) {
            feature.writeToParcel(dest, 0)
        }

        dest.writeInt(if (isSendCorrelationResults) 1 else 0)
    }

    class Creator : Parcelable.Creator<StreetsInfo> {
        override fun createFromParcel(`in`: Parcel): StreetsInfo {
            // type is non-null, so a null string at this position throws instead of building the
            // object.
            val type = `in`.readString()!!

            var size = `in`.readInt()
            // Each feature is rebuilt through SegmentFeature.CREATOR, the reader that matches the
            // feature.writeToParcel calls made when writing; a count of 2 runs the loop twice.
            val segmentFeatures: MutableList<SegmentFeature> = ArrayList(size)
            while (size != 0) {
                segmentFeatures.add(SegmentFeature.CREATOR.createFromParcel(`in`))
                size--
            }

            val sendCorrelationResults = `in`.readInt() != 0

            return StreetsInfo(type, segmentFeatures, sendCorrelationResults)
        }

        override fun newArray(size: Int): Array<StreetsInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StreetsInfo> = Creator()
    }
}
