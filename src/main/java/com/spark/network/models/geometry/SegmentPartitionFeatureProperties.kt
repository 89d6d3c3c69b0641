package com.spark.network.models.geometry

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.street.ParkingRestrictionReferent
import com.spark.network.models.street.ParkingRestrictionTitle
import kotlinx.android.parcel.Parcelize

/**
 * Model object representing the properties of a segment partition feature
 */
@Parcelize
data class SegmentPartitionFeatureProperties(
    @SerializedName("ParkLeftRightEnum")
    @Expose
    var parkLeftRightEnum: Int,
    @SerializedName("ParkLeftRightId")
    @Expose
    var parkingRestrictionReferent: ParkingRestrictionReferent,
    @SerializedName("ParkLeftRightName")
    @Expose
    var parkingRestrictionTitle: ParkingRestrictionTitle
) : Parcelable
