/*
 * Models an error with ids, human-readable content, buttons, a token, a trace, and request and
 * environment details, and lets it travel as a Parcelable. writeToParcel writes the fields in a
 * fixed order, and the private Parcel constructor reads them back in exactly that order. Adding,
 * removing or reordering a field means changing both together. Before each nullable nested object
 * or the code, an int flag is written: 1 for present, 0 for null. The helper getters read through
 * human and buttons, so callers don't have to check for null.
 */
package com.spark.network.models.error

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.spark.network.utils.parcelableCreator

data class SparkError(@Expose var id: String? = null,
                      @Expose var description: String? = null,
                      @Expose var buttons: List<ButtonContent?>? = null,
                      @Expose var human: HumanContent? = null,
                      @Expose var code: Int? = 0,
                      @Expose var data: ErrorBodyContent? = null,
                      @Expose var incident: String? = null,
                      @Expose var priority: String? = null,
                      @Expose var time: String? = null,
                      @Expose var token: Token? = null,
                      @Expose var trace: MutableList<String>? = null,
                      @Expose var request: ErrorRequestContent? = null,
                      @Expose var environment: Environment? = null) : Parcelable {

    /**
     * Builds an error that carries only a message. Every other field keeps its default, so code
     * stays 0, not null.
     */
    constructor(description: String) : this() {
        this.description = description
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.description)
        // Buttons are written as a presence flag, then a count, then a flag and its data for each
        // element. For [b, null] the ints are 1, 2, 1, then b's fields, then 0.
        if (this.buttons != null) {
            dest.writeInt(1)
            dest.writeInt(this.buttons!!.size)
            val iterator = this.buttons!!.iterator()

            while (iterator.hasNext()) {
                val button: ButtonContent? = iterator.next()
                if (button != null) {
                    dest.writeInt(1)
                    button.writeToParcel(dest, 0)
                } else {
                    dest.writeInt(0)
                }
            }
        } else {
            dest.writeInt(0)
        }

        if (this.human != null) {
            dest.writeInt(1)
            this.human!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        // With the flag, a null code comes back as null and is not confused with 0.
        if (this.code != null) {
            dest.writeInt(1)
            dest.writeInt(this.code!!.toInt())
        } else {
            dest.writeInt(0)
        }

        if (this.data != null) {
            dest.writeInt(1)
            this.data!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(this.incident)
        dest.writeString(this.priority)
        dest.writeString(this.time)
        if (this.token != null) {
            dest.writeInt(1)
            this.token!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        // writeStringList handles a null trace itself, so no flag is written here. The reader
        // calls createStringArrayList to get null back.
        dest.writeStringList(this.trace)
        if (this.request != null) {
            dest.writeInt(1)
            this.request!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        if (this.environment != null) {
            dest.writeInt(1)
            this.environment!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

    }

    fun getHumanTitle(): String? {
        return human?.title
    }

    fun getHumanMarkup(): String? {
        return human?.markup
    }

    fun isHumanFriendly(): Boolean {
        return human?.isFriendly ?: false
    }

    fun getFirstActionTitle(): String? {
        // Returns null when buttons is null or empty, or when the first entry is null. Otherwise
        // it returns the first button's action.
        return if (buttons == null || buttons!!.isEmpty()) null else buttons!![0]?.action
    }

    /**
     * Kotlin evaluates these arguments left to right, so the parcel is read in the same sequence
     * writeToParcel wrote it. Each flag is read before its value, and the nested objects are built
     * by their own creators.
     */
    private constructor(`in`: Parcel) : this(`in`.readString(), `in`.readString(), if (`in`.readInt() != 0) {
        val buttonsSize = `in`.readInt()
        val buttons: ArrayList<ButtonContent?> = ArrayList(buttonsSize)
        var i = 0
        while (i < buttonsSize) {
            buttons.add(if (`in`.readInt() != 0) parcelableCreator<ButtonContent>().createFromParcel(`in`) else null)
            ++i
        }
        buttons
    } else null, if (`in`.readInt() != 0) HumanContent.CREATOR.createFromParcel(`in`) else null, if (`in`.readInt() != 0) `in`.readInt() else null, if (`in`.readInt() != 0) parcelableCreator<ErrorBodyContent>().createFromParcel(`in`) else null, `in`.readString(), `in`.readString(), `in`.readString(), if (`in`.readInt() != 0) Token.CREATOR.createFromParcel(`in`) else null, `in`.createStringArrayList(),  if (`in`.readInt() != 0) parcelableCreator<ErrorRequestContent>().createFromParcel(`in`) else null,  if (`in`.readInt() != 0) parcelableCreator<Environment>().createFromParcel(`in`) else null) {}

    companion object {
        
        @JvmField
        val CREATOR: Parcelable.Creator<SparkError> = object : Parcelable.Creator<SparkError> {
            override fun createFromParcel(`in`: Parcel): SparkError {
                return SparkError(`in`)
            }

            override fun newArray(size: Int): Array<SparkError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
