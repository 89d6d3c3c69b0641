/*
 * Current is a JSON model that Gson fills, and it can also be parcelled so it can be passed
 * between Android components. writeToParcel writes every field in one fixed order, and
 * CREATOR.createFromParcel reads them back in that same order before calling the constructor with
 * positional arguments. Nullable lists and nested objects are preceded by an int presence marker.
 * Lists also carry an int size. PostbackRecommendation, WhisperRequest, Device, Group and Weather
 * write and read their own parts through their own writeToParcel and CREATOR. Adding, removing or
 * reordering a field therefore needs the same change in both methods and in the constructor call.
 */
package com.spark.network.models.whisper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Current(
    @Expose
    @SerializedName("createdAt")
    var createdAt: String? = null,
    @Expose
    @SerializedName("updatedAt")
    var updatedAt: String? = null,
    @Expose
    @SerializedName("updates")
    var updates: Int = 0,
    @Expose
    @SerializedName("key")
    var key: String? = null,
    @Expose
    @SerializedName("stage")
    var stage: String? = null,
    @Expose
    @SerializedName("token")
    var token: String? = null,
    @Expose
    @SerializedName("partner")
    var partner: String? = null,
    @Expose
    @SerializedName("recommendations")
    var recommendations: List<PostbackRecommendation>? = null,
    @Expose
    @SerializedName("probability")
    var probability: Double = 0.0,
    @Expose
    @SerializedName("eta")
    var eta: String? = null,
    @Expose
    @SerializedName("distance")
    var distance: Double = 0.0,
    @Expose
    @SerializedName("speed")
    var speed: Double = 0.0,
    @Expose
    @SerializedName("appliedIDs")
    var appliedIDs: List<Int>? = null,
    @Expose
    @SerializedName("ignoredIDs")
    var ignoredIDs: List<Int>? = null,
    @Expose
    @SerializedName("request")
    var request: WhisperRequest? = null,
    @Expose
    @SerializedName("language")
    var language: String? = null,
    @Expose
    @SerializedName("device")
    var device: Device? = null,
    @Expose
    @SerializedName("country")
    var country: String? = null,
    @Expose
    @SerializedName("city")
    var city: String? = null,
    @Expose
    @SerializedName("group")
    var group: Group? = null,
    @Expose
    @SerializedName("arrival")
    var arrival: List<Int>? = null,
    @Expose
    @SerializedName("weather")
    var weather: Weather? = null,
    @Expose
    @SerializedName("variables")
    var variables: List<String>? = null
) : Parcelable {

    // The write order here is the parcel format that createFromParcel below depends on. The
    // primitive fields updates, probability, distance and speed are written directly and cannot be
    // null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeInt(updates)
        parcel.writeString(key)
        parcel.writeString(stage)
        parcel.writeString(token)
        parcel.writeString(partner)
        // The marker lets the reader tell null apart from empty. A null list writes just 0, an
        // empty list writes 1 then 0, and a list of two recommendations writes 1, 2, then each
        // recommendation's own data.
        if (recommendations != null) {
            parcel.writeInt(1)
            parcel.writeInt(recommendations!!.size)
            for (recommendation in recommendations!!) {
                // Each nested write gets flags 0 instead of the flags passed to this method.
                recommendation.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeDouble(probability)
        parcel.writeString(eta)
        parcel.writeDouble(distance)
        parcel.writeDouble(speed)

        // The int lists use the same marker, size and elements layout. For example, appliedIDs [5,
        // 9] is written as 1, 2, 5, 9.
        if (appliedIDs != null) {
            parcel.writeInt(1)
            parcel.writeInt(appliedIDs!!.size)
            for (id in appliedIDs!!) {
                parcel.writeInt(id)
            }
        } else {
            parcel.writeInt(0)
        }

        if (ignoredIDs != null) {
            parcel.writeInt(1)
            parcel.writeInt(ignoredIDs!!.size)
            for (id in ignoredIDs!!) {
                parcel.writeInt(id)
            }
        } else {
            parcel.writeInt(0)
        }

        // Single nested objects write only the 1 or 0 marker, with no size, and then the object's
        // own fields if it is present.
        if (request != null) {
            parcel.writeInt(1)
            request!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(language)

        if (device != null) {
            parcel.writeInt(1)
            device!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(country)
        parcel.writeString(city)

        if (group != null) {
            parcel.writeInt(1)
            group!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (arrival != null) {
            parcel.writeInt(1)
            parcel.writeInt(arrival!!.size)
            for (arrive in arrival!!) {
                parcel.writeInt(arrive)
            }
        } else {
            parcel.writeInt(0)
        }

        if (weather != null) {
            parcel.writeInt(1)
            weather!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        // Unlike the other lists, this one has no separate marker. writeStringList encodes null
        // itself, and createStringArrayList decodes it on read.
        parcel.writeStringList(variables)
    }

    // Returning 0 declares that the parcelled content holds no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Current> {
            // Every read must match the type and position of the matching write. A single missed
            // or extra read shifts all later values and corrupts the rest of the object.
            override fun createFromParcel(parcel: Parcel): Current {
                val createdAt = parcel.readString()
                val updatedAt = parcel.readString()
                val updates = parcel.readInt()
                val key = parcel.readString()
                val stage = parcel.readString()
                val token = parcel.readString()
                val partner = parcel.readString()
                // When the marker is nonzero, the size is read next and the loop counts down from
                // that size. A size of 0 yields an empty list, not null.
                val recommendations: ArrayList<PostbackRecommendation>? = if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    ArrayList<PostbackRecommendation>(count).apply {
                        var idx = count
                        while (idx != 0) {
                            add(PostbackRecommendation.CREATOR.createFromParcel(parcel))
                            idx--
                        }
                    }
                } else {
                    null
                }
                val probability = parcel.readDouble()
                val eta = parcel.readString()
                val distance = parcel.readDouble()
                val speed = parcel.readDouble()
                // This block reverses the appliedIDs write. Reading 1, 2, 5, 9 gives [5, 9].
                val appliedIDs: ArrayList<Int>? = if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    val list = ArrayList<Int>(count)
                    var idx = count
                    while (idx != 0) {
                        list.add(parcel.readInt())
                        idx--
                    }
                    list
                } else {
                    null
                }
                // This block has the same layout as appliedIDs and must stay after it, because
                // ignoredIDs was written second.
                val ignoredIDs: ArrayList<Int>? = if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    val list = ArrayList<Int>(count)
                    var idx = count
                    while (idx != 0) {
                        list.add(parcel.readInt())
                        idx--
                    }
                    list
                } else {
                    null
                }
                // A nonzero marker hands the parcel to WhisperRequest's own creator, which must
                // consume exactly what its writeToParcel produced.
                val request: WhisperRequest? = if (parcel.readInt() != 0) {
                    WhisperRequest.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                val language = parcel.readString()
                val device: Device? = if (parcel.readInt() != 0) {
                    Device.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                val country = parcel.readString()
                val city = parcel.readString()
                val group: Group? = if (parcel.readInt() != 0) {
                    Group.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                // The arrival list is read after group and before weather, mirroring the write
                // order.
                val arrival: ArrayList<Int>? = if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    val list = ArrayList<Int>(count)
                    var idx = count
                    while (idx != 0) {
                        list.add(parcel.readInt())
                        idx--
                    }
                    list
                } else {
                    null
                }
                val weather: Weather? = if (parcel.readInt() != 0) {
                    Weather.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                // This returns null when writeStringList was given null, so variables keeps its
                // null-or-list distinction.
                val variables: ArrayList<String>? = parcel.createStringArrayList()
                // The arguments are positional, so their order must follow the constructor
                // parameter order, which is also the read order.
                return Current(createdAt, updatedAt, updates, key, stage, token, partner, recommendations, probability, eta, distance, speed, appliedIDs, ignoredIDs, request, language, device, country, city, group, arrival, weather, variables)
            }

            // Android calls this to size arrays of Current. Every slot starts as null.
            override fun newArray(size: Int): Array<Current?> {
                return arrayOfNulls(size)
            }
        }
    }

}
