/*
 * Carries a location id, seller id and pricing segment id mapped from JSON, as a Parcelable
 * subtype of OwnerProperties.
 */
package com.spark.network.models.lot

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ArriveProperties(
    @Expose
    @SerializedName("location_id")
    val locationId: String? = null,
    @Expose
    @SerializedName("seller_id")
    val sellerId: Int = 0,
    @Expose
    @SerializedName("pricing_segment_id")
    val pricingSegmentId: Int = 0
) : OwnerProperties(), Parcelable {

    /**
     * Returns a fixed -1.0 for the inherited price, not a value taken from any field of this
     * class.
     */
    override val bookingPrice: Double
        get() = -1.0
}
