/*
 * Pairs a required zone string with an optional type, read from JSON by Gson and passable through
 * Android Parcels.
 */
package com.spark.network.models.opngo

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Zone (@Expose
                 @field:SerializedName("type")
                 var type: String? = null,
                 @Expose
                 @field:SerializedName("zone")
                 var zone: String) : Parcelable
