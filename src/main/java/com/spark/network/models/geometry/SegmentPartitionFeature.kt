/*
 * Holds a parsed segment partition feature whose properties carry the parking restriction data,
 * and reads positions from its geometry. The point list is rebuilt from the geometry's coordinates
 * on each access, and the first and last positions are taken from that list.
 */
package com.spark.network.models.geometry

import android.location.Location
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Model object representing a segment partition feature, bearing [SegmentPartitionFeatureProperties]
 */
@Parcelize
data class SegmentPartitionFeature(
    @field:SerializedName("type")
    @Expose
    override var type: String,
    @field:SerializedName("geometry")
    @Expose
    override var geometry: Geometry,
    @field:SerializedName("properties")
    @Expose
    var properties: SegmentPartitionFeatureProperties,
    var segmentFeature: SegmentFeature? = null
) : Feature(type, geometry), Parcelable {

    /**
     * Nulls are dropped and a fresh list is built on every read, so coordinates [a, null, b] give
     * [a, b].
     */
    val points: ArrayList<Location>
        get() = ArrayList(geometry.coordinates.filterNotNull())

    val firstPosition: Location?
        get() = points.let {
            // Returns null when no coordinate is non-null.
            if(it.isEmpty()) null
            else it[0]
        }

    val lastPosition: Location?
        get() = points.let {
            // With one point, this is the same Location as firstPosition.
            if(it.isEmpty()) null
            else it[it.size - 1]
        }

}
