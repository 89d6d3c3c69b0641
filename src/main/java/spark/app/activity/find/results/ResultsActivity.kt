/*
 * Shows parking search results on a map and hands a chosen route on to navigation. startActivity
 * puts flow type, duration and address into intent extras but passes the parking options through a
 * one-shot in-memory holder, and onCreate reads all of them back. Once the map reports it is
 * ready, a ParkingInfoFragment is created. That fragment then drives the map through this
 * activity's listener callbacks, most of which forward straight to the map. Location requests from
 * the fragment go through LocationServicesManager and their results come back to the fragment,
 * while the last-known-location request made here also recentres the map.
 */
package spark.app.activity.find.results

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.graphics.Rect
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater

import com.spark.network.models.Place
import com.spark.network.models.lot.ParkingLot

import spark.app.activity.find.results.info.ParkingInfoFragment
import spark.app.activity.navigation.NavigationActivity
import spark.app.base.BaseFragmentManagerActivity
import spark.app.base.ScreenTag
import spark.app.map.listeners.MapGesturesListener
import spark.app.map.listeners.SparkMapInitializationSucceededListener
import spark.app.map.spark.MapConfiguration
import spark.app.map.spark.SparkAbstractMap
import spark.app.misc.PostbackManager
import spark.app.misc.SparkSingletonModule
import spark.app.misc.location.LocationServicesManager
import spark.app.parking.R
import spark.app.pojos.local.BoundingBox
import spark.app.pojos.local.NavigationEvent
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.annotations.SparkAnnotation
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.pojos.local.routing.SparkRoute
import spark.app.pojos.local.routing.SparklyParkingOption

import timber.log.Timber

class ResultsActivity :
    BaseFragmentManagerActivity(),
    SparkMapInitializationSucceededListener,
    ResultsView.ResultsViewListener,
    ParkingInfoFragment.ParkingInfoFragmentListener,
    LocationServicesManager.LocationAvailableListener,
    LocationServicesManager.LocationUnavailableListener,
    MapGesturesListener.SingleTapListener {

  /**
   * Filled in onCreate from the holder or the saved bundle; it is the only value written to the
   * saved state, while the other three are read from the intent again on recreation.
   */
  private lateinit var parkingOptions: ParkingOptions
  private var resultsView: ResultsView? = null
  private lateinit var map: SparkAbstractMap
  private var parkingInfoFragment: ParkingInfoFragment? = null
  private lateinit var parkingDuration: ParkingDuration
  private lateinit var selectedAddress: Place
  private var flowType: Int = 0

  /**
   * Created on first use, which is the first back press or leave hint that sends a postback.
   */
  private val postbackManager: PostbackManager by lazy {
    SparkSingletonModule.providePostbackManager(application)
  }

  private val locationServicesManager: LocationServicesManager by lazy {
    LocationServicesManager(this)
  }

  override val containerId: Int get() {
    return R.id.map_layout_root
  }

  override val fragmentTags: Array<ScreenTag> get() {
    return arrayOf(ScreenTag.PARKING_INFO_FRAGMENT)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_map)
    resultsView = ResultsViewImpl(LayoutInflater.from(this), null, this)
    resultsView?.setListener(this)
    map = SparkAbstractMap.init(this, R.id.view_group_map, this)
    map.setSingleTapListener(this)

    // options handed over by startActivity take precedence over the saved state
    parkingOptions =
        if (ParkingOptionsHolder.hasData()) ParkingOptionsHolder.data!! else
          savedInstanceState!!.getParcelable<ParkingOptions>(PARAM_PARKING_OPTIONS)!!
    // Falls back to 0 when the extra is absent.
    flowType = intent.getIntExtra(PARAM_FLOW_TYPE, 0)
    // Both extras must be present or the !! throws; startActivity always puts them.
    parkingDuration = intent.getParcelableExtra<ParkingDuration>(PARAM_PARKING_DURATION)!!
    selectedAddress = intent.getParcelableExtra<Place>(PARAM_SELECTED_ADDRESS)!!
  }

  public override fun onSaveInstanceState(savedInstanceState: Bundle) {
    super.onSaveInstanceState(savedInstanceState)
    // Clearing drops whatever super saved, so a recreated activity restores only the options, and
    // the fragment is built again in onMapInitSucceeded.
    savedInstanceState.clear()
    savedInstanceState.putParcelable(PARAM_PARKING_OPTIONS, parkingOptions)
  }

  override fun onResume() {
    super.onResume()
    map.onResume()
  }

  override fun onPause() {
    // The map is paused and destroyed before super runs, mirroring onResume where it resumes after
    // super.
    map.onPause()
    super.onPause()
  }

  override fun getScreenTag() = ScreenTag.RESULTS

  override fun onDestroy() {
    map.onDestroy()
    super.onDestroy()
  }

  override fun onUserLeaveHint() {
    Timber.e("onUserLeaveHint")
    // A postback with null is sent whenever the user leaves, here and on a back press that closes
    // the screen.
    postbackManager.send(null)
    super.onUserLeaveHint()
  }

  override fun onBackPressed() {
    // The fragment gets the back press first. A null fragment also gives a result other than true,
    // so before the fragment exists back closes the activity directly.
    if (parkingInfoFragment?.onBackPressed() != true) {
      postbackManager.send(null)
      super.onBackPressed()
    }
  }

  /**
   * The fragment is created only after map init because its configuration is applied to the map
   * immediately; with no centre, the last-known location fills it in later through
   * onLocationAvailable.
   */
  override fun onMapInitSucceeded() {
    val parkingInfoFragment = showParkingInfoFragment()
    val mapConfiguration = parkingInfoFragment.mapConfiguration
    map.updateMapConfiguration(mapConfiguration)

    if (mapConfiguration.mapCenter == null) {
      locationServicesManager.getLastKnownLocation(GET_LAST_LOCATION_REQUEST_CODE, this)
    }

    map.setCenterTransparentIfLandscape(this)
  }

  /**
   * Each call builds a new fragment and removes existing lot annotations first, so markers from an
   * earlier fragment do not remain; the new fragment receives annotation selections.
   */
  private fun showParkingInfoFragment(): ParkingInfoFragment {
    parkingInfoFragment = ParkingInfoFragment(flowType, parkingOptions, selectedAddress,
        parkingDuration)
    map.removeAllParkingLotAnnotation()
    map.setAnnotationSelectedListener(parkingInfoFragment)
    addChildFragment(parkingInfoFragment!!, false)

    return parkingInfoFragment!!
  }

  override fun startNavigation(
      routeToNavigate: SparkRoute,
      destParkingLot: ParkingLot?,
      parkingLots: List<ParkingLot>
  ) {
    // Copied into an ArrayList because NavigationEvent takes one while the listener hands over a
    // List.
    val parkingLotList = ArrayList<ParkingLot>()
    parkingLotList.addAll(parkingLots)

    val navigationEvent =
        NavigationEvent(
            routeToNavigate, destParkingLot, parkingLotList, selectedAddress, parkingDuration)
    NavigationActivity.startActivity(this, navigationEvent, parkingOptions)
    // Finishing means a back press in navigation does not return to these results.
    finish()
  }

  override fun addCarParkAnnotation(annotation: SparkAnnotation) {
    map.drawCarParkAnnotation(annotation)
  }

  override fun drawDestinationAnnotation(destination: Location) {
    map.drawDestinationAnnotation(destination)
  }

  override fun removeAllParkingLotAnnotation() {
    map.removeAllParkingLotAnnotation()
  }

  override fun clearAllMapOverlays() {
    map.clearAllOverlays()
  }

  override fun focusMapOnBoundingBox(boundingBox: BoundingBox?, rect: Rect) {
    // Calls arriving before map init are dropped rather than queued; the route drawing below
    // follows the same rule.
    if (map.isMapInit) map.focusOnRectAndBoundingBox(boundingBox, rect)
  }

  override fun changeCenterTransparentMap(center: PointF) {
    map.changeCenterTransparentMap(center)
  }

  override fun centerMapAroundPosition(coordinate: Location?, animated: Boolean) {
    // A null coordinate leaves the map where it is.
    coordinate?.let { map.centerMapAroundPosition(it, animated) }
  }

  override fun updateMapConfiguration(mapConfiguration: MapConfiguration) {
    map.updateMapConfiguration(mapConfiguration)
  }

  override fun changeLocationFollow(follow: Boolean) {
    map.changeLocationFollow(follow)
  }

  override fun drawStreetRoute(
      sparkRoute: SparklyParkingOption,
      rect: Rect,
      isAdjustMap: Boolean,
      isNeedToClearAll: Boolean,
      shortestRouteFocus: Boolean,
      lineWidth: Int
  ) {
    if (map.isMapInit)
        map.drawStreetRoute(
            sparkRoute,
            rect,
            isAdjustMap,
            isNeedToClearAll,
            shortestRouteFocus,
            lineWidth)
  }

  override fun onSingleTap(point: PointF) {
    // Taps before the fragment exists are ignored.
    parkingInfoFragment?.onSingleTap(point)
  }

  override fun onLocationAvailable(requestCode: Int, location: Location) {
    // Only the answer to the request from onMapInitSucceeded writes the location into the
    // fragment's map configuration as its centre. Every result, including that one, is still
    // passed on to the fragment.
    if (requestCode == GET_LAST_LOCATION_REQUEST_CODE) {
      parkingInfoFragment?.let {
        val mapConfig = it.mapConfiguration
        mapConfig.mapCenter = location
        map.updateMapConfiguration(mapConfig)
      }
    }

    parkingInfoFragment?.onLocationAvailable(requestCode, location)
  }

  override fun onLocationUnavailable(requestCode: Int) {
    parkingInfoFragment?.onLocationUnavailable(requestCode)
  }

  override fun onLocationRequired(requestCode: Int) {
    // The fragment picks the request code, and the answer arrives through this activity's
    // available and unavailable callbacks.
    locationServicesManager.getLastKnownLocation(requestCode, this, this)
  }

  companion object {

    // hands the parking options over to the next instance without putting them in the intent
    private enum class ParkingOptionsHolder {
      /**
       * The single constant acts as a process-wide slot. It lives only in memory, so after the
       * process is recreated it is empty and onCreate falls back to the saved bundle.
       */
      INSTANCE;

      var parkingOptions: ParkingOptions? = null

      companion object {
        fun hasData(): Boolean {
          return INSTANCE.parkingOptions != null
        }

        // reading the data also clears it
        var data: ParkingOptions?
          set(value) {
            INSTANCE.parkingOptions = value
          }
          get() {
            // Read-and-clear: startActivity stores the options, the first onCreate reads them and
            // hasData turns false, so later recreations use the bundle instead.
            val data = INSTANCE.parkingOptions
            INSTANCE.parkingOptions = null
            return data
          }
      }
    }

    /**
     * Distinguishes this activity's own location request from those the fragment makes through
     * onLocationRequired.
     */
    private const val GET_LAST_LOCATION_REQUEST_CODE = 741

    /**
     * Keys shared by the intent extras and the saved-state bundle.
     */
    const val PARAM_PARKING_OPTIONS = "ParkingOptions"
    const val PARAM_PARKING_DURATION = "ParkingDuration"
    const val PARAM_FLOW_TYPE = "FlowType"
    const val PARAM_SELECTED_ADDRESS = "SelectedAddress"

    var not_the_driver: Boolean = false

    @JvmStatic
    fun startActivity(
        context: Context,
        flowType: Int,
        parkingOptions: ParkingOptions,
        parkingDuration: ParkingDuration,
        selectedAddress: Place
    ) {
      val intent = Intent(context, ResultsActivity::class.java)
      // The options go through the holder, not the intent, unlike the other three values.
      ParkingOptionsHolder.data = parkingOptions
      intent.putExtra(PARAM_FLOW_TYPE, flowType)
      intent.putExtra(PARAM_PARKING_DURATION, parkingDuration)
      intent.putExtra(PARAM_SELECTED_ADDRESS, selectedAddress)
      context.startActivity(intent)
    }
  }
}
