/*
 * Holds a client status snapshot (a status string, an optional position list and a client time)
 * that Gson maps from JSON and that can be passed around as a Parcelable. The position list may be
 * null and may hold null entries. Because of this, writeToParcel writes a flag for the list, then
 * its size, then a flag before each element. For [1.5, null] it writes 1, 2, 1, 1.5f, 0, and
 * Creator reverses this step by step.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class State (

        @SerializedName("status")
        @Expose
        var status: String? = null,

        @SerializedName("position")
        @Expose
        var position: List<Float?>? = null,

        @SerializedName("clientTime")
        @Expose
        var clientTime: Long = 0
) : Parcelable
{

    override fun describeContents(): Int {
        return 0
    }

    /**
     * @param dest  A parcel to write values to.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status)
        if (this.position == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(position!!.size)
            for (value in this.position!!) {
                // A null element gets flag 0 and no float, so readers must check the flag before
                // reading a value.
                if (value == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeFloat(value)
                }
            }
        }
        dest.writeLong(clientTime)
    }

    class Creator : Parcelable.Creator<State> {
        /**
         * The parameter is named in backticks because in is a Kotlin keyword.
         */
        override fun createFromParcel(`in`: Parcel): State {
            val status = `in`.readString()

            val floats: ArrayList<Float?>?
            if (`in`.readInt() == 0) {
                floats = null
            } else {
                // The size counts down to zero; a size of 0 skips the loop and gives an empty list
                // rather than null.
                var positionSize = `in`.readInt()
                val floatsInner = ArrayList<Float?>(positionSize)
                while (positionSize != 0) {
                    val nextFloat: Float? = if (`in`.readInt() == 0) {
                        null
                    } else {
                        `in`.readFloat()
                    }
                    floatsInner.add(nextFloat)
                    positionSize--
                }
                floats = floatsInner
            }

            // clientTime is read last because writeToParcel writes it after the whole position
            // block.
            val clientTime = `in`.readLong()
            return State(status, floats, clientTime)
        }

        override fun newArray(size: Int): Array<State?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * Exposed as a static field so the Android Parcelable machinery can find it by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<State> = State.Creator()
    }
}
