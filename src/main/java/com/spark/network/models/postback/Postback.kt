/*
 * Collects string parameters and a set of Timeline entries, then turns them into a JSON object
 * with a "parameters" object and a "timeline" array. The add methods create their backing
 * collections on first use, so a Postback built with nulls still accepts entries. baseUrl is
 * stored alongside but is never written into the JSON.
 */
package com.spark.network.models.postback

import androidx.collection.ArrayMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class Postback constructor(

    private var parameters: MutableMap<String, String?>? = null,

    private var timelines: MutableSet<Timeline>? = null) {

    object Params {
        const val ID = "id"
        const val ETA = "eta"
        const val DISTANCE = "distance"
    }

    object ServerParams {
        const val PARAMETERS = "parameters"
        const val TIMELINE = "timeline"
    }

    private var baseUrl: String? = null

    fun getBaseUrl(): String? {
        return baseUrl
    }

    fun setBaseUrl(baseUrl: String?) {
        this.baseUrl = baseUrl
    }

    fun getParameters(): MutableMap<String, String?>? {
        return parameters
    }

    /**
     * The first call creates an ArrayMap; a repeated key replaces its earlier value.
     */
    fun addParameter(key: String, value: String) {
        parameters?.run {
            this[key] = value
        } ?: run {
            parameters = ArrayMap<String, String?>().apply {
                this[key] = value
            }
        }
    }

    /**
     * Because this is a HashSet and Timeline equality uses only id and status, adding id 5
     * "parked" twice keeps only the first instance and its parameters.
     */
    fun addTimeline(timeline: Timeline) {
        timelines?.run {
            this.add(timeline)
        }?: run {
            timelines = HashSet<Timeline>().apply {
                this.add(timeline)
            }
        }
    }

    /**
     * Leaves an empty set rather than null, so getTimelineSize returns 0 afterwards.
     */
    fun clearTimeline() {
        if (this.timelines == null) {
            this.timelines = HashSet()
        } else {
            this.timelines!!.clear()
        }
    }

    fun getTimelineSize(): Int {
        return this.timelines?.size ?: 0
    }

    fun getAsParams(): JSONObject {
        val postback = JSONObject()

        val parameters = JSONObject()
        // A null value makes org.json remove the key instead of storing it, so null parameters do
        // not appear in the output. Each put has its own try, so one failing entry does not stop
        // the rest.
        this.parameters?.forEach { (key, value) ->
            try {
                parameters.put(key, value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        try {
            postback.put(ServerParams.PARAMETERS, parameters)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The array order follows HashSet iteration, not insertion order; with no timelines the
        // key is still written with an empty array.
        val timelines = JSONArray()
        this.timelines?.forEach {
            timelines.put(it.getAsParams())
        }
        try {
            postback.put(ServerParams.TIMELINE, timelines)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return postback
    }
}
