/*
 * Carries the properties of one street segment: ids, walking distances, free-flow travel time, an
 * optional nearby parking lot, the segment length, optional partitions and a destination flag.
 * Gson fills these from the annotated JSON names. writeToParcel and CREATOR.createFromParcel
 * flatten and rebuild them positionally. Each nullable value goes into the parcel behind an int
 * flag, 1 for present and 0 for null.
 */
package com.spark.network.models.geometry

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.street.ThinParkingLot
import com.spark.network.utils.parcelableCreator

data class SegmentFeatureProperties (
    @Expose
    @SerializedName("osm_id")
    var osmId: Long = 0,

    @Expose
    @SerializedName("osm_source_id")
    var osmSourceId: Long = 0,

    @Expose
    @SerializedName("osm_target_id")
    var osmTargetId: Long = 0,

    @Expose
    @SerializedName("walking_distance")
    var walkingDistance: Double = 0.0,

    @Expose
    @SerializedName("walking_distance_from_start_of_segment")
    var walkingDistanceFromStartOfSegment: Double = 0.0,

    @Expose
    @SerializedName("walking_distance_from_end_of_segment")
    var walkingDistanceFromEndOfSegment: Double = 0.0,

    @Expose
    @SerializedName("free_flow_travel_time_seconds")
    var freeFlowTravelTimeSeconds: Double = 0.0,

    @Expose
    @SerializedName("near_parking_lot")
    var thinParkingLot: ThinParkingLot? = null,

    @Expose
    @SerializedName("segment_length_km")
    var segmentLengthKm: Double = 0.0,

    @Expose
    @SerializedName("segment_partitions")
    private var segmentPartitions: MutableList<SegmentPartitionFeature?>? = null,

    @Expose
    @SerializedName("destination_segment")
    var isDestinationSegment: Boolean = false

) : Parcelable {

    /**
     * Never returns null. When the list is null, for example when the JSON had no partitions, it
     * creates an empty ArrayList and stores it, so callers can add to the returned list and the
     * additions stay on the object.
     */
    fun getSegmentPartitions(): MutableList<SegmentPartitionFeature?> {
        if (segmentPartitions == null) segmentPartitions =
            ArrayList<SegmentPartitionFeature?>()
        return segmentPartitions!!
    }

    /**
     * Accepts null, which the getter later replaces with a new empty list.
     */
    fun setSegmentPartitions(segmentPartitions: MutableList<SegmentPartitionFeature?>?) {
        this.segmentPartitions = segmentPartitions
    }

    /**
     * The write order here is the parcel format that createFromParcel reads back by position, so
     * adding or reordering a field needs the same change in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(osmId)
        writeLong(osmSourceId)
        writeLong(osmTargetId)
        writeDouble(walkingDistance)
        writeDouble(walkingDistanceFromStartOfSegment)
        writeDouble(walkingDistanceFromEndOfSegment)
        writeDouble(freeFlowTravelTimeSeconds)
        // The parking lot is written as 1 followed by the lot's own fields, or as a lone 0 when it
        // is null.
        this@SegmentFeatureProperties.thinParkingLot?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: writeInt(0)
        writeDouble(segmentLengthKm)

        // The list is written as a flag, then the size, then a flag and the body for each element.
        // For example, [p, null] becomes 1, 2, 1, <p>, 0. A null list is a lone 0 and comes back
        // as null, not as an empty list.
        segmentPartitions?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { partitionFeature ->
                partitionFeature?.let {
                    writeInt(1)
                    partitionFeature.writeToParcel(this, 0)
                } ?: writeInt(0)
            }
        } ?: writeInt(0)

        // Parcel has no boolean write here, so the flag is stored as 1 or 0 and read back as
        // readInt() != 0.
        writeInt(if (this@SegmentFeatureProperties.isDestinationSegment) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SegmentFeatureProperties> {
        /**
         * The constructor arguments are evaluated left to right, so each read takes the next value
         * in the order writeToParcel wrote it.
         */
        override fun createFromParcel(parcel: Parcel): SegmentFeatureProperties = with(parcel) {
            SegmentFeatureProperties(
                readLong(),
                readLong(),
                readLong(),
                readDouble(),
                readDouble(),
                readDouble(),
                readDouble(),
                if (readInt() != 0) ThinParkingLot.CREATOR.createFromParcel(this) else null,
                readDouble(),
                if (readInt() != 0)
                    MutableList(readInt()) {
                        // MutableList runs this lambda for the indexes in order, so each element's
                        // presence flag and body are read in the same sequence they were written.
                        if (readInt() != 0) parcelableCreator<SegmentPartitionFeature>().createFromParcel(this) else null
                    }
                else null,
                (readInt() != 0)
            )
        }

        override fun newArray(size: Int): Array<SegmentFeatureProperties?> {
            return arrayOfNulls(size)
        }
    }
}
