/*
 * Sets the contract between the car-park info fragment and its view. The fragment pushes data and
 * sort state in through the setters. The view reports clicks, seek-bar stops, adapter events and
 * map requests back through CarparkInfoViewListener.
 */
package spark.app.activity.find.results.info.lot.info

import android.graphics.PointF
import android.graphics.Rect
import android.location.Location
import android.widget.SeekBar

import com.spark.network.models.Place

import spark.app.activity.MvpView
import spark.app.activity.find.results.info.views.CarParkAdapter
import spark.app.activity.find.results.info.views.CarParkView
import spark.app.pojos.local.BoundingBox
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.annotations.SparkAnnotation
import spark.app.pojos.local.routing.CarParkParkingOption

interface CarParksInfoView : MvpView, CarParkView {
    fun setListener(listener: CarparkInfoViewListener)
    fun unbind()

    /**
     * The fragment resets this to 0 before each change of sort mode.
     */
    fun setMapLastItemPosition(position: Int)
    fun setDisplayType(type: Int)
    /**
     * The fragment passes only 0, 50 or 100.
     */
    fun setSeekBarPercentage(percentage: Int)
    fun setParkingDuration(parkingDuration: ParkingDuration?)
    fun setSelectedAddress(selectedAddress: Place)
    /**
     * deviceLocation is null when no location could be obtained.
     */
    fun setCarParks(flowType: Int, carParks: List<CarParkParkingOption>, deviceLocation: Location?)
    fun isDiscountChecked(): Boolean
    fun setDiscountChecked(checked: Boolean)
    fun setMapSelectedModel(modelId: String)

    /**
     * Extends the adapter and seek-bar listeners, so a single implementer receives all of the
     * view's events.
     */
    interface CarparkInfoViewListener : CarParkAdapter.CarParkListener, SeekBar.OnSeekBarChangeListener {
        fun onCheapestClick()
        fun onNearestClick()
        fun onSwitchDisplayClick()
        fun onBackButtonClick()
        fun onDiscountCheckedChanged(isChecked: Boolean)
        fun onSortCarParks()
        fun onUpdateCarParksOnMap(carParks: List<SparkAnnotation>)
        fun focusMapOnBoundingBox(boundingBox: BoundingBox?, rect: Rect)
        fun changeCenterTransparentMap(center: PointF)
    }
}
