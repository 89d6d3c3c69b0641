/*
 * Parcelable timeline entry holding an id, a status string and an optional parameter map, which
 * getAsParams writes into JSON under the keys "parameters", "id" and "status". Equality and
 * hashing use only id and status, and this is what lets Postback's set merge entries.
 */
package com.spark.network.models.postback

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class Timeline constructor(

    var id: Long,

    var status: String,

    private var parameters: MutableMap<String, String?>? = null) : Parcelable {

    object Params {
        const val POSTBACK_ID = "id"
        const val STATUS = "status"
        const val PARAMETERS = "parameters"
        const val TIME = "time"
        const val CAR_LAT = "car_lat"
        const val CAR_LON = "car_lon"
    }

    fun getParameters(): MutableMap<String, String?>? {
        return parameters
    }

    /**
     * The first call creates a LinkedHashMap, so parameters keep their insertion order in the
     * JSON; null values are allowed here.
     */
    fun addParameter(key: String, value: String?) {
        parameters?.run {
            this[key] = value
        } ?: run {
            parameters = LinkedHashMap<String, String?>().apply {
                this[key] = value
            }
        }
    }

    fun getAsParams(): JSONObject {
        val timeLine = JSONObject()

        val parameters = JSONObject()
        // The keys are looked up again with !! inside the loop; the outer null check has already
        // ensured the map exists.
        this.parameters?.keys?.forEach {
            try {
                parameters.put(it, this.parameters!![it])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        try {
            timeLine.put(Params.PARAMETERS, parameters)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            timeLine.put(Params.POSTBACK_ID, id)
            timeLine.put(Params.STATUS, status)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return timeLine
    }

    /**
     * parameters is deliberately left out, so two timelines that differ only in their parameters
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Timeline

        if (id != other.id) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // This uses the usual 31-multiplier combination over the same two fields as equals; for
        // example, id 1 gives 31 * 1 + status.hashCode().
        result = 31 * result + status.hashCode()
        return result
    }
}
