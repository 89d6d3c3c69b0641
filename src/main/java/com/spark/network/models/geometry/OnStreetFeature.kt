/*
 * Gson-mapped feature combining a type, a Geometry and OnStreetFeatureProperties, with the type
 * and geometry also passed to the Feature base. It parcels the type, then hands off to the
 * Geometry and properties writers, and Creator rebuilds it through their CREATORs in the same
 * order.
 */
package com.spark.network.models.geometry

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OnStreetFeature(
    @SerializedName("type")
    @Expose
    override var type: String,

    @SerializedName("geometry")
    @Expose
    override var geometry: Geometry,

    @SerializedName("properties")
    @Expose
    var properties: OnStreetFeatureProperties
) : Feature(type, geometry), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.type)
        // Nested writers append directly to this parcel with no size prefix, so the reader must
        // consume them in exactly this order.
        this.geometry.writeToParcel(parcel, 0)
        this.properties.writeToParcel(parcel, 0)
    }

    class Creator : Parcelable.Creator<OnStreetFeature> {
        override fun createFromParcel(parcel: Parcel): OnStreetFeature {
            return OnStreetFeature(
                parcel.readString()!!,
                Geometry.CREATOR.createFromParcel(parcel),
                OnStreetFeatureProperties.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<OnStreetFeature?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnStreetFeature> = Creator()
    }
}
