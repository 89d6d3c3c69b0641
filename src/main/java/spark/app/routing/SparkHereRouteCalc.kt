/*
 * Calculates car and pedestrian routes with the HERE SDK's CoreRouter and delivers them to a
 * callback as a SparkRoute or an error code. The fastest and pedestrian paths build a two-stop
 * RoutePlan directly. The street path first reads the user's badge ids, asks the Spark store for a
 * scored route, then feeds that route's features as waypoints into routeFromWaypoints. All routing
 * ends in calculateRoute, which passes the listener either a route with NONE or null with
 * CALC_ERROR; the other errors are sent before routing starts.
 */
package spark.app.routing

import android.content.Context
import android.location.Location
import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.routing.CoreRouter
import com.here.android.mpa.routing.RouteOptions
import com.here.android.mpa.routing.RoutePlan
import com.here.android.mpa.routing.RouteResult
import com.here.android.mpa.routing.RouteWaypoint
import com.here.android.mpa.routing.RoutingError
import com.spark.network.extensions.toWaypoints
import com.spark.network.models.Waypoint
import com.spark.network.models.responses.ListResponse
import com.spark.network.models.whisper.Recommendation
import com.spark.network.models.whisper.SparklyRoute
import com.spark.network.modules.StoresModule
import hu.akarnokd.rxjava2.consumers.ObservableConsumers
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONArray
import spark.app.application.SparkApplication
import spark.app.background.database.DatabaseModule
import spark.app.background.database.wrappers.BadgeRepository
import spark.app.extensions.toHereType
import spark.app.extensions.toHereWayPoint
import spark.app.misc.SharedManager
import spark.app.pojos.local.routing.SparkRoute
import spark.app.routing.RouteError.CALC_ERROR
import spark.app.routing.RouteError.NONE
import spark.app.routing.RouteError.PARAMS_ERROR
import spark.app.routing.RouteError.SERVER_ERROR
import timber.log.Timber
import java.util.Calendar

class SparkHereRouteCalc(context: Context) : AbstractRouteCalculator() {
    /**
     * Source of the user's badge ids, which getStreetRoute sends along with each scored-route
     * request.
     */
    private val badgeRepository: BadgeRepository
    private val sparkStore = StoresModule.provideSparkStore()
    /**
     * Collects the getStreetRoute subscriptions; subscribeAutoDispose adds each one here.
     */
    private val compositeDisposable = CompositeDisposable()

    companion object {
        // Upper bound on points in one RoutePlan, start included; routeFromWaypoints trims the
        // waypoint list to fit it.
        const val MAX_HERE_POINTS = 128
    }

    init {
        val applicationContext = context.applicationContext
        // The repository is built from the application context, not from the context passed in.
        badgeRepository = DatabaseModule.getBadgeRepository(applicationContext)
    }

    override fun getStreetRoute(
        startPoint: Location?,
        destinationLocation: Location?,
        routeListener: (route: SparkRoute?, error: RouteError) -> Unit
    ) {
        // Both ends are required; a missing one is reported as PARAMS_ERROR without any network
        // call.
        if (destinationLocation == null || startPoint == null) {
            Timber.e("getStreetRoute: destinationLocation is NULL")
            routeListener(null, PARAMS_ERROR)
            return
        }

        // Reads the badge ids first, then uses them to request scored routes. The destination is
        // passed before the start, along with the current time in milliseconds, the user id and
        // the session id.
        ObservableConsumers.subscribeAutoDispose(badgeRepository.getAllUserBadgeIdsSingle()
                .flatMapObservable<ListResponse<SparklyRoute>> { badges: JSONArray ->
                    sparkStore.getSparklyRouteRequest(destinationLocation,
                            startPoint,
                            Calendar.getInstance().timeInMillis,
                            1.0,
                            badges, SharedManager.getInstance().userId,
                            SparkApplication.getSessionId().toString())
                }, compositeDisposable, { response ->
                    val sparklyRoutes = response.data

                    // An empty list means the server returned no route, which is reported as
                    // SERVER_ERROR.
                    if (sparklyRoutes.isEmpty()) {
                        routeListener(null, SERVER_ERROR)
                    } else {
                        // Only the first returned route is used. Its ring is converted from
                        // kilometres to metres, so 0.5 km becomes 500.0.
                        routeFromWaypoints(null,
                                sparklyRoutes[0].getFeatures().toWaypoints(),
                                startPoint,
                                destinationLocation,
                                sparklyRoutes[0].positiveScoreRingKm * 1000,
                                routeListener)
                    }
                }, {
                    // Any failure in the badge read or in the request also ends as SERVER_ERROR.
                    routeListener(null, SERVER_ERROR)
                })
    }

    override fun getFastestRoute(
        startPoint: Location?,
        destinationLocation: Location?,
        routeListener: (route: SparkRoute?, error: RouteError) -> Unit
    ) {
        if (destinationLocation == null || startPoint == null) {
            routeListener(null, PARAMS_ERROR)
            return
        }
        // Create the RouteOptions and set its transport mode & routing type.
        val routeOptions = RouteOptions()
        routeOptions.setTransportMode(RouteOptions.TransportMode.CAR)
        // Car plus FASTEST, with only the start and destination as STOP waypoints, so no scored
        // waypoints shape this route.
        routeOptions.setRouteType(RouteOptions.Type.FASTEST)

        // Set the route options
        val routePlan = RoutePlan()
        routePlan.setRouteOptions(routeOptions)

        // Define waypoints for the route
        val startPointLocation = RouteWaypoint(GeoCoordinate(startPoint.latitude, startPoint.longitude))
        startPointLocation.setWaypointType(RouteWaypoint.Type.STOP_WAYPOINT)
        val destination = RouteWaypoint(GeoCoordinate(destinationLocation.latitude, destinationLocation.longitude))
        destination.setWaypointType(RouteWaypoint.Type.STOP_WAYPOINT)
        routePlan.addWaypoint(startPointLocation)
        routePlan.addWaypoint(destination)

        // Trigger the route calculation,
        // results will be called back via the listener
        calculateRoute(originalRecommendation = null, destination = destinationLocation, routePlan = routePlan, routeListener = routeListener, ringInMeters = -1.0)

    }

    /**
     * Takes non-null locations, so unlike the other entry points it has no PARAMS_ERROR path.
     */
    override fun getPedestrianRoute(
        startPoint: Location,
        destinationLocation: Location,
        routeListener: (route: SparkRoute?, error: RouteError) -> Unit
    ) {
        // Create the RouteOptions and set its transport mode & routing type.
        val routeOptions = RouteOptions()
        // Differs from getFastestRoute only in the PEDESTRIAN transport mode; both pass a ring of
        // -1.0 to the result.
        routeOptions.setTransportMode(RouteOptions.TransportMode.PEDESTRIAN)
        routeOptions.setRouteType(RouteOptions.Type.FASTEST)

        // Set the route options
        val routePlan = RoutePlan()
        routePlan.setRouteOptions(routeOptions)

        // Define waypoints for the route

        val startPointLocation = RouteWaypoint(GeoCoordinate(startPoint.latitude, startPoint.longitude))
        startPointLocation.setWaypointType(RouteWaypoint.Type.STOP_WAYPOINT)
        val destination = RouteWaypoint(GeoCoordinate(destinationLocation.latitude, destinationLocation.longitude))
        destination.setWaypointType(RouteWaypoint.Type.STOP_WAYPOINT)
        routePlan.addWaypoint(startPointLocation)
        routePlan.addWaypoint(destination)

        // Trigger the route calculation,
        // results will be called back via the listener
        calculateRoute(originalRecommendation = null, destination = destinationLocation, routePlan = routePlan, routeListener = routeListener, ringInMeters = -1.0)
    }

    override fun routeFromWaypoints(
        originalRecommendation: Recommendation?,
        waypoints: List<Waypoint>?,
        startLocation: Location?,
        destLocation: Location?,
        ringInMeter: Double,
        routeListener: (route: SparkRoute?, error: RouteError) -> Unit
    ) {
        if (startLocation == null || destLocation == null) {
            Timber.e("getStreetRoute: destinationLocation is NULL")
            routeListener(null, PARAMS_ERROR)
            return
        }

        val routeWaypoints = mutableListOf<RouteWaypoint>()
        // The start is always the first point and always a STOP waypoint.
        routeWaypoints.add(RouteWaypoint(GeoCoordinate(startLocation.latitude, startLocation.longitude)).setWaypointType(RouteWaypoint.Type.STOP_WAYPOINT))

        // Without waypoints the plan runs straight from start to destination. With waypoints,
        // destLocation is not added and the route ends at the last kept waypoint.
        if (waypoints.isNullOrEmpty()) {
            routeWaypoints.add(RouteWaypoint(GeoCoordinate(destLocation.latitude, destLocation.longitude)).setWaypointType(RouteWaypoint.Type.STOP_WAYPOINT))
        } else {
            // HERE takes at most MAX_HERE_POINTS points including the start, so only the last waypoints are taken
            val keptCount = (MAX_HERE_POINTS - 1).coerceAtMost(waypoints.size)
            // Keeps the last keptCount waypoints. For example, 200 waypoints give keptCount 127 and
            // i from 73 to 199, so the plan holds 1 + 127 = 128 points.
            for (i in waypoints.size - keptCount until waypoints.size) {
                val wayPoint = waypoints[i]
                // The last kept waypoint is forced to STOP so the route terminates there; earlier
                // ones keep their own type, mapped by toHereType.
                val wayPointType = if (i == waypoints.size - 1) RouteWaypoint.Type.STOP_WAYPOINT else wayPoint.type.toHereType()
                if (routeWaypoints.size == MAX_HERE_POINTS) {
                    break
                }

                routeWaypoints.add(wayPoint.toHereWayPoint()
                        .setWaypointType(wayPointType))
            }
        }

        Timber.e("routeFromWaypoints: points: %d", routeWaypoints.size)
        val routePlan = RoutePlan()
        val routeOptions = RouteOptions()
        routeOptions.setTransportMode(RouteOptions.TransportMode.CAR)
        // Scored routes use SHORTEST, while the two direct paths use FASTEST.
        routeOptions.setRouteType(RouteOptions.Type.SHORTEST)
        routePlan.setRouteOptions(routeOptions)
        // Waypoint order in the plan follows the list, with the start first.
        for (point in routeWaypoints) {
            Timber.e("routeFromWaypoints: pointType: %s", if (point.waypointType == RouteWaypoint.Type.STOP_WAYPOINT) "STOP" else "VIA")
            routePlan.addWaypoint(point)
        }

        // Carries the recommendation and the ring through unchanged into the SparkRoute built on
        // success.
        calculateRoute(originalRecommendation, destLocation, routePlan, routeListener, ringInMeter)
    }

    /**
     * Shared final step of all three calculators. It returns at once, and the listener is called
     * later from the router's callback.
     */
    private fun calculateRoute(originalRecommendation: Recommendation?, destination: Location?, routePlan: RoutePlan, routeListener: (route: SparkRoute?, error: RouteError) -> Unit, ringInMeters: Double) {
        // A new CoreRouter is created for every request, so no router instance is shared between
        // calls.
        val coreRouter = CoreRouter()

        coreRouter.calculateRoute(routePlan, object : CoreRouter.Listener {
            override fun onProgress(i: Int) {
                // The calculation progress can be retrieved in this callback.
            }

            override fun onCalculateRouteFinished(list: List<RouteResult>, routingError: RoutingError) {
                /* Calculation is done. Let's handle the result */
                if (routingError != RoutingError.NONE) {
                    Timber.d("onCalculateRouteFinished ERROR")
                    // Any routing error other than NONE becomes CALC_ERROR with no route.
                    routeListener(null, CALC_ERROR)
                } else {
                    // Only the first RouteResult is taken, even when HERE returns several.
                    val route = list[0].route
                    // The SparkRoute bundles the HERE route with the destination, the ring in
                    // metres and the optional recommendation.
                    routeListener(SparkRoute(route, destination, ringInMeters, originalRecommendation), NONE)
                }
            }
        })
    }

}
