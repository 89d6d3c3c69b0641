/*
 * Tests KDTreeWrapper over a two-dimensional KDTree of street partitions parsed from GeoJSON by
 * the app's Gson. Four parallel east-west streets lie about 110 m apart. getNearest from a
 * position is expected to return them nearest first. The count is expected to start at the number
 * given to the constructor and to drop with updateNearestNeighbourAmount. A wrapper with no data
 * is expected to return null.
 */
package spark.app.routing

import android.app.Application
import android.location.Location
import com.spark.network.models.geometry.SegmentPartitionFeature
import com.spark.network.modules.NetModule
import net.sf.javaml.core.kdtree.KDTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Street partitions kept by their midpoints, looked up from the driver's position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KDTreeWrapperTest {

    /** An east-west street of about 150 m at the latitude. */
    private fun street(latitude: Double): SegmentPartitionFeature = NetModule.getGsonInstance().fromJson(
        """{"type":"Feature","geometry":{"type":"LineString","coordinates":[[2.350,$latitude],[2.352,$latitude]]},"properties":{}}""",
        SegmentPartitionFeature::class.java
    )

    private fun position(latitude: Double, longitude: Double) = Location("").apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    @Test
    fun nearestPartitionsComeNearestFirst() {
        // Streets about 110 m apart, north to south
        val streets = listOf(street(48.853), street(48.852), street(48.851), street(48.850))
        // The second argument is the data size, which the first test expects as the number of
        // neighbours returned.
        val wrapper = KDTreeWrapper(KDTree(2), streets.size)
        // Inserted out of order, so the result's order can only come from distance.
        listOf(streets[2], streets[0], streets[3], streets[1]).forEach { wrapper.insertPartition(it) }

        // On the second street, a little to the south: all 4 (the data size)
        val nearest = wrapper.getNearest(position(48.8518, 2.3511))

        // From 48.8518: 48.852 is 0.0002° (about 22 m) north, 48.851 is about 89 m south, 48.853
        // about 133 m and 48.850 about 200 m away. The 2.3511 longitude lies about 7 m from every
        // midpoint.
        assertEquals(listOf(streets[1], streets[2], streets[0], streets[3]), nearest.toList())
    }

    @Test
    fun theNeighbourAmountCapsTheAnswer() {
        val streets = listOf(street(48.853), street(48.852), street(48.851), street(48.850))
        val wrapper = KDTreeWrapper(KDTree(2), streets.size)
        streets.forEach { wrapper.insertPartition(it) }
        // Lowered from 4 to 1, so only the single nearest partition should come back.
        wrapper.updateNearestNeighbourAmount(1)

        // 48.8499 lies just south of the southernmost street, so streets[3] is the one neighbour.
        assertEquals(listOf(streets[3]), wrapper.getNearest(position(48.8499, 2.3511)).toList())
        // An empty wrapper with an amount of 0 gives null, not an empty list.
        assertNull(KDTreeWrapper(KDTree(2), 0).getNearest(position(48.85, 2.35)))
    }
}
