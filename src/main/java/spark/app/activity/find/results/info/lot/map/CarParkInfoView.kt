/*
 * Declares the view contract that CarParkInfoFragment drives. The fragment pushes details, button
 * state and the image into it, reads the card's size and screen position to compute the map
 * padding, and receives clicks through CarParkInfoViewListener.
 */
package spark.app.activity.find.results.info.lot.map

import android.graphics.Bitmap
import android.view.ViewTreeObserver

import androidx.appcompat.widget.AppCompatImageView

import spark.app.activity.MvpView
import spark.app.activity.find.results.info.views.CarParkDetailsView
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.pojos.local.routing.SparkRoute

interface CarParkInfoView : MvpView {

    fun setListener(listener: CarParkInfoViewListener)

    fun getCardWidth(): Int

    /**
     * Fills the array passed in with the x and y screen coordinates.
     */
    fun getCardLocationOnScreen(location: IntArray)

    fun setCarMapImage(bitmap: Bitmap)

    fun setCarParkImageVisibility(visibility: Int)

    fun setCarParkImageShadowBackground()

    fun getCarParkImageView(): AppCompatImageView

    fun setGoButtonText(text: CharSequence)

    /**
     * CarParkInfoFragment uses this to defer work until layout sizes are known.
     */
    fun addOnDrawListener(listener: ViewTreeObserver.OnDrawListener?)

    fun setGoButtonEnabled(isEnabled: Boolean)

    fun setGoButtonBackground(colorRes: Int)

    fun addCarParkDetailsView(parkingOption: CarParkParkingOption,
                              parkingDuration: ParkingDuration?,
                              isFromRecommendation: Boolean)

    fun updateSparklyRoute(parkingRoute: SparkRoute)

    fun unbind()

    fun getBackButtonHeight(): Int

    /**
     * This extends the details view's listener, so one implementer handles both the details view's
     * events and this view's clicks.
     */
    interface CarParkInfoViewListener : CarParkDetailsView.CarParkDetailsViewListener {

        fun onBackButtonClick()

        fun onCarParkImageClick()

        fun onGoClick()
    }
}
