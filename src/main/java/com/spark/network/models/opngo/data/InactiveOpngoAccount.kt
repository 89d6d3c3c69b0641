/*
 * Carries an account ID and auth token read from JSON, and is parcelable for passing between
 * Android components.
 */
package com.spark.network.models.opngo.data

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * accountID defaults to 0 when omitted in code, while authToken must always be given.
 */
@Parcelize
data class InactiveOpngoAccount(@Expose
                                @field:SerializedName("accountID")
                                var accountID: Int = 0,
                                @Expose
                                @field:SerializedName("authToken")
                                var authToken: String
): Parcelable
