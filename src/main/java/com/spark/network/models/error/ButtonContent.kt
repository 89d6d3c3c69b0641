/*
 * Holds a button's title and action as nullable strings, read by Gson from the matching JSON keys
 * and parcelable for Android components.
 */
package com.spark.network.models.error

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ButtonContent(
    @Expose
    @SerializedName("title")
    var title: String? = null,
    @Expose
    @SerializedName("action")
    var action: String? = null
) : Parcelable
