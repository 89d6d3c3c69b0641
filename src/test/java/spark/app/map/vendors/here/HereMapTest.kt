/*
 * Exercises HereMap inside a bare AppCompat activity: centring on a location, fitting a bounding
 * box into a screen rectangle, and finding which drawn on-street polygon contains a point. setUp
 * builds the activity, adds the map to its content view and idles one second so the map's init
 * callback sets initialised before any test runs. Positions are read back through currentRegion
 * and getFeaturePropertiesForCoordinate.
 */
package spark.app.map.vendors.here

import android.app.Application
import android.graphics.Color
import android.graphics.Rect
import android.location.Location
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.spark.network.models.geometry.OnStreetFeatureProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import spark.app.pojos.local.BoundingBox

/**
 * The HERE map as the screens drive it, over the SDK stand-in (a map that draws nothing and
 * projects by Web Mercator).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HereMapTest {

    /**
     * The theme is set before super.onCreate because AppCompatActivity needs an AppCompat theme
     * once its window is set up.
     */
    class MapActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    private lateinit var map: HereMap
    /**
     * Set by the init callback passed to HereMap; centresOnALocation checks that setUp saw it.
     */
    private var initialised = false

    private fun location(latitude: Double, longitude: Double) = Location("").apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    // A second lets the fragment be added and its view laid out.
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        // The map is added to the activity's content view; the second callback does nothing.
        map = HereMap(activity, android.R.id.content, { initialised = true }, { })
        idle()
    }

    @Test
    fun centresOnALocation() {
        assertTrue(initialised)
        val paris = location(48.8566, 2.3522)

        map.centerMapAroundPosition(paris, false)

        // The region's centre must match the requested position to 1e-9 degrees, so the centring
        // adds no offset.
        assertEquals(48.8566, map.currentRegion.center.latitude, 1e-9)
        assertEquals(2.3522, map.currentRegion.center.longitude, 1e-9)
        // The zoom set at init
        assertEquals(15.0, map.currentRegion.zoomLevel, 1e-9)
    }

    @Test
    fun focusOnABoxPutsItsMiddleInTheMiddleOfTheRectangle() {
        // Two corner updates make the box span 48.85–48.86 and 2.35–2.36, whose middle is 48.855,
        // 2.355.
        val box = BoundingBox.newInstance()
        box.updateLocation(location(48.8500, 2.3500))
        box.updateLocation(location(48.8600, 2.3600))

        // A 400 px square around the point the map's centre is drawn at
        val center = map.centerTransparentMap
        map.focusOnRectAndBoundingBox(box, Rect(center.x.toInt() - 200, center.y.toInt() - 200, center.x.toInt() + 200, center.y.toInt() + 200))

        val middle = map.currentRegion
        // The zoom is only bounded loosely; the check is that the box's middle maps to the
        // rectangle's middle within 1e-4 degrees.
        assertTrue(middle.zoomLevel > 10 && middle.zoomLevel < 20)
        assertEquals(48.8550, middle.center.latitude, 1e-4)
        assertEquals(2.3550, middle.center.longitude, 1e-4)
    }

    @Test
    fun findsTheStreetPolygonUnderALocation() {
        val inside = OnStreetFeatureProperties(nameEn = "Rue de Rivoli")
        val other = OnStreetFeatureProperties(nameEn = "Quai du Louvre")
        // Two 0.01° squares are drawn, one at 48.00–48.01 and one at 48.02–48.03, with a 0.01° gap
        // between them.
        map.drawOnStreetPolygons(listOf(location(48.0, 2.0), location(48.0, 2.01), location(48.01, 2.01), location(48.01, 2.0)), inside, Color.RED)
        map.drawOnStreetPolygons(listOf(location(48.02, 2.0), location(48.02, 2.01), location(48.03, 2.01), location(48.03, 2.0)), other, Color.BLUE)

        // assertSame proves the lookup returns the properties object given when drawing, not a
        // copy.
        assertSame(inside, map.getFeaturePropertiesForCoordinate(location(48.005, 2.005)))
        assertSame(other, map.getFeaturePropertiesForCoordinate(location(48.025, 2.001)))
        // A point at 48.015 lies in the gap between the two squares, so no polygon matches and
        // null is returned.
        assertNull(map.getFeaturePropertiesForCoordinate(location(48.015, 2.005)))
    }
}
