/*
 * Shows the recommended car parks for a selected address as a list or on a map, and lets the user
 * reorder them by price, by distance or by a balance of both. The fragment owns the sort mode and
 * the display type and drives a CarParksInfoView. User actions come back through
 * CarparkInfoViewListener, and map work is forwarded to a parent fragment or activity through
 * CarParksInfoFragmentListener. When its view is created it decides whether the discount option is
 * shown, then asks the listener for a location. The car parks reach the view only once a location
 * result for REQUEST_CODE_LOCATION arrives, and a stored preference can switch the first sort
 * mode.
 */
package spark.app.activity.find.results.info.lot.info

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import com.spark.network.models.Place

import spark.app.activity.find.results.info.views.CarParkAdapter
import spark.app.background.database.RecommendationPriority
import spark.app.base.BaseFragment
import spark.app.base.ScreenTag
import spark.app.map.listeners.MapGesturesListener
import spark.app.map.spark.MapConfiguration
import spark.app.map.spark.MapUpdatingMode
import spark.app.misc.location.LocationConsumer
import spark.app.misc.location.LocationServicesManager
import spark.app.parking.R
import spark.app.pojos.local.BoundingBox
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.annotations.SparkAnnotation
import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.routing.RoutesGenerator

class CarParksInfoFragment(
        val flowType: Int,
        val selectedAddress: Place,
        val parkingDuration: ParkingDuration,
        val parkingOptions: ParkingOptions
) : BaseFragment(), CarParksInfoView.CarparkInfoViewListener, LocationServicesManager.LocationAvailableListener, LocationServicesManager.LocationUnavailableListener, SeekBar.OnSeekBarChangeListener, CarParkAdapter.CarParkListener, RoutesGenerator.CarParkRouteUpdateSuccessListener, MapGesturesListener.AnnotationSelectedListener {
    override val screenTag = ScreenTag.CAR_PARK_INFO_FRAGMENT

    /**
     * Created on first use, which needs the fragment to be attached to an activity.
     */
    private val carParksInfoInteractor: CarParksInfoInteractor by lazy { CarParksInfoInteractorImpl(activity!!.application) }

    /**
     * Set in onCreateView and cleared in onDestroyView; the asynchronous callbacks use safe calls,
     * so they do nothing once the view is gone.
     */
    private var carParksInfoView: CarParksInfoView? = null

    /**
     * Resolved in onAttach; every request to the map side goes through it.
     */
    private var listener: CarParksInfoFragmentListener? = null

    // Sorting codes: 1 cheapest, 2 closest, 3 ideal, 4 cheapest (other flows), 5 cheapest with discount
    private var curComparator = 3

    /**
     * Either CONTENT_LIST or CONTENT_MAP, flipped by onSwitchDisplayClick.
     */
    private var curType = CONTENT_LIST

    /**
     * The map does not update on its own and starts centred on the selected address.
     */
    override val mapConfiguration = super.mapConfiguration.setMapUpdatingMode(MapUpdatingMode.NONE).setMapCenter(selectedAddress.location)

    interface CarParksInfoFragmentListener : LocationConsumer {
        fun showCarParkFromList(routeModel: CarParkParkingOption)
        fun removeAllParkingLotAnnotation()
        fun onUpdateCarParksOnMap(carParks: List<SparkAnnotation>)
        fun focusMapOnBoundingBox(boundingBox: BoundingBox?, rect: Rect)
        fun changeCenterTransparentMap(center: PointF)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the interface wins over the activity; if neither does,
        // attaching fails with ClassCastException.
        listener = when {
            parentFragment is CarParksInfoFragmentListener -> parentFragment as CarParksInfoFragmentListener
            activity is CarParksInfoFragmentListener -> activity as CarParksInfoFragmentListener
            else -> throw ClassCastException("$parentFragment must implement CarParksInfoFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_car_parks_info, parent, false)
        carParksInfoView = CarParksInfoViewImpl(rootView)
        carParksInfoView?.setListener(this)
        return rootView
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // Flow 3 never shows the discount row. Other flows show it pre-checked only when at least
        // one car park passes checkOpngoBookingAvailable, which also sets each car park's optimal
        // price.
        if (flowType != 3) {
            val carParkList = parkingOptions.parkingLotRecommendations
            if (checkOpngoBookingAvailable(parkingDuration, carParkList)) {
                carParksInfoView!!.setDiscountChecked(true)
            } else {
                rootView.findViewById<View>(R.id.carpark_ll_discount).visibility = View.GONE
            }
        } else {
            rootView.findViewById<View>(R.id.carpark_ll_discount).visibility = View.GONE
        }

        carParksInfoView!!.setParkingDuration(parkingDuration)
        carParksInfoView!!.setSelectedAddress(selectedAddress)
        // The answer comes back through onLocationAvailable or onLocationUnavailable, which fill
        // the view with car parks.
        listener!!.onLocationRequired(REQUEST_CODE_LOCATION)
    }

    override fun onDestroyView() {
        // Unbinding before the reference is dropped leaves later callbacks with a null view.
        carParksInfoView!!.unbind()
        carParksInfoView = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        carParksInfoView!!.setDisplayType(curType)

        // The stored preference is applied only on first creation, not after a state restore. Its
        // value is parsed as an integer and compared with RecommendationPriority ordinals; any
        // other value keeps the starting ideal sort.
        if (savedInstanceState == null) {
            carParksInfoInteractor.getRecommendationPriorityPreference { preference ->
                if (preference == null) return@getRecommendationPriorityPreference
                carParksInfoView?.apply {
                    val recommendationPriority = Integer.parseInt(preference.value!!)
                    when {
                        recommendationPriority == RecommendationPriority.CHEAPEST.ordinal -> {
                            setCheapestMood()
                        }
                        recommendationPriority == RecommendationPriority.CLOSEST.ordinal -> {
                            setSeekBarPercentage(100)
                            sortLists(2)
                        }
                    }
                }
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // The track is split into thirds with integer division, and the thumb snaps to 0, 50 or
        // 100. With max 100, progress 20 is below 33 and gives cheapest, 40 is below 66 and gives
        // ideal, and 80 gives closest.
        if (seekBar.progress < seekBar.max / 3) {
            setCheapestMood()
        } else if (seekBar.progress < seekBar.max * 2 / 3) {
            carParksInfoView!!.setSeekBarPercentage(50)
            sortLists(3)
        } else {
            carParksInfoView!!.setSeekBarPercentage(100)
            sortLists(2)
        }
    }

    override fun onCarParkPressed(modelId: String, listType: Int) {
        // Ids unknown to parkingOptions are ignored; a found option is cast to
        // CarParkParkingOption before it is shown. listType is not used.
        if (parkingOptions.getById(modelId) == null) return
        listener!!.showCarParkFromList(parkingOptions.getById(modelId) as CarParkParkingOption)
    }

    override fun onAnnotationSelected(annotation: SparkAnnotation) {
        carParksInfoView?.setMapSelectedModel(annotation.modelId)
    }

    override fun onDiscountCheckedChanged(isChecked: Boolean) {
        carParksInfoView!!.includeDiscount(isChecked)
        // Only switches between the plain and the discount cheapest codes; any other sort mode is
        // left as it is.
        when {
            isChecked && curComparator == 1 -> sortLists(5)
            !isChecked && curComparator == 5 -> sortLists(1)
        }
    }

    override fun onBackButtonClick() {
        activity?.onBackPressed()
    }

    override fun onCheapestClick() {
        setCheapestMood()
    }

    override fun onNearestClick() {
        carParksInfoView!!.setSeekBarPercentage(100)
        sortLists(2)
    }

    override fun onSwitchDisplayClick() {
        // The event records the display being switched to, so it is worked out before curType
        // flips.
        lytics.logEvent(
                "RESULTS_CAR_PARKS_SWITCHED_DISPLAY",
                "NEW_DISPLAY", if (curType == CONTENT_LIST) "MAP" else "LIST"
        )
        if (curType == CONTENT_LIST) {
            curType = CONTENT_MAP
        } else {
            curType = CONTENT_LIST
        }
        carParksInfoView!!.setDisplayType(curType)
        // Called directly rather than through sortLists, whose guard would skip an unchanged sort
        // mode, so the new display gets its items sorted.
        carParksInfoView!!.sortCarParks(curComparator)
    }

    override fun onSortCarParks() {
        // The view reports a re-sort here, and the existing lot annotations are removed from the
        // map.
        listener!!.removeAllParkingLotAnnotation()
    }

    /**
     * This method and the next two pass the view's map requests straight to the listener.
     */
    override fun onUpdateCarParksOnMap(carParks: List<SparkAnnotation>) {
        listener!!.onUpdateCarParksOnMap(carParks)
    }

    override fun focusMapOnBoundingBox(boundingBox: BoundingBox?, rect: Rect) {
        listener!!.focusMapOnBoundingBox(boundingBox, rect)
    }

    override fun changeCenterTransparentMap(center: PointF) {
        listener!!.changeCenterTransparentMap(center)
    }

    override fun onCarParkRouteUpdated(carParkParkingOption: CarParkParkingOption) {
        carParksInfoView?.updateCarPark(carParkParkingOption)
    }

    override fun onLocationAvailable(requestCode: Int, location: Location) {
        // Results for other request codes are ignored.
        if (requestCode == REQUEST_CODE_LOCATION) {
            carParksInfoView?.setCarParks(
                    flowType,
                    parkingOptions.parkingLotRecommendations,
                    location
            )
            // The stored priority may have been read before the car parks were set.
            carParksInfoView?.sortCarParks(curComparator)
        }
    }

    override fun onLocationUnavailable(requestCode: Int) {
        if (requestCode == REQUEST_CODE_LOCATION) {
            // Without a location the car parks are still shown, with a null device location.
            carParksInfoView?.setCarParks(
                    flowType,
                    parkingOptions.parkingLotRecommendations,
                    null
            )
            carParksInfoView?.sortCarParks(curComparator)
        }
    }

    private fun setCheapestMood() {
        carParksInfoView!!.setSeekBarPercentage(0)
        // Flows 1 and 2 choose between the plain and the discount cheapest codes from the checkbox
        // state; every other flow uses code 4.
        if (flowType != 2 && flowType != 1) {
            sortLists(4)
        } else {
            sortLists(if (carParksInfoView!!.isDiscountChecked()) 5 else 1)
        }
    }

    private fun sortLists(comparatorType: Int) {
        // Repeating the current mode does nothing, so there is no reset and no analytics event.
        if (curComparator == comparatorType) return
        curComparator = comparatorType
        // The map position goes back to the first item because the order is about to change.
        carParksInfoView!!.setMapLastItemPosition(0)
        carParksInfoView!!.sortCarParks(comparatorType)
        // Codes 1, 4 and 5 are all logged as CHEAPEST.
        val typeString: String = when (comparatorType) {
            1 -> "CHEAPEST"
            2 -> "CLOSEST"
            3 -> "IDEAL"
            4 -> "CHEAPEST"
            5 -> "CHEAPEST"
            else -> ""
        }
        lytics.logEvent("RESULTS_CAR_PARKS_SORTING_MODE_CHANGED", "STATE", typeString)
    }

    /**
     * Check whether Opngo booking is relevant in current conditions
     */
    private fun checkOpngoBookingAvailable(parkingDuration: ParkingDuration?, carParkList: List<CarParkParkingOption>): Boolean {
        // Flow 1 measures from now; other flows measure from the planned start time, so
        // parkingDuration must be non-null there.
        val currentTime = if (flowType == 1) System.currentTimeMillis() else parkingDuration!!.startTime
        // 61 minutes from now
        val maxLeavingTime = System.currentTimeMillis() + 3660000
        var atLeastOneCarparkSuites = false

        // The loop visits every car park even after a match, because setOptimalPrice has to run on
        // each of them.
        for (carPark in carParkList) {
            //Check optimal price
            val eta = (carPark.parking.carToLotEtaMinutes * 60 * 1000).toLong()
            carPark.setOptimalPrice(currentTime, eta)
            //Check duration
            if (!atLeastOneCarparkSuites && carPark.isBookingRelevant && maxLeavingTime < (currentTime + eta))
                atLeastOneCarparkSuites = true
        }
        return atLeastOneCarparkSuites
    }

    companion object {
        /**
         * These values are passed to setDisplayType.
         */
        private const val CONTENT_LIST = 0
        private const val CONTENT_MAP = 1
        // Request code of this screen's location request
        private const val REQUEST_CODE_LOCATION = 742
    }
}
