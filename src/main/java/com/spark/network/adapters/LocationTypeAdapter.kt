/*
 * A Gson deserializer that accepts two location encodings: an object whose centre string holds
 * "lon,lat", or a plain string holding "lat, lon". deserialize tests the object shape first and
 * then the string shape, and hands off to the matching parser. Any other input, or an
 * IllegalArgumentException such as a malformed number, gives an empty Location rather than null.
 */
package com.spark.network.adapters

import android.location.Location
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LocationTypeAdapter : JsonDeserializer<Location> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Location {
        return try {
            when {
                isOpngoLocation(json) ->
                    deserializeOpngoLocations(json)
                isSparkAffairLocation(json) ->
                    deserializeSparkAffairLocations(json)
                else -> Location("")
            }
        } catch (iae: IllegalArgumentException) {
            println(iae.message)
            println("Location could not be deserialized")
            Location("")
        }
    }

    private fun isOpngoLocation(
        json: JsonElement
    ): Boolean {
        return json.isJsonObject &&
                json.asJsonObject["centre"] != null
    }

    private fun isSparkAffairLocation(
        json: JsonElement
    ): Boolean {
        // A primitive qualifies only if it contains a comma followed by a space, so "52.5,13.4"
        // without the space falls through to an empty Location.
        return json.isJsonPrimitive &&
                json.asString.contains(", ")
    }

    private fun deserializeOpngoLocations(json: JsonElement): Location {
        val location = Location("")
        if (json.asJsonObject["centre"] != null) {
            // Splits on a bare comma and parses each part, so a centre of "13.4,52.5" gives
            // longitude 13.4 and latitude 52.5. A single value leaves the location at its
            // defaults.
            val lonLat = json.asJsonObject["centre"]
                .asString
                .split(",")
                .map { it.toDouble() }
            if (lonLat.size < 2) {
                return location
            }
            location.apply {
                longitude = lonLat[0]
                latitude = lonLat[1]
            }
        }
        return location
    }

    private fun deserializeSparkAffairLocations(json: JsonElement): Location {
        val location = Location("")
        if (json.asString.contains(", ")) {
            // Here latitude comes first: "52.5, 13.4" gives latitude 52.5 and longitude 13.4.
            // Parts beyond the second are ignored.
            val latLon = json.asString
                .split(", ")
                .map { it.toDouble() }
            if (latLon.size < 2) {
                return location
            }
            location.apply {
                latitude = latLon[0]
                longitude = latLon[1]
            }
        }
        return location
    }

}
