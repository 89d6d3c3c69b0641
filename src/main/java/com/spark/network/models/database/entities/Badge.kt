/*
 * Models a badge that Gson reads through its exposed, serialized-name fields and that Android
 * components pass around as a Parcelable. Its identity rests on bId alone: equality and hash use
 * only bId, and natural ordering sorts by bId descending, while a nested comparator orders badges
 * by description instead. A hand-written Parceler writes and reads all seven fields in one fixed
 * order, so the two methods must stay in step.
 */
package com.spark.network.models.database.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.utils.AlphanumComparator
import java.util.Comparator
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
data class Badge(
    @field:Expose @field:SerializedName("b_id") var bId: Int,
    @field:Expose @field:SerializedName("combinable") var combinable: Boolean
) : Parcelable, Comparable<Badge?> {
    /**
     * These properties are declared in the body, so they are left out of the data class copy() and
     * component functions, and copy() resets them to their defaults.
     */
    @field:Expose @field:SerializedName("badge_description") var badgeDescription: String? = null
    @field:Expose @field:SerializedName("municipality_id") var municipalityId: String? = null
    @field:Expose @field:SerializedName("parent_id") var parentId: Int? = null
    @field:Expose @field:SerializedName("fictive") var isFictive: Boolean = false
    @field:Expose @field:SerializedName("hidden") var isHidden: Boolean = false

    override fun toString() = badgeDescription ?: ""

    class BadgeDescriptionComparator : Comparator<Badge> {
        private val alphanumComparator = AlphanumComparator()

        /**
         * A null o1 returns -1 even when o2 is also null, and a missing description compares as an
         * empty string.
         */
        override fun compare(o1: Badge?, o2: Badge?): Int {
            if (o1 == null) {
                return -1
            }
            if (o2 == null) {
                return 1
            }

            val s1 = o1.badgeDescription ?: ""
            val s2 = o2.badgeDescription ?: ""
            return alphanumComparator.compare(s1, s2)
        }
    }

    override fun hashCode(): Int {
        return bId.hashCode()
    }

    // Equality considers only the identifier
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Badge) return false

        if (bId != other.bId) return false

        return true
    }

    /**
     * Comparing the other id against this one gives descending ids: with this.bId 3 and other.bId
     * 5, 5.compareTo(3) = 1, so this badge sorts after; a null other also yields 1.
     */
    override fun compareTo(other: Badge?): Int {
        return other?.bId?.compareTo(bId) ?: 1
    }

    private companion object : Parceler<Badge> {
        /**
         * Reads must follow the order in write() exactly, and isFictive and isHidden are cast to a
         * non-null Boolean.
         */
        override fun create(parcel: Parcel): Badge {
            val badge = Badge(
                parcel.readValue(Int::class.java.classLoader) as Int,
                parcel.readValue(Boolean::class.java.classLoader) as Boolean
            )
            badge.badgeDescription = parcel.readValue(String::class.java.classLoader) as String?
            badge.municipalityId = parcel.readValue(String::class.java.classLoader) as String?
            badge.parentId = parcel.readValue(Int::class.java.classLoader) as Int?
            badge.isFictive = parcel.readValue(Boolean::class.java.classLoader) as Boolean
            badge.isHidden = parcel.readValue(Boolean::class.java.classLoader) as Boolean
            return badge
        }

        override fun Badge.write(parcel: Parcel, flags: Int) {
            parcel.writeValue(bId)
            parcel.writeValue(combinable)
            parcel.writeValue(badgeDescription)
            parcel.writeValue(municipalityId)
            parcel.writeValue(parentId)
            parcel.writeValue(isFictive)
            parcel.writeValue(isHidden)
        }
    }
}
