package com.spark.network.models.city

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.database.entities.Badge
import com.spark.network.utils.parcelableCreator

data class City(

    @Expose
    var id: String,

    @Expose
    @SerializedName("default_language")
    var defaultLanguage: String,

    @Expose
    var country: String,

    @Expose
    var currency: String,

    @Expose
    var caption: String,

    @Expose
    var latitude: Double,

    @Expose
    var longitude: Double,

    @Expose
    var radius: Double,

    @Expose
    var mobile: Mobile,

    // Badges assigned to the city; not exposed to Gson
    private var badges: List<Badge>? = null,
) : Parcelable, Comparable<City?> {

    /**
     * The empty list created here is stored, so after this call writeToParcel writes flag 1 and
     * size 0 instead of flag 0.
     */
    fun getBadges(): List<Badge> {
        if (badges == null) {
            badges = ArrayList()
        }
        return badges!!
    }

    fun setBadges(badges: List<Badge>?) {
        this.badges = badges
    }

    /**
     * Unlike getBadges, a null list gives an empty result here without being stored.
     */
    val visibleBadges: List<Badge>
    //  Filters out all hidden badges
        get() = badges?.filter{ !it.isHidden } ?: emptyList()

    // Visible badges that are combinable
    val combinableBadges: List<Badge>
        get() = visibleBadges.filter { it.combinable }

    // A list of category badges
    val categoryBadges: List<Badge>
        get() = visibleBadges.filter { !it.combinable && it.parentId == null}

    // A list of zone badges
    val zoneBadges: List<Badge>
        get() = visibleBadges.filter { !it.combinable && it.parentId != null }

    // Gets a list of zone badges for the supplied category badge
    fun getZoneBadges(categoryBadge: Badge) : List<Badge>  {
        // A zone's parentId is matched against the category's bId. Non-combinable badges without a
        // parentId are categories, and those with one are zones.
        return zoneBadges.filter { it.parentId == categoryBadge.bId }
    }

    // To determine whether SERVICE_BOOKING is supported by the City
    fun isBookingSupported() : Boolean {
        return mobile.supported.contains(SparkService.BOOKING)
    }

    // To determine whether ONSTREET is supported by a City
    fun isOnStreetSupported() : Boolean {
        return mobile.supported.contains(SparkService.ON_STREET)
    }

    // ONSTREET is supported, the theme is not "opngo" and Android
    // redirect entries are present
    fun isOnStreetRedirectSupported() : Boolean {
        // The short-circuit order matters: onStreetRedirect is only read when the first
        // two checks pass, and a null value at that point gives false.
        return isOnStreetSupported()
                && "opngo" != mobile.theme
                && mobile.onStreetRedirect?.android?.isEmpty() == false
    }


    /**
     * Orders cities by caption; a null city sorts after this one.
     */
    override fun compareTo(other: City?): Int {
        // String.compareTo is case-sensitive, so uppercase captions sort before lowercase ones.
        return if (other == null) -1 else caption.compareTo(other.caption)
    }

/* ----------------- Required Overrides when implementing Parcelable interface  ----------------- */

    // No special objects or types
    override fun describeContents(): Int  = 0

    // Write to Parcel in the City class target (instance)
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The field order must match the read order in the private constructor.
        dest.writeString(id)
        dest.writeString(defaultLanguage)
        dest.writeString(country)
        dest.writeString(currency)
        dest.writeString(caption)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeDouble(radius)
        // Mobile is written inline with no class name, so the reader must call Mobile.CREATOR
        // directly.
        mobile.writeToParcel(dest, 0)
        // A 1/0 flag keeps a null list distinct from an empty one. For example, two badges are
        // written as 1, 2, then each badge.
        if (badges != null) {
            dest.writeInt(1)  // writeInt with True
            dest.writeInt(badges!!.size)
            for (badge in badges!!) {
                badge.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0) // writeInt with False
        }
    }

    // Reverse of above writeToParcel to rebuild object
    private constructor(parcel: Parcel): this (
        id = parcel.readString() as String,
        defaultLanguage = parcel.readString() as String,
        country = parcel.readString() as String,
        currency = parcel.readString() as String,
        caption = parcel.readString() as String,
        latitude = parcel.readDouble(),
        longitude = parcel.readDouble(),
        radius = parcel.readDouble(),
        mobile = Mobile.CREATOR.createFromParcel(parcel)
    ){
        // This runs after the primary constructor has left badges null, so flag 0 keeps it null.
        if (parcel.readInt() != 0) {
            var size = parcel.readInt()
            val list = ArrayList<Badge>(size)
            // This reads exactly size badges, and a size of zero gives an empty list.
            while (size-- != 0){
                val badge = parcelableCreator<Badge>().createFromParcel(parcel)
                list.add(badge)
            }
            this.badges = list
        }
    }

    // The required companion object
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<City> {

            override fun createFromParcel(source: Parcel): City {
                return City(source)
            }

            override fun newArray(size: Int): Array<City?> {
                return arrayOfNulls(size)
            }
        }
    }
}
