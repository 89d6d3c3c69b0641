/*
 * Pairs a service id with a service name, which Gson fills from the ServiceId and ServiceName JSON
 * keys. The pair is parcelled as an int followed by a nullable string, and Creator reads them back
 * in that same order.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ThirdParty (
        @SerializedName("ServiceId")
        @Expose
        var serviceId: Int = 0,

        @SerializedName("ServiceName")
        @Expose
        var serviceName: String? = null
): Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * @param dest  A parcel to write values to.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order here, int then string, must match the reads in createFromParcel.
        dest.writeInt(serviceId)
        dest.writeString(serviceName)
    }

    class Creator : Parcelable.Creator<ThirdParty> {
        override fun createFromParcel(`in`: Parcel): ThirdParty {
            val serviceId = `in`.readInt()
            // Reads back a null name when a null was written.
            val serviceName = `in`.readString()
            return ThirdParty(serviceId, serviceName)
        }

        override fun newArray(size: Int): Array<ThirdParty?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which the Android Parcelable machinery needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator <ThirdParty> = ThirdParty.Creator()
    }
}
