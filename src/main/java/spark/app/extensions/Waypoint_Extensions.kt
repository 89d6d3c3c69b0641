package spark.app.extensions

import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.routing.RouteWaypoint
import com.spark.network.models.Waypoint

/**
 * Convert our representation of a waypoint to HERE representation
 */
fun Waypoint.toHereWayPoint(): RouteWaypoint =
    RouteWaypoint(GeoCoordinate(this.position.latitude, this.position.longitude))
        .setWaypointType(this.type.toHereType())

/**
 * Convert our representation of the waypoint type to HERE types
 */
fun Waypoint.WaypointType.toHereType() = when (this) {
    // The when has no else branch, so a new WaypointType fails to compile until it is mapped here.
    Waypoint.WaypointType.STOP_POINT -> RouteWaypoint.Type.STOP_WAYPOINT
    Waypoint.WaypointType.VIA_POINT -> RouteWaypoint.Type.VIA_WAYPOINT
}
