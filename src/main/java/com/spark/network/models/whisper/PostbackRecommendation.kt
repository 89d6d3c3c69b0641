/*
 * Holds one recommendation parsed by Gson and copies it into a Parcel field by field.
 * writeToParcel and CREATOR.createFromParcel use one fixed layout: action, priority, rank, rules,
 * price, display, index, target, entityName, entityAddress, entityID, states. Each list is written
 * as a presence flag, then a size, then for each element a 1/0 flag and the value when it is
 * present. This keeps both null lists and null elements through the round trip. Reads must match
 * writes exactly, because one mismatch shifts every later field.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PostbackRecommendation(
    @Expose
    @SerializedName("action")
    var action: String? = null,
    @Expose
    @SerializedName("priority")
    var priority: String? = null,
    @Expose
    @SerializedName("rank")
    var rank: Double = 0.0,
    @Expose
    @SerializedName("rules")
    var rules: List<Int?>? = null,
    @Expose
    @SerializedName("price")
    var price: Double = 0.0,
    @Expose
    @SerializedName("display")
    var display: String? = null,
    @Expose
    @SerializedName("index")
    var index: Int = 0,
    @Expose
    @SerializedName("target")
    var target: List<Float?>? = null,
    @Expose
    @SerializedName("entityName")
    var entityName: String? = null,
    @Expose
    @SerializedName("entityAddress")
    var entityAddress: String? = null,
    @Expose
    @SerializedName("entityID")
    var entityID: Long = 0,
    @Expose
    @SerializedName("states")
    var states: List<State?>? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeString(priority)
        parcel.writeDouble(rank)
        // Example: rules [5, null] writes 1, 2, 1, 5, 0, and a null rules writes only 0.
        if (rules != null) {
            parcel.writeInt(1)
            parcel.writeInt(rules!!.size)
            for (contentsEl in rules!!) {
                if (contentsEl != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(contentsEl)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeDouble(price)
        parcel.writeString(display)
        parcel.writeInt(index)
        // target uses the same scheme with floats; [0.5] writes 1, 1, 1, 0.5.
        if (target != null) {
            parcel.writeInt(1)
            parcel.writeInt(target!!.size)
            for (contentsEl in target!!) {
                if (contentsEl != null) {
                    parcel.writeInt(1)
                    parcel.writeFloat(contentsEl)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(entityName)
        parcel.writeString(entityAddress)
        parcel.writeLong(entityID)
        // A non-null State writes its own fields after its 1 marker, and State.CREATOR reads them
        // back in createFromParcel.
        if (states != null) {
            parcel.writeInt(1)
            parcel.writeInt(states!!.size)
            for (contentsEl in states!!) {
                if (contentsEl != null) {
                    parcel.writeInt(1)
                    contentsEl.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PostbackRecommendation> {

        override fun createFromParcel(parcel: Parcel): PostbackRecommendation {
            // The lists start as null and stay null when their presence flag reads 0, which keeps
            // null distinct from empty.
            var rules: ArrayList<Int?>? = null
            var target: ArrayList<Float?>? = null
            var states: ArrayList<State?>? = null
            // The fields are read into locals in the order they were written, before the
            // constructor call, so the read order is fixed.
            val action = parcel.readString()
            val priority = parcel.readString()
            val rank = parcel.readDouble()
            if (parcel.readInt() != 0) {
                val rulesItems = parcel.readInt()
                rules = ArrayList(rulesItems)
                for (i in 0 until rulesItems) {
                    // The inner flag chooses null or the next int; the second readInt runs only
                    // when the flag is nonzero.
                    rules.add(if (parcel.readInt() != 0) parcel.readInt() else null)
                }
            }
            val price = parcel.readDouble()
            val display = parcel.readString()
            val index = parcel.readInt()

            if (parcel.readInt() != 0) {
                val targetItems = parcel.readInt()
                target = ArrayList(targetItems)
                for (i in 0 until targetItems) {
                    target.add(if (parcel.readInt() != 0) parcel.readFloat() else null)
                }
            }
            val entityName = parcel.readString()
            val entityAddress = parcel.readString()
            val entityID = parcel.readLong()
            if (parcel.readInt() != 0) {
                val statesItems = parcel.readInt()
                states = ArrayList(statesItems)
                for (i in 0 until statesItems) {
                    // A 0 marker adds null so later elements keep their positions; otherwise
                    // State.CREATOR reads that element's fields.
                    var state: State? = null
                    if (parcel.readInt() != 0) {
                        state = State.CREATOR.createFromParcel(parcel)
                    }
                    states.add(state)
                }
            }
            // These positional arguments must follow the constructor's parameter order. Swapping
            // rank and price, or entityName and entityAddress, would still compile because the
            // types match.
            return PostbackRecommendation(
                action,
                priority,
                rank,
                rules,
                price,
                display,
                index,
                target,
                entityName,
                entityAddress,
                entityID,
                states,
            )

        }

        /**
         * Returns an array of nulls of the requested size, as the Creator contract requires.
         */
        override fun newArray(size: Int): Array<PostbackRecommendation?> {
            return arrayOfNulls(size)
        }
    }
}
