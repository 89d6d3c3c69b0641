/*
 * Holds one route result whose fields Gson fills from the JSON keys named in each SerializedName
 * annotation, and lets it be passed between Android components as a Parcelable. writeToParcel
 * writes every field in constructor order, and Creator reads them back in exactly that order by
 * passing the reads straight into the constructor. The features list is written as a presence
 * flag, then a count, then each feature's own parcel record, so a null list and an empty list stay
 * distinct. Calling getFeatures turns a null list into an empty one, which changes what is later
 * parcelled.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.geometry.SparklyFeature
import com.spark.network.utils.parcelableCreator

/**
 * As a data class, equals, hashCode, copy and toString are generated from every constructor
 * property, including the private features list.
 */
data class SparklyRoute(

        @SerializedName("type")
        @Expose
        var type: String? = null,

        @SerializedName("features")
        @Expose
        private var features: List<SparklyFeature>? = null,

        @SerializedName("route_name")
        @Expose
        var routeName: String? = null,

        @SerializedName("positive_score_ring_km")
        @Expose
        var positiveScoreRingKm: Double = 0.0,

        @SerializedName("on_street_probability")
        @Expose
        var onStreetProbability: Double = 0.0,

        @SerializedName("duration_in_seconds")
        @Expose
        var durationInSeconds: Double = 0.0,
        @SerializedName("length_in_meters")
        @Expose
        var lengthInMeters: Double = 0.0,

        @SerializedName("request")
        @Expose
        var request: String? = null,
        @SerializedName("index")
        @Expose
        var index: Int = 0,
        @SerializedName("execution_time")
        @Expose
        var executionTime: Int = 0,
        @SerializedName("route_parking_score")
        @Expose
        var routeParkingScore: Double = 0.0,

        @SerializedName("route_traffic_score")
        @Expose
        var routeTrafficScore: Double = 0.0,

        @SerializedName("combined_parking_score")
        @Expose
        var combinedParkingScore: Double = 0.0,

        @SerializedName("combined_traffic_score")
        @Expose
        var combinedTrafficScore: Double = 0.0,

        @SerializedName("route_score")
        @Expose
        var routeScore: Double = 0.0,

        @SerializedName("image")
        @Expose
        var image: String? = null
) : Parcelable {

    /**
     * Never returns null; a missing list is replaced by an empty one.
     */
    fun getFeatures(): List<SparklyFeature> {
        // Replacing null here mutates the object, so a later writeToParcel writes flag 1 and count
        // 0 instead of flag 0.
        if (features == null) {
            features = ArrayList()
        }
        return features!!
    }

    // Accepts null, which restores the state that writeToParcel parcels as absent.
    fun setFeatures(features: List<SparklyFeature>?) {
        this.features = features
    }

    // Returning 0 declares that the parcel holds no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    /**
     * @param dest  A parcel to write values to.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        // Flag 0 marks a null list, and no count follows it.
        if (this.features == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For three features the parcel gets 1, then 3, then three feature records back to
            // back.
            dest.writeInt(features!!.size)
            for (value in this.features!!) {
                // Each feature is written with flags 0 rather than the caller's flags.
                value.writeToParcel(dest, 0)
            }
        }
        // Everything from here on must stay in the same order and use the same types as the reads
        // in Creator.
        dest.writeString(routeName)
        dest.writeDouble(positiveScoreRingKm)
        dest.writeDouble(onStreetProbability)
        dest.writeDouble(durationInSeconds)
        dest.writeDouble(lengthInMeters)
        dest.writeString(request)
        dest.writeInt(index)
        dest.writeInt(executionTime)
        dest.writeDouble(routeParkingScore)
        dest.writeDouble(routeTrafficScore)
        dest.writeDouble(combinedParkingScore)
        dest.writeDouble(combinedTrafficScore)
        dest.writeDouble(routeScore)
        dest.writeString(image)
    }

    class Creator : Parcelable.Creator<SparklyRoute> {
        override fun createFromParcel(parcel: Parcel): SparklyRoute {
            // Kotlin evaluates arguments left to right, so the reads run in write order;
            // reordering either the constructor parameters or the writes would shift every later
            // value.
            return SparklyRoute(parcel.readString(),

                    if (parcel.readInt() != 0) {
                        val count = parcel.readInt()
                        ArrayList<SparklyFeature>(count).apply {
                            // A count of 0 gives an empty range, so the result is an empty list,
                            // not null.
                            for (i in 1..count) {
                                // Each read must consume exactly the bytes that
                                // SparklyFeature.writeToParcel produced, or every field after the
                                // list is read from the wrong place.
                                add(parcelableCreator<SparklyFeature>().createFromParcel(parcel))
                            }
                        }
                    } else {
                        // Flag 0 rebuilds a null list, matching the null branch in writeToParcel.
                        null
                    },
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SparklyRoute?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable machinery looks
         * up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SparklyRoute> = Creator()
    }
}
