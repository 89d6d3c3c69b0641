/*
 * Contract for showing a car park image at a given square size.
 */
package spark.app.activity.find.results.info.lot.image

import android.graphics.Bitmap

import spark.app.activity.MvpView

interface CarParkLogoView : MvpView {

    interface CarParkLogoViewListener {
    }

    fun setListener(listener: CarParkLogoViewListener)

    fun setCarParkImageSize(size: Int)
    fun setCarParkImage(image: Bitmap)

    fun unbind()
}
