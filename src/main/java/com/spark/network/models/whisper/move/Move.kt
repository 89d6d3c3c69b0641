/*
 * Move describes one candidate route as a plain data holder. Its properties carry Gson annotations
 * and JSON names, and it can be packed into and rebuilt from an Android Parcel. writeToParcel
 * writes every property in a fixed sequence, and Creator.createFromParcel must read the values
 * back in exactly that sequence. Nullable nested values and lists are preceded by markers, so the
 * reader knows whether data follows. The companion CREATOR field is how Android's Parcel machinery
 * locates the Creator.
 */
package com.spark.network.models.whisper.move

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.geometry.SparklyFeature
import com.spark.network.utils.parcelableCreator

/**
 * Every property has a default, so a partially populated payload leaves absent numbers at zero and
 * absent objects or lists at null.
 */
data class Move(
    @Expose
    var type: String? = null,

    @Expose
    var features: List<SparklyFeature?>? = null,

    @Expose
    @SerializedName("route_name")
    var routeName: String? = null,

    @Expose
    @SerializedName("positive_score_ring_km")
    var positiveScoreRingKm: Double = 0.0,

    @Expose
    @SerializedName("on_street_probability")
    var onStreetProbability: Double = 0.0,

    @Expose
    var confidence: Double = 0.0,

    @Expose
    @SerializedName("duration_in_seconds")
    var durationInSeconds: Double = 0.0,

    @Expose
    @SerializedName("length_in_meters")
    var lengthInMeters: Double = 0.0,

    @Expose
    var request: String? = null,

    @Expose
    var index: Int = 0,

    @Expose
    @SerializedName("execution_time")
    var executionTime: Int = 0,

    @Expose
    var image: String? = null,

    @Expose
    @SerializedName("potential_parking_spots")
    var potentialParkingSpots: Int = 0,

    @Expose
    @SerializedName("walking_distance")
    var walkingDistance: Double = 0.0,

    @Expose
    var streets: List<String>? = null,

    @Expose
    var origin: Origin? = null,

    @Expose
    @SerializedName("stoploss")
    var stoploss: Stoploss? = null,

    @Expose
    var itinerary: List<String>? = null,

    @Expose
    @SerializedName("potential_spots_score")
    var potentialSpotsScore: Double = 0.0,

    @Expose
    @SerializedName("route_parking_score")
    var routeParkingScore: Double = 0.0,

    @Expose
    @SerializedName("route_traffic_score")
    var routeTrafficScore: Int = 0,

    @Expose
    @SerializedName("route_occupancy_score")
    var routeOccupancyScore: Double = 0.0,

    @Expose
    @SerializedName("combined_occupancy_score")
    var combinedOccupancyScore: Double = 0.0,

    @Expose
    @SerializedName("combined_parking_score")
    var combinedParkingScore: Double = 0.0,

    @Expose
    @SerializedName("combined_traffic_score")
    var combinedTrafficScore: Int = 0

) : Parcelable {

    // The write sequence here must match the read sequence in Creator.createFromParcel. If a
    // property is added or moved without changing both places, every later value is read as the
    // wrong field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(type)

        // The list is encoded as a presence flag, then its size, then one flag per element. For
        // example, [a, null] writes 1, 2, 1, a's data, 0. A null list writes a single 0, while an
        // empty list writes 1, 0.
        if (features != null) {
            parcel.writeInt(1)
            parcel.writeInt(features!!.size)
            for (feature in features!!) {
                if (feature != null) {
                    parcel.writeInt(1)
                    // Nested values are written with flags 0 rather than the outer flags.
                    feature.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(routeName)
        parcel.writeDouble(positiveScoreRingKm)
        parcel.writeDouble(onStreetProbability)
        parcel.writeDouble(confidence)
        parcel.writeDouble(durationInSeconds)
        parcel.writeDouble(lengthInMeters)
        parcel.writeString(request)
        parcel.writeInt(index)
        parcel.writeInt(executionTime)
        parcel.writeString(image)
        parcel.writeInt(potentialParkingSpots)
        parcel.writeDouble(walkingDistance)

        // writeStringList records a null list as a length of -1, so createStringArrayList gives
        // back null rather than an empty list.
        parcel.writeStringList(streets)

        // The presence flag lets the reader decide whether to call Origin.CREATOR or to produce
        // null.
        if (origin != null) {
            parcel.writeInt(1)
            origin?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (stoploss != null) {
            parcel.writeInt(1)
            stoploss?.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        parcel.writeStringList(itinerary)

        // The Int scores use writeInt so they line up with the readInt calls at the matching
        // positions in the reader.
        parcel.writeDouble(potentialSpotsScore)
        parcel.writeDouble(routeParkingScore)
        parcel.writeInt(routeTrafficScore)
        parcel.writeDouble(routeOccupancyScore)
        parcel.writeDouble(combinedOccupancyScore)
        parcel.writeDouble(combinedParkingScore)
        parcel.writeInt(combinedTrafficScore)

    }

    // Returning 0 declares that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Move> {

        /**
         * Kotlin evaluates the constructor arguments left to right, so the inline reads consume
         * the parcel in the order writeToParcel produced.
         */
        override fun createFromParcel(parcel: Parcel): Move {
            val type = parcel.readString()

            // Features are written as a presence flag, a count, then a presence flag per element
            val features: ArrayList<SparklyFeature?>?
            if (parcel.readInt() != 0) {
                // The count drives the loop down to zero. Each pass reads one element flag, and a
                // 0 flag adds a null element.
                var count = parcel.readInt()
                features = ArrayList(count)
                while (count != 0) {
                    features.add(if (parcel.readInt() != 0) parcelableCreator<SparklyFeature>().createFromParcel(parcel) else null)
                    count--
                }
            } else {
                features = null
            }

            // The arguments are positional, so they must follow the constructor's property order,
            // starting with routeName after features.
            return Move(
                type,
                features,
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.createStringArrayList(),
                if (parcel.readInt() != 0) Origin.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) Stoploss.CREATOR.createFromParcel(parcel) else null,
                parcel.createStringArrayList(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt()
            )
        }

        /**
         * newArray gives a null-filled array of the requested size, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<Move?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Move> = Creator()
    }
}
