/*
 * Groups up to six optional related objects, which Gson fills from capitalised JSON keys such as
 * ParkingLot and Move, and lets the group travel in a Parcel. writeToParcel sends each field
 * through the private parcelable helper. The Parcel constructor reads the fields back one by one
 * in the same order, so the two sequences must stay aligned.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.lot.ParkingLot
import com.spark.network.models.whisper.move.Move

data class Entities(

    @SerializedName("ParkingLot")
    @Expose
    var parkingLot: ParkingLot? = null,

    @SerializedName("SparklyRoute")
    @Expose
    var sparklyRoute: SparklyRoute? = null,

    @SerializedName("Affair")
    @Expose
    var affair: Affair? = null,

    @SerializedName("Modal")
    @Expose
    var modal: Modal? = null,

    @SerializedName("Move")
    @Expose
    var move: Move? = null,

    @SerializedName("Probability")
    @Expose
    var probability: Probability? = null

) : Parcelable {
    /**
     * For each field, the presence flag is read first and the object is parsed only when the flag
     * is nonzero. With only affair set, the parcel holds 0, 0, 1, the affair's data, 0, 0, 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) ParkingLot.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) SparklyRoute.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) Affair.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) Modal.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) Move.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) Probability.createFromParcel(parcel) else null }
    ) {
    }

    /**
     * Adding or reordering a field here needs the same change in the Parcel constructor, or every
     * later field is parsed from the wrong data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcelable(parcelable = parkingLot, parcel = parcel)
        parcelable(parcelable = sparklyRoute, parcel = parcel)
        parcelable(parcelable = affair, parcel = parcel)
        parcelable(parcelable = modal, parcel = parcel)
        parcelable(parcelable = move, parcel = parcel)
        parcelable(parcelable = probability, parcel = parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Entities> {
        override fun createFromParcel(parcel: Parcel): Entities {
            return Entities(parcel)
        }

        override fun newArray(size: Int): Array<Entities?> {
            return arrayOfNulls(size)
        }
    }

    // Writes a presence flag, followed by the value when it is set.
    private fun parcelable(parcelable : Parcelable?, parcel: Parcel) {
        // Nested values are always written with flags 0, whatever flags were passed to
        // writeToParcel.
        parcelable.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            }
            else {
                parcel.writeInt(0)
            }
        }
    }
}
