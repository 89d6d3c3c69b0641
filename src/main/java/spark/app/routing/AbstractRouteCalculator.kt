/*
 * Declares the contract for route calculators. Each request takes a start and a destination, then
 * reports back through a listener that receives either a route or null, together with a
 * RouteError.
 */
package spark.app.routing

import android.location.Location
import com.spark.network.models.Waypoint
import com.spark.network.models.whisper.Recommendation
import spark.app.pojos.local.routing.SparkRoute

abstract class AbstractRouteCalculator {

    abstract fun getStreetRoute(
        startPoint: Location?,
        destinationLocation: Location?,
        routeListener: (route: SparkRoute?, error: RouteError) -> Unit
    )

    abstract fun getFastestRoute(
        startPoint: Location?,
        destinationLocation: Location?,
        routeListener: (route: SparkRoute?, error: RouteError) -> Unit
    )

    abstract fun getPedestrianRoute(
        startPoint: Location,
        destinationLocation: Location,
        routeListener: (route: SparkRoute?, error: RouteError) -> Unit
    )

    /**
     * Builds a route through a given waypoint list, carrying an optional recommendation and a ring
     * radius in metres into the result.
     */
    abstract fun routeFromWaypoints(
        originalRecommendation: Recommendation?,
        waypoints: List<Waypoint>?,
        startLocation: Location?,
        destLocation: Location?,
        ringInMeter: Double,
        routeListener: (route: SparkRoute?, error: RouteError) -> Unit
    )
}
