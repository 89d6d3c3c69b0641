/*
 * Parcelable place model read by Gson, whose coordinates list holds longitude at index 0 and
 * latitude at index 1. Location, latitude and longitude are derived from that list on each access.
 * The distance to the device is computed once and cached in a field that is left out of the
 * parcel. toString builds a short street, house number and city label from the address.
 */
package com.spark.network.models

import android.location.Location
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.city.City
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Place(@Expose var source: String? = null,
                 @Expose @SerializedName("display_name") var displayName: String? = null,
                 @Expose @SerializedName("short_address") var shortAddress: String? = null,
                 @Expose @SerializedName("full_address") var fullAddress: String? = null,
                 @Expose var address: SparkAddress? = null,
                 @Expose var coordinates: List<Double>? = null,
                 @Expose @SerializedName("affair_id") var affairId: Int = 0,
                 @Expose var icon: String? = null,
                 @Expose var city: City? = null) : Parcelable {


    /**
     * Zero means not yet computed, and because this field is not parcelled it starts again at 0.0
     * after the object is recreated from a Parcel.
     */
    @IgnoredOnParcel
    private var distanceFromUser: Double = 0.0

    val location: Location?
        get() {
            return if (coordinates != null) {
                Location("").apply {
                    latitude = coordinates!![1]
                    longitude = coordinates!![0]
                }
            } else null
        }

    val latitude: Double?
        get() {
            return coordinates?.get(1)
    }
    val longitude: Double?
        get() {
            return coordinates?.get(0)
        }

    fun isLocationValid(): Boolean {
        // Valid when either coordinate is non-zero, so (0, 0) counts as unset, and a null list
        // gives false.
        return coordinates?.let { it[1] != 0.0 || it[0] != 0.0 } == true
    }

    fun isBookingSupported(): Boolean {
        return city?.isBookingSupported() == true
    }

    fun getDistanceFromUser(deviceLocation: Location?): Double {
        location?.run {
            // Only the first call with a device location computes the distance, and later calls
            // return the cached value even if the device has moved.
            if (distanceFromUser <= 0.0) {
                deviceLocation?.let {
                    distanceFromUser = this.distanceTo(it).toDouble()
                }
            }
        }
        return distanceFromUser
    }

    override fun toString(): String {
        return address!!.run {
            StringBuilder().apply {
                if (!TextUtils.isEmpty(street)) {
                    append(street)
                    if (!TextUtils.isEmpty(houseNumber)) append(" ").append(houseNumber)
                }
                if (!TextUtils.isEmpty(city)) {
                    // isNotEmpty checks the StringBuilder, so a comma appears only after a street.
                    // For example, Main, 5 and Paris give "Main 5, Paris".
                    if (isNotEmpty()) append(", ")
                    append(city)
                }
            }.toString()
        }
    }
}
