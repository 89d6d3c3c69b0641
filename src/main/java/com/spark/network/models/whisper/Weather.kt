/*
 * Holds a weather reading that Gson maps from JSON under the exposed serialized names, and passes
 * it between Android components as a Parcelable. writeToParcel writes the five fields in a fixed
 * order, and the private parcel constructor, reached through CREATOR.createFromParcel, reads them
 * back in that same order. Reordering one side without the other would misread every later field.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Weather(
    @Expose
    @SerializedName("text")
    var text: String? = null,
    @Expose
    @SerializedName("code")
    var code: Int = 0,
    @Expose
    @SerializedName("temperature")
    var temperature: Int = 0,
    @Expose
    @SerializedName("wind")
    var wind: Double = 0.0,
    @Expose
    @SerializedName("humidity")
    var humidity: Int = 0
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        text = parcel.readString(),
        code = parcel.readInt(),
        temperature = parcel.readInt(),
        wind = parcel.readDouble(),
        humidity = parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeString accepts null, so a null text comes back as null from readString in the
        // constructor.
        writeString(text)
        writeInt(code)
        writeInt(temperature)
        writeDouble(wind)
        writeInt(humidity)
    }

    companion object CREATOR : Parcelable.Creator<Weather> {
        override fun createFromParcel(parcel: Parcel): Weather {
            return Weather(parcel)
        }

        override fun newArray(size: Int): Array<Weather?> {
            return arrayOfNulls(size)
        }
    }
}
