/*
 * Contract for a recommendation screen that shows either street-parking or car-park
 * recommendations for a chosen address and duration. It also exposes the car-park panel's bounds
 * and center so callers can fit the map around them. User actions go back through a single
 * listener that also receives every event from the embedded car-park and street-parking views.
 */
package spark.app.activity.find.results.info.recommendation

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect

import com.spark.network.models.Place

import spark.app.activity.MvpView
import spark.app.activity.find.results.info.views.RecommendedCarParkView
import spark.app.activity.find.results.info.views.RecommendedStreetParkingView
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.pojos.local.routing.ParkingOption
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.pojos.local.routing.SparklyParkingOption

interface RecommendationView : MvpView {

    fun showRecommendedStreetParking(
        flowType: Int,
        parkingOptions: ParkingOptions,
        address: Place,
        parkingDuration: ParkingDuration
    )

    fun showRecommendedCarPark(
        flowType: Int,
        option: ParkingOption,
        parkingDuration: ParkingDuration,
        isAssociatedWithStreetRecommendation: Boolean
    )

    fun showHint(showReminderHint: Boolean)

    fun setCarParkImage(bitmap: Bitmap?)
    fun getRecommendedCarParkFocusRect(): Rect
    fun getRecommendedCarParkViewCenter(): PointF
    fun animateDraggableContentUp()
    fun animateDraggableContentDown()
    /**
     * Passing null detaches the current listener.
     */
    fun setListener(listener: RecommendationViewListener?)
    fun unbind()

    /**
     * Inheriting both child view listener interfaces lets one implementation receive events from
     * the embedded car-park and street-parking views as well as this screen's own buttons.
     */
    interface RecommendationViewListener :
        RecommendedCarParkView.RecommendedCarParkViewListener,
        RecommendedStreetParkingView.RecommendedStreetParkingViewListener {

        fun onBackButtonClick()
        fun onUnrecommendedCarParksClick()
        fun onRecommendedCarParkShown(carParkParkingOption: CarParkParkingOption)
        fun onRecommendedStreetRouteClick(sparklyParkingOption: SparklyParkingOption)
    }
}
