package com.spark.network.models.opngo.data

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.opngo.AssetParking
import com.spark.network.models.opngo.AssetProperty
import com.spark.network.models.opngo.Zone
import org.joda.time.DateTime
import java.util.Locale
import kotlin.math.log10
import com.spark.network.utils.parcelableCreator

/**
 * Every field appears in equals, hashCode, toString, writeToParcel and the parcel constructor. A
 * new field has to be added to all five, and at the same position in both parcel methods.
 */
data class OpngoAsset(

    @Expose
    @SerializedName("partnerID")
    var partnerId: String,

    @Expose
    @SerializedName("partnerName")
    var partnerName: String? = null,

    @Expose
    @SerializedName("propertiesList")
    var propertiesList: List<AssetProperty>? = null,

    @Expose
    @SerializedName("coordinatesList")
    private var locationsList: List<Location>? = null,

    @Expose
    @SerializedName("largePropertiesList")
    var largePropertiesList: List<AssetProperty>? = null,

    @Expose
    @SerializedName("zonesList")
    var zonesList: List<Zone>? = null,

    @Expose
    @SerializedName("assetID")
    var assetID: Int,

    @Expose
    @SerializedName("assetType")
    var assetType: String? = null,

    @Expose
    @SerializedName("assetOwnerUniqueID")
    var assetOwnerUniqueId: String,

    @Expose
    @SerializedName("locationName")
    var locationName: String? = null,

    @Expose
    @SerializedName("locationParentName")
    var locationParentName: String? = null,

    @Expose
    @SerializedName("locationRef")
    var locationRef: String? = null,

    @Expose
    @SerializedName("locationIndex")
    var locationIndex: Int = 0,

    @Expose
    @SerializedName("locationTimezoneID")
    var locationTimezoneID: Int = 0,

    @Expose
    @SerializedName("locationAreaCode")
    var locationAreaCode: String? = null,

    @Expose
    @SerializedName("parking")
    var parking: AssetParking,

    @Expose
    @SerializedName("language")
    var language: String? = null,

    @Expose
    @SerializedName("errorCode")
    var errorCode: String? = null,

    @Expose
    @SerializedName("errorInfo")
    var errorInfo: String? = null

) : Parcelable {

    companion object {

        /**
         * Key in propertiesList whose value is returned as the zone name.
         */
        private const val LIST_NAME_PROPERTY: String = "name"
        /**
         * Keys in largePropertiesList. The description key gets a language suffix and, for
         * residents, "_RES" appended.
         */
        private const val LIST_NAME_PICKER_CONF = "picker.conf"
        private const val LIST_NAME_PICKER_CONF_RES = "picker.conf_RES"
        private const val LIST_NAME_DESC = "profile.desc_"

        @JvmField
        val CREATOR: Parcelable.Creator<OpngoAsset> = object : Parcelable.Creator<OpngoAsset> {
            override fun createFromParcel(parcel: Parcel): OpngoAsset {
                return OpngoAsset(parcel)
            }

            override fun newArray(size: Int): Array<OpngoAsset?> {
                return arrayOfNulls(size)
            }
        }
    }

    // After the first call the field holds an empty list instead of null. From then on,
    // writeToParcel writes the presence flag 1 with size 0, and equals no longer matches a copy
    // still holding null.
    fun getLocationsList(): List<Location> {
        if (locationsList == null) {
            locationsList = ArrayList()
        }
        return locationsList!!
    }

    fun setLocationsList(locationsList: List<Location>?) {
        this.locationsList = locationsList
    }

    /**
     * Retrieves the access code for the Opngo asset.
     *
     * @return The access code for the Opngo asset.
     */
    fun getAccessCode(): String? {
        // Returns the first property named "accessCode". The result is null when the list is null
        // or has no such entry.
        return propertiesList?.find { assetProperty -> assetProperty.name == "accessCode" }?.property
    }

    fun getResidentZoneId(): String? {
        // Returns the first zone whose id contains "_RES" anywhere, not only as a suffix. It is
        // null when zonesList is null or nothing matches.
        return zonesList?.find { it.zone.contains("_RES") }?.zone
    }

    fun getVisitorZoneId(): String? {
        // Returns the first zone containing neither "_RES" nor "_PRO", so the list order decides
        // which zone wins.
        return zonesList?.find { it.zone.contains("_RES").not() && it.zone.contains("_PRO").not() }?.zone
    }

    fun getZoneName(): String? {
        return propertiesList?.find { assetProperty -> assetProperty.name == LIST_NAME_PROPERTY }?.property
    }

    fun getVisitorPickerConfiguration(): String? {
        return largePropertiesList?.find { it.name == LIST_NAME_PICKER_CONF }?.property
    }

    fun getResidentPickerConfiguration(): String? {
        return largePropertiesList?.find { it.name == LIST_NAME_PICKER_CONF_RES }?.property
    }

    fun getVisitorDescription(): String? {
        // The default locale is read on every call. Any language other than French falls back to
        // the "en" key, giving "profile.desc_fr" or "profile.desc_en".
        val nameDidacticiel = LIST_NAME_DESC + when (Locale.getDefault().language.equals("fr", true)) {
            true -> "fr"
            else -> "en"
        }
        return largePropertiesList?.find { it.name == nameDidacticiel }?.property
    }

    fun getResidentDescription(): String? {
        // Produces "profile.desc_fr_RES" or "profile.desc_en_RES".
        val nameDidacticiel = LIST_NAME_DESC + when (Locale.getDefault().language.equals("fr", true)) {
            true -> "fr"
            else -> "en"
        } + "_RES"
        return largePropertiesList?.find { it.name == nameDidacticiel }?.property
    }

    /**
     * Retrieves the on-street days based on the start time provided.
     *
     * @param type The type of on-street parking. 1 for visitor, 2 for resident.
     * @param startTime The start time in seconds or milliseconds.
     * @return The list of on-street days.
     */
    fun getOnStreetDays(type: Int, startTime: Long): List<DateTime> {
        // A type other than 1 or 2 gives an empty list rather than an error.
        return when (type) {
            1 -> getOnStreetVisitorDays(startTime) // Visitor
            2 -> getOnStreetResidentDays(startTime) // Resident
            else -> ArrayList()
        }
    }

    /**
     * Retrieves the on-street days based on the specified type and start time.
     *
     * @param type 1 for visitor, 2 for resident
     * @param startTime The start time for the on-street days
     * @return A list of DateTime representing the on-street days
     */
    fun getOnStreetDays(type: Int, startTime: DateTime): List<DateTime> {
        return when (type) {
            1 -> getOnStreetVisitorDays(startTime) // Visitor
            2 -> getOnStreetResidentDays(startTime) // Resident
            else -> ArrayList()
        }
    }

    /**
     * Retrieves the on-street visitor days for a given start time.
     *
     * @param startTime The start time for which to retrieve the on-street visitor days.
     * @return A list of [DateTime] objects representing the on-street visitor days.
     */
    fun getOnStreetVisitorDays(startTime: Long): List<DateTime> {
        // Fewer than 13 digits means the time is in seconds
        val isInSeconds =
            ((1 + log10(startTime.toDouble())).toInt()) < 13
        // 1 + log10 truncated is the digit count. 123456789 has 9 digits, so it is taken as
        // seconds and multiplied by 1000. A 13-digit value is used unchanged. Zero gives
        // -Infinity, which is below 13, so it is treated as seconds and stays 0.
        return getOnStreetDays(
            getVisitorPickerConfiguration(),
            DateTime(if (isInSeconds) startTime * 1000 else startTime)
        )
    }

    /**
     * Retrieves the on-street visitor days based on the provided start time.
     *
     * @param startTime The start time for calculating the on-street visitor days.
     * @return The list of on-street visitor days.
     */
    fun getOnStreetVisitorDays(startTime: DateTime): List<DateTime> {
        return getOnStreetDays(getVisitorPickerConfiguration(), startTime)
    }

    /**
     * Retrieves the on-street days for resident parking.
     *
     * @param startTime The start time for which to retrieve the on-street days, represented as a [Long] value.
     * @return The list of [DateTime] objects representing the on-street days.
     */
    fun getOnStreetResidentDays(startTime: Long): List<DateTime> {
        // Fewer than 13 digits means the time is in seconds
        val isInSeconds =
            ((1 + log10(startTime.toDouble())).toInt()) < 13
        // Same seconds-or-milliseconds rule as the visitor variant.
        return getOnStreetDays(
            getResidentPickerConfiguration(),
            DateTime(if (isInSeconds) startTime * 1000 else startTime)
        )
    }

    /**
     * Retrieves the on-street days for a given start time.
     *
     * @param startTime The start time for which to retrieve the on-street days.
     * @return A list of DateTime objects representing the on-street days.
     */
    fun getOnStreetResidentDays(startTime: DateTime): List<DateTime> {
        return getOnStreetDays(getResidentPickerConfiguration(), startTime)
    }

    /**
     * Calculates the on-street days based on a given picker configuration and start time.
     *
     * @param pickerConfiguration The configuration string specifying the picker's properties.
     * @param startTime The start time for which to calculate the on-street days.
     * @return A list of DateTime objects representing the on-street days.
     */
    private fun getOnStreetDays(
        pickerConfiguration: String?,
        startTime: DateTime
    ): List<DateTime> {
        // A missing configuration yields an empty list, not an exception.
        if (pickerConfiguration == null)
            return ArrayList()
        var hours: DateTime
        // The configuration is "min,max,granularity", all in minutes from startTime. Fewer than
        // three parts throws IndexOutOfBoundsException, a non-integer part throws
        // NumberFormatException, and extra parts are ignored.
        val pickerProperties = pickerConfiguration.split(",")
        val minMinutes = pickerProperties[0].toInt()
        val maxMinutes = pickerProperties[1].toInt()
        val granularity = pickerProperties[2].toInt()
        val onStreetHoursList: MutableList<DateTime> = ArrayList()
        hours = startTime.plusMinutes(minMinutes)
        val maxTime = startTime.plusMinutes(maxMinutes)
        // The upper bound is inclusive. If min is above max the list is empty. The loop advances
        // only by granularity, so it ends only when granularity is positive.
        while (hours.millis <= maxTime.millis) {
            // Only the first slot of each calendar day is kept, compared by day of year against
            // the last entry. For example, "0,2880,60" from 10:00 gives 10:00 today, 00:00
            // tomorrow and 00:00 the day after.
            if (onStreetHoursList.isEmpty()) {
                onStreetHoursList.add(hours)
            } else {
                if (hours.dayOfYear != onStreetHoursList[onStreetHoursList.size - 1].dayOfYear)
                    onStreetHoursList.add(hours)
            }
            hours = hours.plusMinutes(granularity)
        }
        return onStreetHoursList
    }

    /**
     * Retrieves the list of on-street hours for a given on-street type and start time.
     *
     * @param type the type of on-street hours (1 for visitor, 2 for resident)
     * @param startTime the start time from which the on-street hours should be retrieved (in seconds or milliseconds)
     *
     * @return the list of on-street hours as DateTime objects
     */
    fun getOnStreetHours(type: Int, startTime: Long): List<DateTime> {
        // A type other than 1 or 2 gives an empty list rather than an error.
        return when (type) {
            1 -> getOnStreetVisitorHours(startTime) // Visitor
            2 -> getOnStreetResidentHours(startTime) // Resident
            else -> ArrayList()
        }
    }

    /**
     * Retrieves the on-street hours based on the specified on-street type and start time.
     *
     * @param type the type of on-street hours (1 for visitor, 2 for resident)
     * @param startTime the start time of the on-street hours
     * @return the list of on-street hours
     */
    fun getOnStreetHours(type: Int, startTime: DateTime): List<DateTime> {
        return when (type) {
            1 -> getOnStreetVisitorHours(startTime) // Visitor
            2 -> getOnStreetResidentHours(startTime) // Resident
            else -> ArrayList()
        }
    }

    /**
     * Retrieves the visitor hours for the on-street parking.
     *
     * @param startTime The start time for the hours retrieval, provided in epoch seconds or milliseconds.
     * @return The list of visitor hours in DateTime format.
     */
    fun getOnStreetVisitorHours(startTime: Long): List<DateTime> {
        // Fewer than 13 digits means the time is in seconds
        val isInSeconds =
            ((1 + log10(startTime.toDouble())).toInt()) < 13
        // Same seconds-or-milliseconds rule as getOnStreetVisitorDays.
        return getOnStreetHours(
            getVisitorPickerConfiguration(),
            DateTime(if (isInSeconds) startTime * 1000 else startTime)
        )
    }

    /**
     * Retrieves the on-street visitor hours based on the given start time.
     *
     * @param startTime The start time to calculate the on-street visitor hours from.
     * @return The list of on-street visitor hours.
     */
    fun getOnStreetVisitorHours(startTime: DateTime): List<DateTime> {
        return getOnStreetHours(getVisitorPickerConfiguration(), startTime)
    }

    /**
     * Retrieves the on-street resident hours based on the provided start time.
     *
     * @param startTime the start time in seconds or milliseconds
     * @return a list of DateTime objects representing the on-street resident hours
     */
    fun getOnStreetResidentHours(startTime: Long): List<DateTime> {
        // Fewer than 13 digits means the time is in seconds
        val isInSeconds =
            ((1 + log10(startTime.toDouble())).toInt()) < 13
        // Same seconds-or-milliseconds rule as getOnStreetVisitorDays.
        return getOnStreetHours(
            getResidentPickerConfiguration(),
            DateTime(if (isInSeconds) startTime * 1000 else startTime)
        )
    }

    /**
     * Retrieves the on-street hours for a resident parking zone based on the provided start time.
     *
     * @param startTime The start time of the desired on-street hours.
     * @return The list of on-street hours for the given start time as DateTime objects.
     */
    fun getOnStreetResidentHours(startTime: DateTime): List<DateTime> {
        return getOnStreetHours(getResidentPickerConfiguration(), startTime)
    }

    /**
     * Calculates the on-street hours based on the given parking configuration and start time.
     *
     * @param pickerConfiguration   The minimum, maximum and interval in minutes, separated by commas.
     * @param startTime             The start time from which the on-street hours are calculated.
     * @return                      A list of DateTime objects representing the on-street hours.
     */
    private fun getOnStreetHours(
        pickerConfiguration: String?,
        startTime: DateTime
    ): List<DateTime> {
        // A missing configuration yields an empty list, not an exception.
        if (pickerConfiguration == null)
            return ArrayList()
        var hours: DateTime
        // Same "min,max,granularity" format and parse failures as the day variant.
        val pickerProperties = pickerConfiguration.split(",")
        val minMinutes = pickerProperties[0].toInt()
        val maxMinutes = pickerProperties[1].toInt()
        val granularity = pickerProperties[2].toInt()
        val onStreetHoursList: MutableList<DateTime> =
            ArrayList()
        hours = startTime.plusMinutes(minMinutes)
        val maxTime = startTime.plusMinutes(maxMinutes)
        // Every slot is kept, with max inclusive. For example, "0,120,30" gives startTime +0, +30,
        // +60, +90 and +120 minutes. The loop ends only when granularity is positive.
        while (hours.millis <= maxTime.millis) {
            onStreetHoursList.add(hours)
            hours = hours.plusMinutes(granularity)
        }
        return onStreetHoursList
    }

    // No file descriptors are written to the parcel.
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpngoAsset) return false

        // locationsList is compared by its field, not through the getter, so a null list and an
        // empty list are not equal.
        return partnerId == other.partnerId &&
                partnerName == other.partnerName &&
                propertiesList == other.propertiesList &&
                locationsList == other.locationsList &&
                largePropertiesList == other.largePropertiesList &&
                zonesList == other.zonesList &&
                assetID == other.assetID &&
                assetType == other.assetType &&
                assetOwnerUniqueId == other.assetOwnerUniqueId &&
                locationName == other.locationName &&
                locationParentName == other.locationParentName &&
                locationRef == other.locationRef &&
                locationIndex == other.locationIndex &&
                locationTimezoneID == other.locationTimezoneID &&
                locationAreaCode == other.locationAreaCode &&
                parking == other.parking &&
                language == other.language &&
                errorCode == other.errorCode &&
                errorInfo == other.errorInfo
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier combination over the same fields equals compares, with 0
        // for null, so equal objects hash alike.
        var result = partnerId.hashCode()
        result = 31 * result + (partnerName?.hashCode() ?: 0)
        result = 31 * result + (propertiesList?.hashCode() ?: 0)
        result = 31 * result + (locationsList?.hashCode() ?: 0)
        result = 31 * result + (largePropertiesList?.hashCode() ?: 0)
        result = 31 * result + (zonesList?.hashCode() ?: 0)
        result = 31 * result + assetID
        result = 31 * result + (assetType?.hashCode() ?: 0)
        result = 31 * result + assetOwnerUniqueId.hashCode()
        result = 31 * result + (locationName?.hashCode() ?: 0)
        result = 31 * result + (locationParentName?.hashCode() ?: 0)
        result = 31 * result + (locationRef?.hashCode() ?: 0)
        result = 31 * result + locationIndex
        result = 31 * result + locationTimezoneID
        result = 31 * result + (locationAreaCode?.hashCode() ?: 0)
        result = 31 * result + parking.hashCode()
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        result = 31 * result + (errorInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OpngoAsset(partnerId=$partnerId, partnerName=$partnerName, propertiesList=$propertiesList, locationsList=$locationsList, largePropertiesList=$largePropertiesList, zonesList=$zonesList, assetID=$assetID, assetType=$assetType, assetOwnerUniqueId=$assetOwnerUniqueId, locationName=$locationName, locationParentName=$locationParentName, locationRef=$locationRef, locationIndex=$locationIndex, locationTimezoneID=$locationTimezoneID, locationAreaCode=$locationAreaCode, parking=$parking, language=$language, errorCode=$errorCode, errorInfo=$errorInfo)"
    }

    // The write order here is the read order in the parcel constructor, and both must change
    // together.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(partnerId)
        dest.writeString(partnerName)

        // Each nullable list is written as a presence flag (1 or 0), then, if present, its size
        // and its items.
        propertiesList?.let {
            dest.writeInt(1)
            dest.writeInt(propertiesList!!.size)
            for (p in propertiesList!!) {
                p.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
        locationsList?.let {
            dest.writeInt(1)
            dest.writeInt(locationsList!!.size)
            for (p in locationsList!!) {
                // writeParcelable stores the class name, which is why the reader passes a class
                // loader to readParcelable.
                dest.writeParcelable(p, flags)
            }
        } ?: dest.writeInt(0)
        largePropertiesList?.let {
            dest.writeInt(1)
            dest.writeInt(largePropertiesList!!.size)
            for (v in largePropertiesList!!) {
                v.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
        zonesList?.let {
            dest.writeInt(1)
            dest.writeInt(zonesList!!.size)
            for (v in zonesList!!) {
                v.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
        // The remaining fields are written in constructor order. Nullable strings go through
        // writeString, which accepts null.
        dest.writeInt(assetID)
        dest.writeString(assetType)
        dest.writeString(assetOwnerUniqueId)
        dest.writeString(locationName)
        dest.writeString(locationParentName)
        dest.writeString(locationRef)
        dest.writeInt(locationIndex)
        dest.writeInt(locationTimezoneID)
        dest.writeString(locationAreaCode)
        parking.writeToParcel(dest, 0)
        dest.writeString(language)
        dest.writeString(errorCode)
        dest.writeString(errorInfo)
    }

    // Reads fields in exactly the order writeToParcel wrote them. The !! on partnerId and
    // assetOwnerUniqueId holds because those were written from non-null properties.
    private constructor(parcel: Parcel) : this(
        partnerId = parcel.readString()!!,
        partnerName = parcel.readString(),
        propertiesList = if (parcel.readInt() != 0) ArrayList<AssetProperty>().apply {
            val m = parcel.readInt()
            for (i in 0 until m) {
                add(AssetProperty.CREATOR.createFromParcel(parcel))
            }
        } else null,
        locationsList = if (parcel.readInt() != 0) ArrayList<Location>().apply {
            val m = parcel.readInt()
            for (i in 0 until m) {
                add(parcel.readParcelable(OpngoAsset::class.java.classLoader))
            }
        } else null,
        largePropertiesList = if (parcel.readInt() != 0) ArrayList<AssetProperty>().apply {
            val m = parcel.readInt()
            for (i in 0 until m) {
                add(AssetProperty.CREATOR.createFromParcel(parcel))
            }
        } else null,
        zonesList = if (parcel.readInt() != 0) ArrayList<Zone>().apply {
            val m = parcel.readInt()
            for (i in 0 until m) {
                add(parcelableCreator<Zone>().createFromParcel(parcel))
            }
        } else null,
        assetID = parcel.readInt(),
        assetType = parcel.readString(),
        assetOwnerUniqueId = parcel.readString()!!,
        locationName = parcel.readString(),
        locationParentName = parcel.readString(),
        locationRef = parcel.readString(),
        locationIndex = parcel.readInt(),
        locationTimezoneID = parcel.readInt(),
        locationAreaCode = parcel.readString(),
        parking = AssetParking.CREATOR.createFromParcel(parcel),
        language = parcel.readString(),
        errorCode = parcel.readString(),
        errorInfo = parcel.readString()
    )
}
