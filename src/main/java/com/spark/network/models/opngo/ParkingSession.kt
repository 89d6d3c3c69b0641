/*
 * ParkingSession holds one parking session: Gson fills the @Expose fields from JSON, and the
 * remaining fields are filled locally for display. A session can be built from a bare sessionId,
 * from a ParkingLot plus vehicle and times, or from a Parcel. setAssetInfo then copies an
 * OpngoAsset's named properties into the display fields. The Parcel constructor reads values
 * strictly by position, in the order writeToParcel writes them, so any added or reordered field
 * must change in both places. Equality, hashing and ordering look only at sessionId.
 */
package com.spark.network.models.opngo

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringDef
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.lot.OpngoProperties
import com.spark.network.models.lot.ParkingLot
import com.spark.network.models.opngo.data.OpngoAsset
import java.util.ArrayList
import java.util.regex.Pattern
import kotlin.annotation.AnnotationRetention

data class ParkingSession(
  @Expose
  @SerializedName("sessionID")
  var sessionId: Int,

  @Expose
  @SerializedName("startTime")
  var startTime: Long = 0,
  @Expose
  @SerializedName("anticipatedStopTime")
  var anticipatedStopTime: Long = 0,
  @Expose
  @SerializedName("subjectType")
  var subjectType: String? = null,
  @Expose
  @SerializedName("subject")
  var subject: String? = null,
  @Expose
  @SerializedName("accessCode")
  var accessCode: String? = null,
  @Expose
  @SerializedName("overdue")
  var overdue: String? = null,
  @Expose
  @SerializedName("status")
  var status: String? = null,
  @Expose
  @SerializedName("isParking")
  var isParking: Int = 0,
  @Expose
  @SerializedName("accountID")
  var accountID: Int = 0,
  @Expose
  @SerializedName("isReserved")
  var isReserved: Int = 0,
  @Expose
  @SerializedName("stopReason")
  var stopReason: Int = 0,
  @Expose
  @SerializedName("parkingMode")
  var parkingMode: String? = null,
  @Expose
  @SerializedName("zoneID")
  var zoneId: String? = null,
  @Expose
  @SerializedName("assetID")
  var assetId: Int = 0,
  @Expose
  @SerializedName("assetType")
  var assetType: String? = null,
  @Expose
  @SerializedName("assetOwnerUniqueID")
  var assetOwnerUniqueId: String? = null,
  @Expose
  @SerializedName("startTimeText")
  var startTimeText: String? = null,
  @Expose
  @SerializedName("stopTime")
  private var stopTime: Long? = null,
  @Expose
  @SerializedName("stopTimeText")
  var stopTimeText: String? = null,
  @Expose
  @SerializedName("anticipatedStopTimeText")
  var anticipatedStopTimeText: String? = null,
  @Expose
  @SerializedName("lastChangeTime")
  var lastChangeTime: Long = 0,
  @Expose
  @SerializedName("feeStart")
  var feeStart: Double = 0.toDouble(),
  @Expose
  @SerializedName("feeStartText")
  var feeStartText: String? = null,
  @Expose
  @SerializedName("feeExtend")
  var feeExtend: Double = 0.toDouble(),
  @Expose
  @SerializedName("feeExtendText")
  var feeExtendText: String? = null,
  @Expose
  @SerializedName("fees")
  var fees: Double = 0.toDouble(),
  @Expose
  @SerializedName("feesText")
  var feesText: String? = null,
  @Expose
  @SerializedName("cost")
  var cost: Double = 0.toDouble(),
  @Expose
  @SerializedName("costText")
  var costText: String? = null,
  @Expose
  @SerializedName("totalCharge")
  var totalCharge: Double = 0.toDouble(),
  @Expose
  @SerializedName("totalChargeText")
  var totalChargeText: String? = null,
  @Expose
  @SerializedName("payableAmount")
  var payableAmount: Double = 0.toDouble(),
  @Expose
  @SerializedName("payableAmountText")
  var payableAmountText: String? = null,
  @Expose
  @SerializedName("canExtend")
  var canExtend: Int = 0,
  @Expose
  @SerializedName("canStop")
  var canStop: Int = 0,
  @Expose
  @SerializedName("zoneType")
  var zoneType: String? = null,
  @Expose
  @SerializedName("accessControlMode")
  var accessControlMode: String? = null,
  @Expose
  @SerializedName("ownerPartnerID")
  var ownerPartnerId: String? = null,
  @Expose
  @SerializedName("recordVersion")
  var recordVersion: Int = 0,
  @Expose
  @SerializedName("bindingDeviceType")
  var bindingDeviceType: String? = null,
  @Expose
  @SerializedName("bindingDeviceID")
  var bindingDeviceID: String? = null,
  @Expose
  @SerializedName("timezoneOffset")
  var timezoneOffset: Int = 0,
  @Expose
  @SerializedName("textCode")
  var textCode: String? = null,
  @Expose
  @SerializedName("info")
  var info: String? = null,
  @Expose
  @SerializedName("pendingServiceID")
  var pendingServiceID: String? = null,
  @Expose
  @SerializedName("pendingServiceOperation")
  var pendingServiceOperation: String? = null,
  @Expose
  @SerializedName("pendingServiceInterface")
  var pendingServiceInterface: String? = null,
  @Expose
  @SerializedName("pendingServiceConsentInquiry")
  var pendingServiceConsentInquiry: String? = null,
  @Expose
  @SerializedName("pendingServiceTime")
  var pendingServiceTime: Int = 0,
  @Expose
  @SerializedName("language")
  var language: String? = null,
  var assetName: String? = null,
  var addressHouseNumber: String? = null,
  var locationName: String? = null,
  var locationParentName: String? = null,

  var gateMaxHeight: Double = 0.toDouble(),
  var isOperational: Boolean = false,
  var maxVehicles: Int = 0,
  private var accessModes: List<String>? = null,
  var amenities: List<Amenity>? = null,
  var location: Location? = null,

  var currencyChar: String? = null,
  var modelId: String? = null
) :
  Parcelable,
  Comparable<ParkingSession?> {
  // Every other field takes its default here. stopTime therefore stays null, and getStopTime
  // throws until setStopTime is called.
  constructor(sesId: Int) : this(
    sessionId = sesId,
  )

  // Restricts a String to the three ZONE_TYPE constants for lint checks only; SOURCE retention
  // means nothing of it exists at runtime.
  @Retention(AnnotationRetention.SOURCE)
  @StringDef(
    ZONE_TYPE_ON_DEMAND,
    ZONE_TYPE_ON_STREET,
    ZONE_TYPE_BOOKING
  )
  annotation class ZoneType;

  // Builds a local session that has no server id, so sessionId is 0. Every session built this way
  // is therefore equal to every other one under equals and compareTo.
  constructor(
    parkingLot: ParkingLot,
    modelId: String?,
    startTime: Long,
    endTime: Long,
    vehicle: Vehicle?
  ) : this(
    sessionId = 0
  ) {
    // Throws ClassCastException unless the lot's ownerProperties is an OpngoProperties. Its
    // parkingPrice must be non-null, or the cost assignment throws.
    val properties = parkingLot.ownerProperties as OpngoProperties
    ownerPartnerId = properties.partnerId
    assetOwnerUniqueId = properties.assetOwnerUniqueId
    assetName = parkingLot.name
    // The house number and street are copied only when both sparkAddress and its address are
    // non-null; otherwise they stay null and getAddress returns null until setAssetInfo supplies
    // them.
    parkingLot.sparkAddress?.address?.let {
      addressHouseNumber = it.houseNumber
      locationName = it.street
    }
    cost = properties.parkingPrice!!

    currencyChar = parkingLot.currencyChar
    this.modelId = modelId
    this.startTime = startTime
    // endTime goes into stopTime, not anticipatedStopTime. A positive endTime is therefore what
    // getAvailableStopTime returns.
    stopTime = endTime
    // subject holds the vehicle number, or null when no vehicle is given.
    subject = vehicle?.number
  }

  // Walks the asset's properties once and tests each name on its own. Unknown names are ignored,
  // and a name that appears twice lets the later value win. A null propertiesList throws at once.
  fun setAssetInfo(asset: OpngoAsset) {

    for (property in asset.propertiesList!!) {

      if (property.name == "accessCode") {

        accessCode = property.property
      }

      if (property.name == "addressHouseNo") {

        addressHouseNumber = property.property
      }

      if (property.name == "gateMaxH") {
        gateMaxHeight = (property.property?.toDouble())!!
      }

      if (property.name == "isOperational") {

        // True only when the value parses to exactly 1; "0" or a null value gives false, and
        // non-integer text throws NumberFormatException.
        isOperational = (property.property?.toInt() == 1)
      }

      if (property.name == "name") {
        assetName = property.property
      }

      if (property.name == "parkingMax") {
        // Non-numeric text throws NumberFormatException here.
        maxVehicles = property.property.toInt()
      }

      //amenities
      if (property.name == "amenities") {
        // The value is a comma-separated list of codes matched exactly, with no trimming. Only
        // umb, svcc, wc, 247 and washc add an entry. For example, "wc,247,xyz" yields [WC, 24/7
        // Availability], while " wc" matches nothing.
        val amenitiesList = ArrayList<Amenity>()
        val amenitiesValue = property.property
        val amenityCodes =
          amenitiesValue.split(Pattern.quote(",").toRegex()).toTypedArray()

        for (amenity in amenityCodes) {

          when (amenity) {
            "umb" -> {
              amenitiesList.add(Amenity(amenity, "Ultra Mobile Broadband"))
            }
            "dis" -> {

            }
            "svcc" -> {
              amenitiesList.add(Amenity(amenity, "Switched Virtual Circuit Connection"))
            }
            "wc" -> {
              amenitiesList.add(Amenity(amenity, "WC"))
            }
            "247" -> {
              amenitiesList.add(Amenity(amenity, "24/7 Availability"))
            }
            "washc" -> {
              amenitiesList.add(Amenity(amenity, "Car Wash"))
            }
          }
        }

        // Replaces any earlier amenities list rather than merging into it.
        amenities = amenitiesList
      }

      if (property.name == "accessModes") {
        // Pattern.quote makes the comma a literal separator, so "QR,BT" becomes [QR, BT]; java's
        // Pattern.split drops trailing empty entries.
        accessModes = listOf(*Pattern.compile(Pattern.quote(",")).split(property.property))
      }
    }

    // These run after the loop and assign even when the asset's values are null. locationName from
    // the asset therefore overrides the street copied in the ParkingLot constructor.
    assetId = asset.assetID
    locationName = asset.locationName
    locationParentName = asset.locationParentName

    // Only the first location is kept; an empty list leaves the previous location untouched.
    if (asset.getLocationsList().isNotEmpty()) {
      location = asset.getLocationsList()[0]
    }
  }

  // Throws NullPointerException while stopTime is null, for example after the sessionId-only
  // constructor or JSON without stopTime; getAvailableStopTime handles that case.
  fun getStopTime(): Long {
    return stopTime!!
  }

  fun setStopTime(stopTime: Long) {
    this.stopTime = stopTime
  }

  /**
   * Returns the stop time if it is set, otherwise the anticipated stop time.
   */
  fun getAvailableStopTime(): Long {
    // A positive stopTime wins; a null, zero or negative one falls back to
    // anticipatedStopTime.
    return if ((stopTime ?: 0) > 0) stopTime!!
    else anticipatedStopTime
  }

  // Example: with stopTime 0, anticipatedStopTimeText is returned even when stopTimeText is set,
  // so the text always matches the time getAvailableStopTime picks.
  fun getAvailableStopTimeText(): String? {
    // Same rule as getAvailableStopTime, applied to the display texts.
    return if ((stopTime ?: 0) > 0) stopTimeText
    else anticipatedStopTimeText
  }

  // Replaces a null list with an empty one and stores it, so later calls return that same instance
  // instead of null.
  fun getAccessModes(): List<String> {
    if (accessModes == null) {
      accessModes = ArrayList<String>()
    }
    return accessModes!!
  }

  fun setAccessModes(accessModes: List<String>?) {
    this.accessModes = accessModes
  }

  // House number and street are joined with a space: "12" and "Main St" give "12 Main St". When
  // one is missing, the other is returned alone; when both are null, the result is null.
  fun getAddress(): String? {
    return if (addressHouseNumber != null && locationName != null)
      "$addressHouseNumber $locationName"
    else locationName ?: addressHouseNumber
  }

  // Compares the other id against this one, so sorting orders sessions by descending sessionId.
  // Example: this is 5 and other is 9, so 9.compareTo(5) is 1 and 5 sorts after 9. A null other
  // gives 1, ranking this after it.
  override fun compareTo(other: ParkingSession?) =
    other?.sessionId?.compareTo(sessionId) ?: 1

  // Passes values positionally to the primary constructor. stopTime is read as a presence flag
  // followed by a long only when the flag is non-zero, and isOperational comes back from an int.
  constructor(parcel: Parcel) : this(
    parcel.readInt(),
    parcel.readLong(),
    parcel.readLong(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readInt(),
    parcel.readInt(),
    parcel.readInt(),
    parcel.readInt(),
    parcel.readString(),
    parcel.readString(),
    parcel.readInt(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    if (parcel.readInt() != 0) parcel.readLong() else null,
    parcel.readString(),
    parcel.readString(),
    parcel.readLong(),
    parcel.readDouble(),
    parcel.readString(),
    parcel.readDouble(),
    parcel.readString(),
    parcel.readDouble(),
    parcel.readString(),
    parcel.readDouble(),
    parcel.readString(),
    parcel.readDouble(),
    parcel.readString(),
    parcel.readDouble(),
    parcel.readString(),
    parcel.readInt(),
    parcel.readInt(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readInt(),
    parcel.readString(),
    parcel.readString(),
    parcel.readInt(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readInt(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readDouble(),
    parcel.readInt() != 0,
    parcel.readInt(),
    parcel.createStringArrayList(),
    // List presence flag, size, then a presence flag before each element
    if (parcel.readInt() != 0) {
      val size = parcel.readInt()
      val amenityList = ArrayList<Amenity?>(size)
      for (i in 0 until size) {
        // Each element is decoded by Amenity.CREATOR only when its flag is non-zero, mirroring the
        // loop in writeToParcel.
        amenityList.add(if (parcel.readInt() != 0) Amenity.CREATOR.createFromParcel(parcel) else null)
      }
      amenityList as List<Amenity>
    } else null,
    parcel.readParcelable(ParkingSession::class.java.classLoader),
    parcel.readString(),
    parcel.readString()
  )

  // The write order must match the argument order of the Parcel constructor exactly; a single
  // mismatch shifts every later value.
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(sessionId)
    parcel.writeLong(startTime)
    parcel.writeLong(anticipatedStopTime)
    parcel.writeString(subjectType)
    parcel.writeString(subject)
    parcel.writeString(accessCode)
    parcel.writeString(overdue)
    parcel.writeString(status)
    parcel.writeInt(isParking)
    parcel.writeInt(accountID)
    parcel.writeInt(isReserved)
    parcel.writeInt(stopReason)
    parcel.writeString(parkingMode)
    parcel.writeString(zoneId)
    parcel.writeInt(assetId)
    parcel.writeString(assetType)
    parcel.writeString(assetOwnerUniqueId)
    parcel.writeString(startTimeText)
    // A flag is written first so that a null stopTime survives the round trip. The other Long
    // fields cannot be null and are written directly.
    if (stopTime == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeLong(stopTime!!)
    }
    parcel.writeString(stopTimeText)
    parcel.writeString(anticipatedStopTimeText)
    parcel.writeLong(lastChangeTime)
    parcel.writeDouble(feeStart)
    parcel.writeString(feeStartText)
    parcel.writeDouble(feeExtend)
    parcel.writeString(feeExtendText)
    parcel.writeDouble(fees)
    parcel.writeString(feesText)
    parcel.writeDouble(cost)
    parcel.writeString(costText)
    parcel.writeDouble(totalCharge)
    parcel.writeString(totalChargeText)
    parcel.writeDouble(payableAmount)
    parcel.writeString(payableAmountText)
    parcel.writeInt(canExtend)
    parcel.writeInt(canStop)
    parcel.writeString(zoneType)
    parcel.writeString(accessControlMode)
    parcel.writeString(ownerPartnerId)
    parcel.writeInt(recordVersion)
    parcel.writeString(bindingDeviceType)
    parcel.writeString(bindingDeviceID)
    parcel.writeInt(timezoneOffset)
    parcel.writeString(textCode)
    parcel.writeString(info)
    parcel.writeString(pendingServiceID)
    parcel.writeString(pendingServiceOperation)
    parcel.writeString(pendingServiceInterface)
    parcel.writeString(pendingServiceConsentInquiry)
    parcel.writeInt(pendingServiceTime)
    parcel.writeString(language)
    parcel.writeString(assetName)
    parcel.writeString(addressHouseNumber)
    parcel.writeString(locationName)
    parcel.writeString(locationParentName)
    parcel.writeDouble(gateMaxHeight)
    // Parcel has no boolean writer used here, so the flag travels as 1 or 0 and is read back with
    // != 0.
    parcel.writeInt(if (isOperational) 1 else 0)
    parcel.writeInt(maxVehicles)
    // A null list is written with a marker that createStringArrayList reads back as null, so null
    // and empty stay distinct.
    parcel.writeStringList(accessModes)
    // Copied to a local so the null check holds for a mutable property during the loop.
    val amenityList = amenities
    if (amenityList != null) {
      parcel.writeInt(1)
      parcel.writeInt(amenityList.size)
      for (amenity: Amenity? in amenityList) {
        if (amenity != null) {
          parcel.writeInt(1)
          amenity.writeToParcel(parcel, 0)
        } else {
          parcel.writeInt(0)
        }
      }
    } else {
      parcel.writeInt(0)
    }
    parcel.writeParcelable(location, flags)
    parcel.writeString(currencyChar)
    parcel.writeString(modelId)
  }

  // No file descriptors are written, so no content flags are reported.
  override fun describeContents(): Int {
    return 0
  }

  // Only sessionId counts, so two copies of a session whose status or fees differ are still equal.
  // This matches hashCode and a compareTo result of 0.
  override fun equals(other: Any?): Boolean {
    if (this === other)
      return true

    return other is ParkingSession && sessionId == other.sessionId
  }

  override fun hashCode() = sessionId.hashCode()

  companion object {
    const val ZONE_TYPE_ON_STREET = "O"
    const val ZONE_TYPE_ON_DEMAND = "C"
    const val ZONE_TYPE_BOOKING = "T"

    const val ACCESS_MODE_SUBSCRIBERS = "SUBS"
    const val ACCESS_MODE_HANDS_ON_WHEEL = "OD"
    const val ACCESS_MODE_VOUCHER = "VOUC"
    const val ACCESS_MODE_BLUETOOTH = "BT"
    const val ACCESS_MODE_QR_CODE = "QR"
    const val ACCESS_MODE_BOOKING = "BOOK"
    const val ACCESS_MODE_LICENSE_PLATE_RECOGNITION = "LPR"

    // @JvmField exposes CREATOR as a static field, which is how Android's Parcel finds the creator
    // for this class.
    @JvmField
    val CREATOR: Parcelable.Creator<ParkingSession> = object : Parcelable.Creator<ParkingSession> {
      override fun createFromParcel(parcel: Parcel): ParkingSession {
        return ParkingSession(parcel)
      }

      // Returns an array of nulls that the caller fills.
      override fun newArray(size: Int): Array<ParkingSession?> {
        return arrayOfNulls(size)
      }
    }
  }
}
