/*
 * Holds the text code, info and language of a password reset, all nullable, mapped from JSON by
 * Gson and parcelable through @Parcelize.
 */
package com.spark.network.models.opngo.data

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every property defaults to null, so Kotlin also generates a no-argument constructor.
 */
@Parcelize
data class OpngoPasswordReset (@Expose
                               @field:SerializedName("textCode")
                               var textCode: String? = null,
                               @Expose
                               @field:SerializedName("info")
                               var info: String? = null,
                               @Expose
                               @field:SerializedName("language")
                               var language: String? = null): Parcelable
