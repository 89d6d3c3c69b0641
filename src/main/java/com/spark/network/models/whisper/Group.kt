/*
 * Describes a group by an integer id, a name, a municipality id and an occupation, all filled by
 * Gson from JSON and carried in a Parcel. The id defaults to 0, and the three strings default to
 * null.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Group(
    @SerializedName("id")
    @Expose
    var id: Int = 0,

    @SerializedName("name")
    @Expose
    var name: String? = null,

    @SerializedName("municipality_id")
    @Expose
    var municipalityId: String? = null,

    @SerializedName("occupation")
    @Expose
    var occupation: String? = null

) : Parcelable {
    /**
     * Reads the int id before the three strings, which mirrors writeToParcel. The parcel must have
     * been written by that method, or the reads do not line up.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(municipalityId)
        parcel.writeString(occupation)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel): Group {
            return Group(parcel)
        }

        override fun newArray(size: Int): Array<Group?> {
            return arrayOfNulls(size)
        }
    }

}
