/*
 * Holds a title, HTML markup and an optional DisplayPriority that Gson reads from the JSON key
 * bubble, and makes all three parcelable. Callers can check isValid before use and can get the
 * markup as styled text through getSpannedMarkup.
 */
package com.spark.network.models.whisper

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.text.Spanned
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Display(
    @SerializedName("markup")
    @Expose
    var markup: String? = null,
    @SerializedName("title")
    @Expose
    var title: String? = null,
    @SerializedName("bubble")
    @Expose
    var priority: DisplayPriority? = null,
    ) : Parcelable {
    /**
     * A 0/1 flag comes before the priority. When the flag is 1, the stored constant name goes
     * through valueOf, which throws if the name matches no constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readString()?.let(DisplayPriority::valueOf) else null },
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(markup)
        parcel.writeString(title)
        priority.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
            else {
                parcel.writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Display> {
        override fun createFromParcel(parcel: Parcel): Display {
            return Display(parcel)
        }

        override fun newArray(size: Int): Array<Display?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * True when either field has non-whitespace text, so a title of "  " with null markup gives
     * false.
     */
    fun isValid(): Boolean {
        return !title.isNullOrBlank() || !markup.isNullOrBlank()
    }

    fun getSpannedMarkup(): Spanned? {
        if (markup == null) { return null }
        // API 24 and later use the legacy-mode overload, and older versions use the
        // single-argument one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { Html.fromHtml(this.markup!!, Html.FROM_HTML_MODE_LEGACY) } else { Html.fromHtml(markup) }
    }
}
