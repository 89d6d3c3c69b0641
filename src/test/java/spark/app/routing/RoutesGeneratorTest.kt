package spark.app.routing

import android.app.Application
import android.location.Location
import android.os.Looper
import com.spark.network.models.geometry.Geometry
import com.spark.network.models.geometry.SparklyFeature
import com.spark.network.models.geometry.SparklyFeatureProperties
import com.spark.network.models.whisper.SparklyRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.pojos.local.routing.SparkRoute
import spark.app.pojos.local.routing.SparklyParkingOption

/**
 * Routes asked for as the screens ask for them, computed by the HERE stand-in's router (straight
 * legs, 40 km/h by car, 5 km/h on foot), as the app then shows them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoutesGeneratorTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    private val start = location(48.8500, 2.3500)
    // 1001 m north of the start
    private val north = location(48.8590, 2.3500)

    private fun location(latitude: Double, longitude: Double) = Location("").apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    private fun waypoint(at: Location, type: String) =
        SparklyFeature("Feature", Geometry("Point", listOf(at)), SparklyFeatureProperties(viaPointType = type))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun streetRouteGoesThroughTheServerWaypointsAndSplitsWhereTheRingStarts() {
        // Start -> 1001 m north -> 219 m east -> 167 m south; the destination lies in between, and
        // the ring of 300 m around it begins about 615 m up the first leg.
        val east = location(48.8590, 2.3530)
        val south = location(48.8575, 2.3530)
        val destination = location(48.8580, 2.3515)
        val sparkly = SparklyRoute(
            features = listOf(waypoint(north, "STOP_WAYPOINT"), waypoint(east, "VIA_WAYPOINT"), waypoint(south, "VIA_WAYPOINT")),
            positiveScoreRingKm = 0.3
        )
        var option: SparklyParkingOption? = null

        RoutesGenerator(context).getStreetRoute(context, sparkly, start, destination, { option = it }, { fail("no street route") })
        idle()

        assertNotNull(option)
        // The first leg is the direct trip (90 s), the two others the sparkly one (20 s + 15 s).
        assertEquals(125, option!!.etaInSeconds)
        assertTrue(option!!.hasStreetRoute())
        assertEquals(615.0, option!!.shortestRouteLength, 20.0)
        assertEquals(start.latitude, option!!.firstPosition!!.latitude, 1e-9)
        // The sparkly part: the rest of the first leg, the second leg and the third.
        assertEquals(760.0, option!!.lengthInMeters - option!!.shortestRouteLength, 25.0)
    }

    @Test
    fun carParkRouteIsTheFastestCarRouteToTheCarPark() {
        var option: CarParkParkingOption? = null

        RoutesGenerator(context).getCarParkRoute(context, "lot-7", start, north, { option = it }, { fail("no car park route") })
        idle()

        assertNotNull(option)
        assertEquals("lot-7", option!!.parkingID)
        // 1001 m at 40 km/h
        assertEquals(90, option!!.etaInSeconds)
        assertEquals(0, option!!.route.sparklyRoute.size)
    }

    @Test
    fun pedestrianRouteTakesWalkingTime() {
        var route: SparkRoute? = null

        RoutesGenerator(context).getPedestrianRoutes(start, north, object : RoutesGenerator.PedestrianRouteUpdateSuccessListener {
            override fun onPedestrianRouteUpdated(sparkRoute: SparkRoute) {
                route = sparkRoute
            }
        })
        idle()

        assertNotNull(route)
        // 1001 m at 5 km/h
        assertEquals(721, route!!.totalDurationInSeconds)
        // The drawn route runs to the last geometry point (the destination).
        assertEquals(1001.0, route!!.directLengthInMeters, 25.0)
        assertTrue(route!!.mapProviderRoute is com.here.android.mpa.routing.Route)
    }
}
