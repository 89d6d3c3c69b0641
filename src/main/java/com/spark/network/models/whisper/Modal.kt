/*
 * Holds a modal's settings, read from JSON by Gson through the annotated fields, and copies them
 * into an Android Parcel and back. writeToParcel and CREATOR.createFromParcel must use the same
 * field order: buttons with a presence flag and count, then x, timeout, appears, id and icon. If a
 * field is added or moved, both methods must change together.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.error.ButtonContent
import com.spark.network.utils.parcelableCreator

data class Modal(
    @Expose
    @SerializedName("buttons")
    var buttons: List<ButtonContent>? = null,
    @Expose
    @SerializedName("x")
    var x: Boolean = false,
    @Expose
    @SerializedName("timeout")
    var timeout: Int = 0,
    @Expose
    @SerializedName("appears")
    var appears: Int = 0,
    @Expose
    @SerializedName("id")
    var id: String? = null,
    @Expose
    @SerializedName("icon")
    var icon: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 1/0 flag comes before the list, so a null list reads back as null rather than empty;
        // for two buttons the stream begins 1, 2, followed by each button's fields.
        if (buttons != null) {
            parcel.writeInt(1)
            parcel.writeInt(buttons!!.size)
            for (contentsEl in buttons!!) {
                contentsEl.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // x is written as an int and reads back true for any nonzero value.
        parcel.writeInt(if (x) 1 else 0)
        parcel.writeInt(timeout)
        parcel.writeInt(appears)
        parcel.writeString(id)
        parcel.writeString(icon)
    }

    companion object CREATOR : Parcelable.Creator<Modal> {
        override fun createFromParcel(parcel: Parcel): Modal {
            var buttons: ArrayList<ButtonContent>? = null
            if (parcel.readInt() != 0) {
                val buttonsItems = parcel.readInt()
                // buttonsItems only sets the initial capacity; the elements follow the count
                // directly in the stream.
                buttons = ArrayList(buttonsItems)
                for (i in 0 until buttonsItems) {
                    buttons.add(parcelableCreator<ButtonContent>().createFromParcel(parcel))
                }
            }
            // Arguments are evaluated left to right, so these reads take the values in the order
            // writeToParcel wrote them.
            return Modal(
                buttons,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )

        }

        override fun newArray(size: Int): Array<Modal?> {
            return arrayOfNulls(size)
        }

    }


}
