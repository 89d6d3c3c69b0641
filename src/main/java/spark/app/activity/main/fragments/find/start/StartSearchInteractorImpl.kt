/*
 * Adapts SparkStore's callback-based static map call to StartSearchInteractor. It raises the
 * running flag before issuing the request. Each of the three store callbacks clears the flag
 * before notifying. Both error and failure go to the optional errorListener, and a failure message
 * is wrapped into a SparkError.
 */
package spark.app.activity.main.fragments.find.start

import android.graphics.Bitmap

import com.spark.network.SparkCallback
import com.spark.network.models.error.SparkError
import com.spark.network.modules.StoresModule
import com.spark.network.stores.SparkStore

class StartSearchInteractorImpl : StartSearchInteractor {

    override var isStaticMapRequestRunning: Boolean = false

    private val sparkStore: SparkStore = StoresModule.provideSparkStore()

    override fun getStaticMap(
        zoom: Int,
        lat: Double,
        lon: Double,
        width: Int,
        height: Int,
        successListener: ((Bitmap) -> Unit),
        errorListener: ((SparkError) -> Unit)?
    ) {
        isStaticMapRequestRunning = true

        // The store takes the callback first and zoom last, so the argument order differs from
        // this method's own parameters.
        sparkStore.getStaticMap(object : SparkCallback<Bitmap> {
            override fun onSuccess(result: Bitmap) {
                isStaticMapRequestRunning = false
                successListener(result)
            }

            override fun onError(error: SparkError) {
                isStaticMapRequestRunning = false
                errorListener?.invoke(error)
            }

            override fun onFailure(message: String?) {
                isStaticMapRequestRunning = false
                errorListener?.invoke(SparkError(message))
            }
        }, lat, lon, width, height, zoom)
    }

    override fun cancelGetStaticMap() {
        sparkStore.cancelGetStaticMap()
    }
}
