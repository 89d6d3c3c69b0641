/*
 * Carries environment details from an error payload, read by Gson and parcelable through
 * Parcelize.
 */
package com.spark.network.models.error

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and a key
 * missing from the JSON leaves null, or 0.0 for uptime.
 */
@Parcelize
data class Environment (
    @Expose
    @SerializedName("client")
    var client: String? = null,
    @Expose
    @SerializedName("server")
    var server: String? = null,
    @Expose
    @SerializedName("stage")
    var stage: String? = null,
    @Expose
    @SerializedName("uptime")
    var uptime: Double = 0.0,
) : Parcelable
