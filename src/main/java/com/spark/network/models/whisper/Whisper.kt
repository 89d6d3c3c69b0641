/*
 * Carries two Gson-mapped lists of Recommendation, one under recommendations and one under
 * unrecommended, and moves them between Android components as a Parcelable with a hand-written
 * layout. writeToParcel and the private parcel constructor must agree on that layout, list by list
 * and in the same order. The getters replace a null list with an empty one, so callers always get
 * a list, and that replacement also changes what a later parcel write records.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Whisper(
    @Expose
    @SerializedName("recommendations")
    private var recommendations: List<Recommendation?>? = null,
    @Expose
    @SerializedName("unrecommended")
    private var unrecommended: List<Recommendation?>? = null
) : Parcelable {
    // Each list is a presence flag, then its size, then a presence flag before every element.
    private constructor(parcel: Parcel) : this(
        recommendations = if (parcel.readInt() != 0) {
            // A list flagged absent becomes null, while a present list, even one of size zero,
            // becomes a mutable list; flags 1 then 0 yield an empty list.
            mutableListOf<Recommendation?>().apply {
                repeat(parcel.readInt()) {
                    if(parcel.readInt() != 0) {
                        add(Recommendation.CREATOR.createFromParcel(parcel))
                    }
                    else {
                        add(null)
                    }
                }
            }
        } else {
            null
        },
        unrecommended = if (parcel.readInt() != 0) {
            mutableListOf<Recommendation?>().apply {
                repeat(parcel.readInt()) {
                    if(parcel.readInt() != 0) {
                        add(Recommendation.CREATOR.createFromParcel(parcel))
                    }
                    else {
                        add(null)
                    }
                }
            }
        } else {
            null
        }
    )

    /**
     * After this call the field is no longer null, so a following writeToParcel writes flag 1 and
     * size 0 rather than flag 0.
     */
    fun getRecommendations(): List<Recommendation?> {
        if (recommendations == null) {
            recommendations = ArrayList()
        }
        return recommendations!!
    }

    fun setRecommendations(recommendations: List<Recommendation?>?) {
        this.recommendations = recommendations
    }

    fun getUnrecommended(): List<Recommendation?> {
        if (unrecommended == null) {
            unrecommended = ArrayList()
        }
        return unrecommended!!
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes recommendations before unrecommended, the order in which the constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        recommendations?.apply {
            writeInt(1)
            writeInt(size)
            forEach {
                if(it != null) {
                    writeInt(1)
                    // No length prefix bounds an element, so Recommendation.CREATOR must read back
                    // exactly the bytes written here.
                    it.writeToParcel(dest, 0)
                }
                else {
                    writeInt(0)
                }
            }
        } ?: run {
            writeInt(0)
        }
        unrecommended?.apply {
            writeInt(1)
            writeInt(size)
            forEach {
                if(it != null) {
                    writeInt(1)
                    it.writeToParcel(dest, 0)
                }
                else {
                    writeInt(0)
                }
            }
        } ?: run {
            writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Whisper> {
        override fun createFromParcel(parcel: Parcel): Whisper {
            return Whisper(parcel)
        }

        override fun newArray(size: Int): Array<Whisper?> {
            return arrayOfNulls(size)
        }
    }
}
