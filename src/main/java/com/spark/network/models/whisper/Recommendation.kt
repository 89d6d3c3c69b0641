/*
 * Holds one recommendation mapped from JSON (action, rank, nested entities and display, rule ids,
 * postback, version) and flattens it into a Parcel field by field. createFromParcel must read in
 * exactly the order writeToParcel writes: string, double, entities, rules block, string, display
 * block, string. Nullable nested values are preceded by an int flag, 1 for present and 0 for
 * absent.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class Recommendation(
    @SerializedName("action")
    @Expose
    var action: String? = null,
    @SerializedName("rank")
    @Expose
    var rank: Double = 0.0,
    @SerializedName("entities")
    @Expose
    var entities: Entities,
    @SerializedName("rules")
    @Expose
    var rules: List<Int?>? = null,
    @SerializedName("postback")
    @Expose
    var postback: String? = null,
    @SerializedName("display")
    @Expose
    var display: Display? = null,
    @SerializedName("version")
    @Expose
    var version: String? = null
) : Parcelable {

    /**
     * The no-argument form supplies an empty Entities because entities has no default; every other
     * field takes its declared default.
     */
    constructor() : this(entities = Entities())

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeDouble(rank)
        // Entities is written inline with no presence flag, since the field is non-null, so the
        // reader calls Entities.CREATOR unconditionally at this position.
        entities.writeToParcel(parcel, 0)
        // each element is written with a presence flag so null entries survive the round trip
        if (rules != null) {
            parcel.writeInt(1)
            parcel.writeInt(rules!!.size)
            rules!!.forEach { if (it != null) run { parcel.writeInt(1);parcel.writeInt(it) } else parcel.writeInt(0) }
        } else parcel.writeInt(0)
        parcel.writeString(postback)
        // A present display writes flag 1 and then its own fields, while an absent one writes only
        // flag 0, which createFromParcel checks before calling Display.CREATOR.
        display?.run { parcel.writeInt(1);writeToParcel(parcel, 0) } ?: run { parcel.writeInt(0) }
        parcel.writeString(version)

    }

    companion object CREATOR : Parcelable.Creator<Recommendation> {
        override fun createFromParcel(parcel: Parcel) = Recommendation(
            parcel.readString(),
            parcel.readDouble(),
            Entities.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() != 0) {
                val list: ArrayList<Int?> = ArrayList()
                repeat(parcel.readInt()) {
                    // Example: rules [5, null] is written as 1, 2, 1, 5, 0 and read back here as
                    // [5, null].
                    if (parcel.readInt() != 0) list.add(parcel.readInt()) else list.add(null)
                }
                list
            } else null,
            parcel.readString(),
            if (parcel.readInt() != 0) Display.CREATOR.createFromParcel(parcel) else null,
            parcel.readString()
        )
        override fun newArray(size: Int) = arrayOfNulls<Recommendation?>(size)

    }
}
