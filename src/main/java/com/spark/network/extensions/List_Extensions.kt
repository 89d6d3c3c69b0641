/*
 * Turns route features into waypoints. Features with no coordinates or a blank via-point type are
 * dropped, and each remaining feature yields its first coordinate, plus its last coordinate when
 * it has more than one.
 */
package com.spark.network.extensions

import com.spark.network.models.Waypoint
import com.spark.network.models.geometry.SparklyFeature

fun List<SparklyFeature>.toWaypoints(): List<Waypoint> {
    val waypoints = ArrayList<Waypoint>()
    filter { feature -> feature.geometry.coordinates.isNotEmpty() && feature.properties.viaPointType.isNotBlank() }.let {

        waypoints.addAll(it.flatMap {
            if (it.geometry.coordinates.size > 1){
                // Intermediate coordinates are skipped, and both waypoints carry the feature's
                // viaPointType.
                listOf(Waypoint(it.geometry.coordinates[0]!!, it.properties.viaPointType), Waypoint(it.geometry.coordinates[it.geometry.coordinates.size-1]!!, it.properties.viaPointType))
            }else {
                listOf(Waypoint(it.geometry.coordinates[0]!!, it.properties.viaPointType))
            }
        })
    }

    return waypoints
}
