/*
 * Holds one record as Gson-mapped fields and carries it between Android components inside a
 * Parcel. Gson fills the fields from the JSON keys named in the annotations. writeToParcel
 * flattens the fields into a fixed sequence, and the nested Creator, which the platform reaches
 * through CREATOR, reads that sequence back in the same order to build a new instance. The two
 * sides share nothing but that order, so adding, removing or moving a field in one without the
 * other shifts every later read onto the wrong value.
 */
package com.spark.network.models.whisper

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and any field
 * missing from the JSON keeps the default shown here.
 */
data class Affair (

        @Expose @SerializedName("id") var id: Int = 0,

        @Expose @SerializedName("partner") var partner: String? = null,

        @Expose @SerializedName("created") var created: DateTime? = null,

        @Expose @SerializedName("updated") var updated: DateTime? = null,

        @Expose @SerializedName("name") var name: String? = null,

        @Expose @SerializedName("description") var description: String? = null,

        @Expose @SerializedName("occurred") var occurred: String? = null,

        @Expose @SerializedName("expected") var expected: String? = null,

        @Expose @SerializedName("starting") var starting: DateTime? = null,

        @Expose @SerializedName("ending") var ending: DateTime? = null,

        @Expose @SerializedName("pattern") var pattern: String? = null,

        @Expose @SerializedName("lots") var lots: List<Int?>? = null,

        @Expose @SerializedName("icon") var icon: String? = null,

        @Expose @SerializedName("blocked") var blocked: String? = null,

        @Expose @SerializedName("enabled") var isEnabled: Boolean = false,

        @Expose @SerializedName("createdby") var createdby: String? = null,

        @Expose @SerializedName("municipality_id") var municipalityId: String? = null,

        @Expose @SerializedName("locations") var locations: Location? = null,

        @Expose @SerializedName("address") var address: String? = null,

        @Expose @SerializedName("excluded") var excluded: String? = null,

        @Expose @SerializedName("future") var isFuture: Boolean = false
) : Parcelable {

        // Returns 0 because the record is not flagged as containing file descriptors.
        override fun describeContents(): Int {
                return 0
        }

        // Writes one value per field in declaration order; nullable strings go through
        // writeString, which also carries null.
        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(this.id)
                dest.writeString(this.partner)
                // The DateTime values are written with Java serialization, which records null as
                // well, so the reader casts back to DateTime? without a separate presence flag.
                dest.writeSerializable(this.created)
                dest.writeSerializable(this.updated)
                dest.writeString(this.name)
                dest.writeString(this.description)
                dest.writeString(this.occurred)
                dest.writeString(this.expected)
                dest.writeSerializable(this.starting)
                dest.writeSerializable(this.ending)
                dest.writeString(this.pattern)
                // lots needs its own layout: 0 for a null list, otherwise 1, then the size, then
                // for each element either 0 for null or 1 followed by the value. For example, [5,
                // null] becomes 1, 2, 1, 5, 0.
                if (this.lots == null) {
                        dest.writeInt(0)
                } else {
                        dest.writeInt(1)
                        dest.writeInt(lots!!.size)
                        for (integer: Int? in lots!!) {
                                if (integer == null) {
                                        dest.writeInt(0)
                                } else {
                                        dest.writeInt(1)
                                        dest.writeInt(integer)
                                }
                        }
                }
                dest.writeString(this.icon)
                dest.writeString(this.blocked)
                // Booleans travel as ints, 1 for true and 0 for false.
                dest.writeInt(if (this.isEnabled) 1 else 0)
                dest.writeString(this.createdby)
                dest.writeString(this.municipalityId)
                // Location is itself Parcelable, so it writes itself and receives the same flags.
                dest.writeParcelable(this.locations, flags)
                dest.writeString(this.address)
                dest.writeString(this.excluded)
                dest.writeInt(if (this.isFuture) 1 else 0)
        }

        // Rebuilds an Affair by reading the values in exactly the order writeToParcel wrote them.
        class Creator : Parcelable.Creator<Affair> {

                override fun createFromParcel(source: Parcel): Affair {
                        val id = source.readInt()
                        val partner = source.readString()
                        val created = source.readSerializable() as DateTime?
                        val updated = source.readSerializable() as DateTime?
                        val name = source.readString()
                        val description = source.readString()
                        val occurred = source.readString()
                        val expected = source.readString()
                        val starting = source.readSerializable() as DateTime?
                        val ending = source.readSerializable() as DateTime?
                        val pattern = source.readString()
                        // This reverses the lots layout: the sequence 1, 2, 1, 5, 0 gives [5,
                        // null], and a leading 0 gives null rather than an empty list.
                        val lots: java.util.ArrayList<Int?>?
                        if (source.readInt() == 0) {
                                lots = null
                        } else {
                                val size = source.readInt()
                                // The list capacity is set from the size that was written, so
                                // adding the elements does not grow it.
                                lots = java.util.ArrayList<Int?>(size)
                                for (j in 0 until size) {
                                        if (source.readInt() == 0) {
                                                lots.add(null)
                                        } else {
                                                lots.add(source.readInt())
                                        }
                                }
                        }
                        val icon = source.readString()
                        val blocked = source.readString()
                        // Any nonzero int reads as true, which matches the 1 written for true.
                        val isEnabled = source.readInt() != 0
                        val createdby = source.readString()
                        val municipalityId = source.readString()
                        // The class loader of Affair is passed so the stored Location can be
                        // resolved when it is read back.
                        val locations = source.readParcelable<Location?>(Affair::class.java.getClassLoader())
                        val adress = source.readString()
                        val excluded = source.readString()
                        val isFuture = source.readInt() != 0

                        // The arguments are positional, so they must follow the constructor's
                        // parameter order, not the order in which they were read.
                        return Affair(id,
                            partner,
                            created,
                            updated,
                            name,
                            description,
                            occurred,
                            expected,
                            starting,
                            ending,
                            pattern,
                            lots,
                            icon,
                            blocked,
                            isEnabled,
                            createdby,
                            municipalityId,
                            locations,
                            adress,
                            excluded,
                            isFuture
                        )
                }

                /**
                 * The platform fills the slots itself, so an array of nulls of the requested size
                 * is enough.
                 */
                override fun newArray(size: Int): Array<Affair?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<Affair> = Creator()
        }
}
