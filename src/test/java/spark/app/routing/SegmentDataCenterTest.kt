package spark.app.routing

import android.app.Application
import android.location.Location
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.models.street.StreetsInfo
import com.spark.network.modules.NetModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The street data around the driver, as the server sends it, matched to the driver's position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SegmentDataCenterTest {

    /** Three east-west streets of about 150 m, about 110 m apart, one partition each. */
    private fun streets(): StreetsInfo {
        val features = listOf(48.852, 48.851, 48.850).joinToString(",") { latitude ->
            val line = """{"type":"LineString","coordinates":[[2.350,$latitude],[2.352,$latitude]]}"""
            """{"type":"Feature","geometry":$line,"properties":{"segment_partitions":[
                {"type":"Feature","geometry":$line,"properties":{}}]}}"""
        }
        return NetModule.getGsonInstance().fromJson("""{"type":"FeatureCollection","features":[$features]}""", StreetsInfo::class.java)
    }

    private fun position(latitude: Double, longitude: Double, bearing: Float) = Location("").apply {
        this.latitude = latitude
        this.longitude = longitude
        this.bearing = bearing
    }

    @Test
    fun findsThePartitionOfTheStreetTheDriverIsOn() {
        val dataCenter = SegmentDataCenter(RuntimeEnvironment.getApplication())
        assertNull(dataCenter.nearestDirectedPartition)

        dataCenter.onSuccess(ObjectResponse("ok", 200, "object", streets(), 3))
        // Driving east on the middle street, a little north of its line
        dataCenter.updateLocation(position(48.85102, 2.3513, 90f))

        val partition = dataCenter.nearestDirectedPartition
        assertEquals(48.851, partition!!.firstPosition!!.latitude, 1e-9)
        assertEquals(48.851, partition.segmentFeature!!.geometry.coordinates[0]!!.latitude, 1e-9)
    }
}
