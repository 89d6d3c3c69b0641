/*
 * A Gson deserializer that turns GeoJSON-style geometry objects into Geometry values holding lists
 * of Android Location. deserialize reads the type field and picks the coordinate layout for
 * Polygon, LineString or Point. Each [lon, lat] pair is converted through toLocation. Unknown
 * types, and any IllegalArgumentException raised while reading, yield null instead of throwing.
 */
package com.spark.network.adapters

import android.location.Location
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.spark.network.models.geometry.Geometry
import java.lang.reflect.Type

class GeometryTypeAdapter : JsonDeserializer<Geometry> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Geometry? {
        return try {
            val jsonObject = json.asJsonObject
            val type = jsonObject[ELEMENT_TYPE].asString
            when (type) {
                "Polygon" -> {
                    // Only the first ring of the polygon is read and any later rings are ignored,
                    // e.g. [[[1,2],[3,4]],[[5,6]]] gives two locations.
                    val locationList =
                        jsonObject[ELEMENT_COORDINATES].asJsonArray[0]
                            .asJsonArray
                            .map { it.asJsonArray.toLocation() }
                    Geometry(
                        type = type,
                        coordinates = locationList
                    )
                }
                "LineString" -> {
                    // A line string is a flat array of positions, so each element maps directly to
                    // one location.
                    val locationList =
                        jsonObject[ELEMENT_COORDINATES].asJsonArray
                            .map { it.asJsonArray.toLocation() }
                    Geometry(
                        type = type,
                        coordinates = locationList
                    )
                }
                "Point" -> {
                    // A point holds a single position, wrapped in a one-item list so every
                    // Geometry carries a list of coordinates.
                    val location =
                        jsonObject[ELEMENT_COORDINATES].asJsonArray
                            .toLocation()
                    Geometry(
                        type = type,
                        coordinates = listOf(location)
                    )
                }
                else -> null
            }
        } catch (iae: IllegalArgumentException) {
            println(iae.message)
            println("Geometry could not be deserialized")
            null
        }
    }

    /**
     * Positions put longitude first, so [13.4, 52.5] gives longitude 13.4 and latitude 52.5.
     * Elements past index 1 are ignored, and the Location provider name is empty.
     */
    private fun JsonArray.toLocation(): Location {
        val lon = this[0].asDouble
        val lat = this[1].asDouble
        return Location("").apply {
            latitude = lat
            longitude = lon
        }
    }

    companion object {
        private const val ELEMENT_TYPE = "type"
        private const val ELEMENT_COORDINATES = "coordinates"
    }
}
