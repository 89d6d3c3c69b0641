/*
 * Declares callback-based operations for confirming an on-street parking location. These are
 * finding nearby street polygons within a radius, resolving an address, listing parking sessions
 * and fetching an asset for an email and password. Results arrive through success lambdas. Errors
 * arrive through handlers typed as either message strings or SparkError.
 */
package spark.app.activity.opngo.on.street.confirm

import android.location.Location

import com.spark.network.models.Place
import com.spark.network.models.error.SparkError
import com.spark.network.models.geometry.OnStreetFeature
import com.spark.network.models.opngo.ParkingSession
import com.spark.network.models.opngo.data.OpngoAsset

interface ConfirmLocationInteractor {
    /**
     * errorHandler has no default here, so callers must pass it explicitly.
     */
    fun getNearbyPolygons(
        lat: Double, lon: Double, radius: Float,
        success: (List<OnStreetFeature>) -> Unit,
        errorHandler: (String) -> Unit
    )

    fun getAddressForLocation(
        location: Location,
        success: (Place) -> Unit,
        errorHandler: ((SparkError) -> Unit)? = null
    )

    /**
     * Both password and errorHandler may be null, the latter by default, so callers can omit error
     * handling here and in getOpngoAsset.
     */
    fun parkingList(
        email: String,
        password: String?,
        success: (List<ParkingSession>) -> Unit,
        errorHandler: ((String) -> Unit)? = null
    )

    fun getOpngoAsset(
        email: String,
        password: String?,
        assetOwnerUniqueId: String,
        partnerId: String?,
        success: (OpngoAsset) -> Unit,
        errorHandler: ((String) -> Unit)? = null
    )
}
