/*
 * Holds a markup string with an optional title and a friendly flag, and moves them through an
 * Android Parcel. writeToParcel and the private Parcel constructor must use the same field order,
 * and CREATOR is what Android calls to rebuild an instance.
 */
package com.spark.network.models.error

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HumanContent(@Expose @SerializedName("markup") var markup: String,
                        @Expose @SerializedName("title") var title: String? = null,
                        @Expose @SerializedName("friendly") var isFriendly: Boolean = false) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them: markup, title, then the flag as an
     * int, where any nonzero value means true. If the parcel holds a null for markup, the !!
     * throws a NullPointerException.
     */
    private constructor(`in`: Parcel) : this(`in`.readString()!!, `in`.readString(), `in`.readInt() != 0) {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(markup)
        dest.writeString(title)
        dest.writeInt(if (isFriendly) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        
        @JvmField
        val CREATOR: Parcelable.Creator<HumanContent> = object : Parcelable.Creator<HumanContent> {
            override fun createFromParcel(`in`: Parcel): HumanContent {
                return HumanContent(`in`)
            }

            override fun newArray(size: Int): Array<HumanContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
