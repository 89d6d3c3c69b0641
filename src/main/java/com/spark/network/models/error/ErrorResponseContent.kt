/*
 * Carries an error code, its info text and a language as nullable strings read by Gson, parcelable
 * for passing between Android components.
 */
package com.spark.network.models.error

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ErrorResponseContent (
    @Expose
    @SerializedName("errorCode")
    var errorCode: String? = null,
    @Expose
    @SerializedName("errorInfo")
    var errorInfo: String? = null,
    @Expose
    @SerializedName("language")
    var language: String? = null
) : Parcelable
