/*
 * Gson-mapped set of optional feature attributes: eleven nullable strings defaulting to null and
 * three ints defaulting to 0, with the JSON key label filling assetOwnerUniqueId. writeToParcel
 * emits all fourteen in declaration order and Creator reads them positionally into the
 * constructor, so field order, write order and read order must stay aligned.
 */
package com.spark.network.models.geometry

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OnStreetFeatureProperties(
    @SerializedName("name_en")
    @Expose
    var nameEn: String? = null,

    @SerializedName("newCoordinates")
    @Expose
    var newCoordinates: String? = null,

    @SerializedName("mapIcon")
    @Expose
    var mapIcon: String? = null,

    @SerializedName("label")
    @Expose
    var assetOwnerUniqueId: String? = null,

    @SerializedName("ref")
    @Expose
    var ref: String? = null,

    @SerializedName("parkingMax")
    @Expose
    var parkingMax: Int = 0,

    @SerializedName("locationName_fr")
    @Expose
    var locationNameFr: String? = null,

    @SerializedName("bookingMinStart")
    @Expose
    var bookingMinStart: Int = 0,

    @SerializedName("mapColour")
    @Expose
    var mapColour: String? = null,

    @SerializedName("isOperational")
    @Expose
    var isOperational: Int = 0,

    @SerializedName("partnerID")
    @Expose
    var partnerID: String? = null,

    @SerializedName("name_es")
    @Expose
    var nameEs: String? = null,

    @SerializedName("name_fr")
    @Expose
    var nameFr: String? = null,

    @SerializedName("name_nl")
    @Expose
    var nameNl: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null, and the matching readString returns null, so unset strings
        // survive the round trip.
        parcel.writeString(this.nameEn)
        parcel.writeString(this.newCoordinates)
        parcel.writeString(this.mapIcon)
        parcel.writeString(this.assetOwnerUniqueId)
        parcel.writeString(this.ref)
        // Ints sit at positions 6, 8 and 10 among the strings; swapping a writeString and writeInt
        // here would misread every later field.
        parcel.writeInt(this.parkingMax)
        parcel.writeString(this.locationNameFr)
        parcel.writeInt(this.bookingMinStart)
        parcel.writeString(this.mapColour)
        // isOperational is an Int, not a Boolean, so values other than 0 and 1 are written and
        // read back as they are.
        parcel.writeInt(this.isOperational)
        parcel.writeString(this.partnerID)
        parcel.writeString(this.nameEs)
        parcel.writeString(this.nameFr)
        parcel.writeString(this.nameNl)
    }

    class Creator : Parcelable.Creator<OnStreetFeatureProperties> {
        override fun createFromParcel(parcel: Parcel): OnStreetFeatureProperties {
            // Arguments bind by position to the constructor, so the sixth read must be readInt for
            // parkingMax and the last readString fills nameNl.
            return OnStreetFeatureProperties(

                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
                )
        }

        override fun newArray(size: Int): Array<OnStreetFeatureProperties?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnStreetFeatureProperties> = Creator()
    }
}
