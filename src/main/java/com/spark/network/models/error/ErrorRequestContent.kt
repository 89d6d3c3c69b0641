/*
 * Describes the request that led to an error, with each field read by Gson from the JSON key of
 * the same name.
 */
package com.spark.network.models.error

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * All nine fields are nullable strings defaulting to null, so an absent key stays null; payload
 * and querystring are kept as plain text rather than parsed.
 */
@Parcelize
data class ErrorRequestContent (
    @Expose
    @SerializedName("version")
    var version: String? = null,
    @Expose
    @SerializedName("method")
    var method: String? = null,
    @Expose
    @SerializedName("filename")
    var filename: String? = null,
    @Expose
    @SerializedName("municipality")
    var municipality: String? = null,
    @Expose
    @SerializedName("action")
    var action: String? = null,
    @Expose
    @SerializedName("entity")
    var entity: String? = null,
    @Expose
    @SerializedName("querystring")
    var querystring: String? = null,
    @Expose
    @SerializedName("payload")
    var payload: String? = null,
    @Expose
    @SerializedName("language")
    var language: String? = null
) : Parcelable
