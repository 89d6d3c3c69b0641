/*
 * Holds the properties of one map feature, read from snake_case JSON keys through the Gson
 * annotations. @Parcelize generates the Parcelable code, so an instance can be put in a Bundle or
 * Intent.
 */
package com.spark.network.models.geometry

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Each numeric field defaults to zero when the class is built in code, but viaPointType has no
 * default, so every constructor call must supply it.
 */
@Parcelize
data class SparklyFeatureProperties(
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
    @SerializedName("via_point_type")
    var viaPointType: String
): Parcelable
