package com.spark.network.adapters

import android.location.Location
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LocationTypeAdapter : JsonDeserializer<Location> {

    /**
     * Never returns null: input that is not recognised or cannot be parsed gives a Location with
     * no coordinates set.
     */
    override fun deserialize(
        paramJsonElement: JsonElement,
        paramType: Type,
        paramJsonDeserializationContext: JsonDeserializationContext
    ): Location {
        return try {
            when {
                isOpngoLocation(paramJsonElement) ->
                    deserializeOpngoLocations(paramJsonElement)
                isSparkAffairLocation(paramJsonElement) ->
                    deserializeSparkAffairLocations(paramJsonElement)
                else -> Location("")
            }
        } catch (iae: IllegalArgumentException) {
            println(iae.message)
            println("Location could not be deserialized")
            Location("")
        }
    }

    private fun isOpngoLocation(
        paramJsonElement: JsonElement
    ): Boolean {
        return paramJsonElement.isJsonObject &&
                paramJsonElement.asJsonObject["centre"] != null
    }

    private fun isSparkAffairLocation(
        paramJsonElement: JsonElement
    ): Boolean {
        // Spark strings use a comma followed by a space, e.g. "52.5, 13.4".
        return paramJsonElement.isJsonPrimitive &&
                paramJsonElement.asString.contains(", ")
    }

    private fun deserializeOpngoLocations(paramJsonElement: JsonElement): Location {
        val location = Location("")
        if (paramJsonElement.asJsonObject["centre"] != null) {
            // Opngo centre is "lon,lat": "13.4,52.5" gives longitude 13.4, latitude 52.5.
            val latLon = paramJsonElement.asJsonObject["centre"]
                .asString
                .split(",")
                .map { it.toDouble() }
            // Fewer than two parts leaves the Location empty; extra parts are ignored.
            if (latLon.size < 2) {
                return location
            }
            location.apply {
                longitude = latLon[0]
                latitude = latLon[1]
            }
        }
        return location
    }

    private fun deserializeSparkAffairLocations(paramJsonElement: JsonElement): Location {
        val location = Location("")
        if (paramJsonElement.asString.contains(", ")) {
            // Latitude comes first here, the reverse of the Opngo order: "52.5, 13.4" gives
            // latitude 52.5.
            val latLon = paramJsonElement.asString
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
