/*
 * Holds one map feature made of a type string, a geometry and segment properties, which Gson reads
 * through the annotated fields and which Android passes between components as a Parcel.
 * writeToParcel stores the type, then the geometry, then the properties. The private Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package com.spark.network.models.geometry

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SegmentFeature(
    @Expose
    @SerializedName("type")
    override var type: String,

    @Expose
    @SerializedName("geometry")
    override var geometry: Geometry,

    @Expose
    @SerializedName("properties")
    var properties: SegmentFeatureProperties

) : Feature(type, geometry), Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. The type is always written from a
     * non-null String, so the !! on readString holds for parcels this class produced.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        geometry = Geometry.CREATOR.createFromParcel(parcel),
        properties = SegmentFeatureProperties.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // Nested objects are written inline with flags 0 rather than through writeParcelable, so
        // no class name goes into the parcel and the reader must call each CREATOR directly.
        geometry.writeToParcel(parcel, 0)
        properties.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SegmentFeature> {
        override fun createFromParcel(parcel: Parcel): SegmentFeature {
            return SegmentFeature(parcel)
        }

        override fun newArray(size: Int): Array<SegmentFeature?> {
            return arrayOfNulls(size)
        }
    }
}
