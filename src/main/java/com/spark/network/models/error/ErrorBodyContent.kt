/*
 * Wraps one optional details string from an error body, mapped by Gson and parcelable via
 * Parcelize.
 */
package com.spark.network.models.error

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ErrorBodyContent (
    @Expose
    @SerializedName("details")
    var details: String? = null
) : Parcelable
