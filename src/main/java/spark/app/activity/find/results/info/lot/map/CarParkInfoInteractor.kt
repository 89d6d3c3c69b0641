/*
 * Fetches a car park image as a Bitmap, reporting through callbacks.
 */
package spark.app.activity.find.results.info.lot.map

import android.graphics.Bitmap

interface CarParkInfoInteractor {

    fun getCarParkImage(streetViewUrl: String,
                        success: (Bitmap) -> Unit,
                        error: (CharSequence) -> Unit)
}
