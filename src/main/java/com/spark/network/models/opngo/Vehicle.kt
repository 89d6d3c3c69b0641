/*
 * Holds one vehicle record that Gson maps from JSON. It can pass between Android components as a
 * Parcelable, with the parceling code generated by @Parcelize from the constructor properties.
 */
package com.spark.network.models.opngo

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Two JSON keys differ from their property names: userName fills name and car fills number. carID
 * and number have no defaults, so every constructor call must supply them.
 */
@Parcelize
data class Vehicle(@Expose
                   @field:SerializedName("classID")
                   var classID: String? = null,
                   @Expose
                   @field:SerializedName("carID")
                   var carID: String,
                   @Expose
                   @field:SerializedName("userName")
                   var name: String? = null,
                   @Expose
                   @field:SerializedName("country")
                   var country: String? = null,
                   @Expose
                   @field:SerializedName("expireTime")
                   var expireTime: String? = null,
                   @Expose
                   @field:SerializedName("pinCode")
                   var pinCode: String? = null,
                   @Expose
                   @field:SerializedName("car")
                   var number: String
) : Parcelable
