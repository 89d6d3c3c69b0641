/*
 * Carries the parameters of a parking request as JSON through Gson and between Android components
 * as a Parcelable. writeToParcel writes each constructor property in declaration order.
 * Creator.createFromParcel reads them back in that same order and passes them positionally to the
 * constructor. The nullable badges list has its own flag-and-size encoding, so both a null list
 * and null elements survive the round trip. CREATOR exposes the Creator under the static name the
 * Android framework looks up.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WhisperRequest(
	@Expose
	@SerializedName("radius")
	var radius: Double = 0.0,
	@Expose
	@SerializedName("parking_duration")
	var parkingDuration: Double = 0.0,
	@Expose
	@SerializedName("unrecommended")
	var unrecommended: String? = null,
	@Expose
	@SerializedName("car_lon")
	var carLon: Double = 0.0,
	@Expose
	@SerializedName("car_lat")
	var carLat: Double = 0.0,
	@Expose
	@SerializedName("badges")
	var badges: List<Int?>? = null,
	@Expose
	@SerializedName("start_parking_time_date_string")
	var startParkingTimeDateString: String? = null,
	@Expose
	@SerializedName("user_id")
	var userId: String? = null,
	@Expose
	@SerializedName("platform")
	var platform: String? = null,
	@Expose
	@SerializedName("lang")
	var lang: String? = null,
	@Expose
	@SerializedName("session_id")
	var sessionId: String? = null,
	@Expose
	@SerializedName("destination_lon")
	var destinationLon: Double = 0.0,
	@Expose
	@SerializedName("destination_lat")
	var destinationLat: Double = 0.0,
	@Expose
	@SerializedName("via_points")
	var viaPoints: String? = null,
	@Expose
	@SerializedName("start_parking_date_iso")
	var startParkingDateIso: String? = null,
	@Expose
	@SerializedName("time_interval")
	var timeInterval: Int = 0,
	@Expose
	@SerializedName("day_interval")
	var dayInterval: Int = 0,
	@Expose
	@SerializedName("filter")
	var filter: String? = null

) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Any change to the fields or their order must be mirrored in createFromParcel. The parcel
	 * holds no field names, so a mismatch shifts every later value.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeDouble(radius)
			writeDouble(parkingDuration)
			writeString(unrecommended)
			writeDouble(carLon)
			writeDouble(carLat)
			// Badges: presence flag, size, then a presence flag before each element
			if (badges != null) {
				writeInt(1)
				writeInt(badges!!.size)
				for (badge in badges!!) {
					if (badge != null) {
						writeInt(1)
						// For example, badges [3, null] is written as 1, 2, 1, 3, 0.
						writeInt(badge)
					} else {
						writeInt(0)
					}
				}
			} else {
				writeInt(0)
			}
			writeString(startParkingTimeDateString)
			writeString(userId)
			writeString(platform)
			writeString(lang)
			writeString(sessionId)
			writeDouble(destinationLon)
			writeDouble(destinationLat)
			writeString(viaPoints)
			writeString(startParkingDateIso)
			writeInt(timeInterval)
			writeInt(dayInterval)
			writeString(filter)
		}
	}

	class Creator : Parcelable.Creator<WhisperRequest> {
		override fun createFromParcel(parcel: Parcel): WhisperRequest {
			// Arguments are positional, so each read lands in the constructor parameter declared
			// at that place.
			return WhisperRequest(
				parcel.readDouble(),
				parcel.readDouble(),
				parcel.readString(),
				parcel.readDouble(),
				parcel.readDouble(),
				if (parcel.readInt() == 0) null else ArrayList<Int?>().apply {
					val size = parcel.readInt()
					for (index in 0 until size) {
						// The flag is read first. Only when it is non-zero does a second readInt
						// supply the value, matching the 1-then-badge pair written above.
						add(if (parcel.readInt() == 0) null else parcel.readInt())
					}
				},
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readDouble(),
				parcel.readDouble(),
				parcel.readString(),
				parcel.readString(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<WhisperRequest?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<WhisperRequest> = Creator()
	}
}
