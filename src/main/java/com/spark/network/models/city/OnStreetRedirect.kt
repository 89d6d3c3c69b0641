/*
 * Holds two lists of PlatformRedirection, one for ios and one for android, and flattens both into
 * a Parcel. Each list is written as its size followed by each entry's fields. The constructor
 * reads each count and calls PlatformRedirection.CREATOR that many times.
 */
package com.spark.network.models.city

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import java.util.ArrayList

data class OnStreetRedirect (
    @Expose
    var ios : List<PlatformRedirection>,
    @Expose
    var android :List<PlatformRedirection>
) : Parcelable {
    /**
     * Ios is read before android. For example, sizes 2 and 1 are stored as 2, two entries, 1, then
     * one entry.
     */
    constructor(parcel: Parcel) : this(
        ArrayList<PlatformRedirection>().apply { repeat(parcel.readInt()) { add(PlatformRedirection.CREATOR.createFromParcel(parcel)) } },
        ArrayList<PlatformRedirection>().apply { repeat(parcel.readInt()) { add(PlatformRedirection.CREATOR.createFromParcel(parcel)) } }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // An empty list writes only 0, so the reader adds nothing for it.
        dest.writeInt(ios.size)
        ios.forEach { it.writeToParcel(dest, 0) }
        dest.writeInt(android.size)
        android.forEach { it.writeToParcel(dest, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OnStreetRedirect> {
        override fun createFromParcel(parcel: Parcel): OnStreetRedirect {
            return OnStreetRedirect(parcel)
        }

        override fun newArray(size: Int): Array<OnStreetRedirect?> {
            return arrayOfNulls(size)
        }
    }
}
