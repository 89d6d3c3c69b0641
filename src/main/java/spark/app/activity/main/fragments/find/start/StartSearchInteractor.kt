/*
 * Contract for fetching a static map bitmap asynchronously, cancelling it, and telling whether a
 * fetch is still outstanding.
 */
package spark.app.activity.main.fragments.find.start

import android.graphics.Bitmap

import com.spark.network.models.error.SparkError

interface StartSearchInteractor {

    var isStaticMapRequestRunning: Boolean

    fun getStaticMap(
        zoom: Int,
        lat: Double,
        lon: Double,
        width: Int,
        height: Int,
        successListener: ((Bitmap) -> Unit),
        errorListener: ((SparkError) -> Unit)? = null
    )

    fun cancelGetStaticMap()
}
