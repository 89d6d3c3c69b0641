/*
 * Carries a token value, an email, a clearance number, a quota and a partner, and moves them
 * through an Android Parcel. The Parcel constructor and writeToParcel must keep the same field
 * order.
 */
package com.spark.network.models.error

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Token(@Expose @SerializedName("value") var value: String? = null,
                 @Expose @SerializedName("email") var email: String? = null,
                 @Expose @SerializedName("clearance") var clearance: Double = 0.0,
                 @Expose @SerializedName("quota") var quota: Int = 0,
                 @Expose @SerializedName("partner") var partner: String? = null) : Parcelable {

    /**
     * Reads two strings, a double, an int, then a string, matching writeToParcel. A Parcel stores
     * no field names, so any mismatch in order or type would shift every later read, including the
     * fields SparkError reads after the token.
     */
    private constructor(`in`: Parcel) : this(`in`.readString(),  `in`.readString(),  `in`.readDouble(),  `in`.readInt(),  `in`.readString()) {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(email)
        dest.writeDouble(clearance)
        dest.writeInt(quota)
        dest.writeString(partner)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Token> = object : Parcelable.Creator<Token> {
            override fun createFromParcel(`in`: Parcel): Token {
                return Token(`in`)
            }

            override fun newArray(size: Int): Array<Token?> {
                return arrayOfNulls(size)
            }
        }
    }
}
