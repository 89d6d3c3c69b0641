/*
 * Holds a brand's logo and marker strings mapped from JSON, both nullable and null by default, and
 * Parcelable through @Parcelize.
 */
package com.spark.network.models.lot

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Brand(
    @Expose
    @SerializedName("logo")
    var logo: String? = null,
    @Expose
    @SerializedName("marker")
    var marker: String? = null
):Parcelable
