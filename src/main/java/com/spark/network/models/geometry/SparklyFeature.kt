package com.spark.network.models.geometry

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Model object representing a sparkly feature, bearing only [SparklyFeatureProperties]
 */
@Parcelize
data class SparklyFeature(
    @field:SerializedName("type")
    @Expose
    override var type: String,
    @field:SerializedName("geometry")
    @Expose
    override var geometry: Geometry,
    @field:SerializedName("properties")
    @Expose
    var properties: SparklyFeatureProperties
) : Feature(type, geometry), Parcelable
