/*
 * Binds a car park results layout and relays traffic both ways between it and one
 * CarparkInfoViewListener. Button clicks, the discount checkbox, seek bar events and callbacks
 * from the embedded list and map components all go to that listener. Presenter-facing setters push
 * the same data into both the list and the map. Commands such as update, sort, discount and map
 * selection reach only the view the content ViewAnimator is currently showing. The ButterKnife
 * binding must run before the init block, and the component and seek bar callbacks expect
 * setListener to have been called.
 */
package spark.app.activity.find.results.info.lot.info

import android.graphics.PointF
import android.graphics.Rect
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import android.widget.ViewAnimator

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnCheckedChanged
import butterknife.OnClick
import butterknife.Unbinder

import com.spark.network.models.Place

import spark.app.activity.find.results.info.lot.info.CarParksInfoView.CarparkInfoViewListener
import spark.app.activity.find.results.info.views.CarParkAdapter.CarParkListener
import spark.app.activity.find.results.info.views.CarParkListView
import spark.app.activity.find.results.info.views.CarParkMapView
import spark.app.activity.find.results.info.views.CarParkMapView.CarParkMapViewListener
import spark.app.activity.find.results.info.views.CarParkView
import spark.app.parking.R
import spark.app.pojos.local.BoundingBox
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.annotations.SparkAnnotation
import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.utils.ParkingStringsGenerator

class CarParksInfoViewImpl(private val rootView: View) : CarParksInfoView,
        CarParkListener,
        OnSeekBarChangeListener,
        CarParkMapViewListener {
    /**
     * Always shows the opposite child index to vaContent; setDisplayType keeps the two in step.
     */
    @JvmField
    @BindView(R.id.carpark_switcher)
    var vaOptions: ViewAnimator? = null

    @JvmField
    @BindView(R.id.carpark_va_content)
    var vaContent: ViewAnimator? = null

    @JvmField
    @BindView(R.id.carpark_tv_duration)
    var tvDuration: TextView? = null

    @JvmField
    @BindView(R.id.carpark_sb_slider)
    var sbSorter: SeekBar? = null

    @JvmField
    @BindView(R.id.carpark_cb_discount)
    var cbDiscount: CheckBox? = null

    @JvmField
    @BindView(R.id.carpark_car_park_list_component)
    var carParkList: CarParkListView? = null

    @JvmField
    @BindView(R.id.carpark_car_park_component)
    var carParkMap: CarParkMapView? = null

    private val unbinder: Unbinder = ButterKnife.bind(this, rootView)
    private var listener: CarparkInfoViewListener? = null
    private val parkingStringsGenerator: ParkingStringsGenerator = ParkingStringsGenerator(rootView.context)
    override fun getRootView(): View {
        return rootView
    }

    override fun getViewState(): Bundle {
        return Bundle()
    }

    override fun setListener(listener: CarparkInfoViewListener) {
        this.listener = listener
    }

    override fun unbind() {
        unbinder.unbind()
    }

    /**
     * The button and checkbox handlers check for a listener first, so events before setListener
     * are dropped. The component and seek bar callbacks further down assume a listener is already
     * set.
     */
    @OnCheckedChanged(R.id.carpark_cb_discount)
    fun onDiscountCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        if (listener != null) {
            listener!!.onDiscountCheckedChanged(isChecked)
        }
    }

    @OnClick(R.id.carpark_btn_back)
    fun onBackButtonClick() {
        if (listener != null) {
            listener!!.onBackButtonClick()
        }
    }

    @OnClick(R.id.carpark_switch_display)
    fun onSwitchDisplayClick() {
        if (listener != null) {
            listener!!.onSwitchDisplayClick()
        }
    }

    @OnClick(R.id.carpark_cheapest)
    fun onCheapestClick() {
        if (listener != null) {
            listener!!.onCheapestClick()
        }
    }

    @OnClick(R.id.carpark_nearest)
    fun onNearestClick() {
        if (listener != null) {
            listener!!.onNearestClick()
        }
    }

    override fun isDiscountChecked(): Boolean {
        return cbDiscount!!.isChecked()
    }

    override fun setDiscountChecked(checked: Boolean) {
        cbDiscount!!.setChecked(checked)
    }

    /**
     * Type 0 shows content child 0 and options child 1. Any other value, such as 1 or 5, shows
     * content child 1 and options child 0.
     */
    override fun setDisplayType(type: Int) {
        vaOptions!!.setDisplayedChild(if (type == 0) 1 else 0)
        vaContent!!.setDisplayedChild(if (type == 0) 0 else 1)
    }

    /**
     * Multiplies before dividing so integer division does not lose the value. With max 200 and 25
     * percent, 200*25/100 gives 50, whereas 25/100 first would give 0.
     */
    override fun setSeekBarPercentage(percentage: Int) {
        sbSorter!!.progress = sbSorter!!.max * percentage / 100
    }

    override fun setSelectedAddress(selectedAddress: Place) {
        carParkList!!.setSelectedAddress(selectedAddress)
        carParkMap!!.setSelectedAddress(selectedAddress)
    }

    /**
     * The parameter is nullable, but the duration is dereferenced with !!, so callers must pass a
     * value. The label is the "now" title, a space, then the generated duration text, and the same
     * duration goes to both list and map.
     */
    override fun setParkingDuration(parkingDuration: ParkingDuration?) {
        val string = tvDuration!!.getContext().getString(R.string.search_address_screen_parking_time_duration_title_now)
        val s = string + " " + parkingStringsGenerator.getParkingDurationString(parkingDuration!!)
        tvDuration!!.setText(s)
        carParkList!!.setParkingDuration(parkingDuration)
        carParkMap!!.setParkingDuration(parkingDuration)
    }

    /**
     * Both components get the same list and location whatever is displayed, so switching display
     * type shows the same data.
     */
    override fun setCarParks(flowType: Int, carParks: List<CarParkParkingOption>, deviceLocation: Location?) {
        carParkList!!.setCarParks(flowType, carParks, deviceLocation)
        carParkMap!!.setCarParks(flowType, carParks, deviceLocation)
    }

    /**
     * Acts only on the displayed child. If that child is not a CarParkView, the safe cast yields
     * null and nothing happens.
     */
    override fun updateCarPark(carParkRoute: CarParkParkingOption) {
        val view = vaContent!!.currentView as? CarParkView
        view?.updateCarPark(carParkRoute)
    }

    override fun sortCarParks(sortType: Int) {
        val view = vaContent!!.currentView as? CarParkView
        view?.sortCarParks(sortType)
    }

    /**
     * The lambda captures the view found now, so that view is updated even if the displayed child
     * changes during the 200 ms delay.
     */
    override fun includeDiscount(included: Boolean) {
        val view = vaContent!!.currentView as? CarParkView
        if (view != null) {
            // Applied after a short delay on the currently shown view
            vaContent!!.getCurrentView().postDelayed({ view.includeDiscount(included) }, 200)
        }
    }

    /**
     * Takes effect only while the map is the displayed child. Otherwise the cast fails and the
     * call is skipped, as in setMapSelectedModel below.
     */
    override fun setMapLastItemPosition(position: Int) {
        val view = vaContent!!.currentView as? CarParkMapView
        view?.setLastItemPosition(position)
    }

    override fun setMapSelectedModel(modelId: String) {
        val view = vaContent!!.currentView as? CarParkMapView
        view?.setSelectedModel(modelId)
    }

    /**
     * Component and seek bar callbacks pass their arguments to the listener unchanged.
     */
    override fun onCarParkPressed(modelId: String, listType: Int) {
        listener!!.onCarParkPressed(modelId, listType)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        listener!!.onProgressChanged(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        listener!!.onStartTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        listener!!.onStopTrackingTouch(seekBar)
    }

    override fun onSortCarParks() {
        listener!!.onSortCarParks()
    }

    override fun onUpdateCarParksOnMap(parkingArray: List<SparkAnnotation>) {
        listener!!.onUpdateCarParksOnMap(parkingArray)
    }

    override fun focusMapOnBoundingBox(boundingBox: BoundingBox?, rect: Rect) {
        listener!!.focusMapOnBoundingBox(boundingBox, rect)
    }

    override fun changeCenterTransparentMap(center: PointF) {
        listener!!.changeCenterTransparentMap(center)
    }

    /**
     * Registers this object with both components and the seek bar, which sends their events
     * through the forwarding methods above.
     */
    init {
        carParkList!!.setCarParkListener(this)
        carParkMap!!.setCarParkListener(this)
        carParkMap!!.setCarParkMapViewListener(this)
        sbSorter!!.setOnSeekBarChangeListener(this)
    }
}
