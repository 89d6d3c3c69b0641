/*
 * Fragment that shows street-parking information for a selected address. On creation it resolves a
 * host listener and fills its layout through a StreetInfoView. If the options hold a street
 * recommendation, it sends a "focused" postback and hands the options to an embedded
 * street-parking view; otherwise it only centers the map on the address. Taps, route drawing and
 * map-follow requests from both views are relayed to the host, and the host reference is cleared
 * in onDestroy.
 */
package spark.app.activity.find.results.info.street

import android.graphics.PointF
import android.graphics.Rect
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.spark.network.models.Place

import spark.app.activity.find.results.info.views.RecommendedStreetParkingView
import spark.app.base.BaseFragment
import spark.app.base.ScreenTag
import spark.app.map.listeners.MapGesturesListener
import spark.app.map.spark.MapConfiguration
import spark.app.map.spark.MapUpdatingMode
import spark.app.misc.PostbackManager
import spark.app.misc.SparkSingletonModule
import spark.app.parking.R
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.pojos.local.routing.SparklyParkingOption
import spark.app.utils.ShareUtils

class StreetInfoFragment(
    private val fromRecommendation: Boolean,
    val flowType: Int,
    val selectedAddress: Place,
    val parkingDuration: ParkingDuration,
    val parkingOptions: ParkingOptions
) : BaseFragment(),
    StreetInfoView.StreetInfoViewListener,
    MapGesturesListener.SingleTapListener,
    RecommendedStreetParkingView.RecommendedStreetParkingViewListener {

    override val screenTag: ScreenTag = ScreenTag.STREET_PARKING_INFO_FRAGMENT
    /**
     * Built from the base configuration with map updating turned off and the center on the
     * selected address. The click handlers below pass this same object to the host to restore that
     * view of the map.
     */
    override val mapConfiguration: MapConfiguration = super.mapConfiguration
        .setMapUpdatingMode(MapUpdatingMode.NONE)
        .setMapCenter(selectedAddress.location)

    private lateinit var postbackManager: PostbackManager

    /**
     * Set in onCreate and cleared in onDestroy; the street-parking relays use ?. so they do
     * nothing once it is cleared.
     */
    private var listener: StreetInfoFragmentListener? = null
    private var streetInfoView: StreetInfoView? = null
    private var streetParkingComponent: RecommendedStreetParkingView? = null

    interface StreetInfoFragmentListener {
        fun updateMapConfiguration(mc: MapConfiguration)

        fun parkOnStreet(sparklyRoute: SparklyParkingOption, carPark: CarParkParkingOption?)
        fun clearAllMapOverlays()
        fun centerMapAroundPosition(position: Location?, animated: Boolean)
        fun drawStreetRoute(
            sparkRoute: SparklyParkingOption, mapCenterInTransparentView: Rect, isAdjustMap: Boolean,
            isNeedToClearAll: Boolean, shortestRouteFocus: Boolean, lineWidth: Int
        )

        fun showCarParksList()
        fun changeCenterTransparentMap(newCenter: PointF)
        fun changeLocationFollow(isFollowOnLocationChange: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A parent fragment that implements the interface wins over the activity. If neither
        // implements it, creation fails with ClassCastException.
        listener = if (parentFragment is StreetInfoFragmentListener) {
            parentFragment as StreetInfoFragmentListener
        } else if (activity is StreetInfoFragmentListener) {
            activity as StreetInfoFragmentListener
        } else {
            throw ClassCastException("$context must implement StreetInfoFragmentListener")
        }

        // Needs the fragment to be attached, since the activity is dereferenced with !!.
        postbackManager = SparkSingletonModule.providePostbackManager(activity!!.application)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_street_info, container, false)

        // The wrapper is released in onDestroyView, so it exists only while the view does.
        streetInfoView = StreetInfoViewImpl(view, parkingOptions)
        streetInfoView?.setListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no street recommendation there is no route to show, so the map is just centered on
        // the address with animation.
        if (parkingOptions.streetRecommendation == null) {
            listener!!.centerMapAroundPosition(selectedAddress.location, true)
        } else {
            postbackManager.append(parkingOptions.streetRecommendation.getTimeline("focused"))
            streetInfoView!!.showStreetRoute()
            // The component is looked up only in this branch, so it stays null when there is no
            // recommendation, and every later call on it uses ?.
            streetParkingComponent = view.findViewById(R.id.street_info_street_parking)
            streetParkingComponent?.setListener(this)
            streetParkingComponent?.init(
                flowType,
                parkingOptions,
                selectedAddress,
                fromRecommendation,
                parkingDuration
            )
            streetParkingComponent?.setSelectedAddress(selectedAddress)
        }
    }

    override fun onDestroyView() {
        // Unbind runs before the reference is dropped. The !! relies on onCreateView having run
        // first.
        streetInfoView!!.unbind()
        streetInfoView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        listener = null
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * StreetInfoViewListener
     */
    override fun onBackButtonClick() {
        activity!!.onBackPressed()
    }

    /**
     * The host switches to the car-park list before the map overlays are cleared, and then the
     * analytics event is logged.
     */
    override fun onCarParksListClick() {
        listener!!.showCarParksList()
        listener!!.clearAllMapOverlays()

        lytics.logEvent("RESULTS_NO_SPARKLY_SHOW_CAR_PARKS")
    }

    override fun onIsLikelyToFindParkingClick() {
        // Re-applies this fragment's configuration so the map returns to the selected address
        // without auto-updating.
        listener!!.updateMapConfiguration(mapConfiguration)
    }

    override fun onAddressClick() {
        listener!!.updateMapConfiguration(mapConfiguration)
    }

    /**
     * RecommendedStreetParkingViewListener
     */
    override fun changeLocationFollow(isFollowOnLocationChange: Boolean) {
        // Each RecommendedStreetParkingView callback here is passed to the host unchanged.
        listener?.changeLocationFollow(isFollowOnLocationChange)
    }

    override fun changeCenterTransparentMap(newCenter: PointF) {
        listener?.changeCenterTransparentMap(newCenter)
    }

    override fun drawStreetRoute(
        sparkRoute: SparklyParkingOption,
        rect: Rect,
        isAdjustMap: Boolean,
        isNeedToClearAll: Boolean,
        shortestRouteFocus: Boolean,
        lineWidth: Int
    ) {
        listener?.drawStreetRoute(
            sparkRoute,
            rect,
            isAdjustMap,
            isNeedToClearAll,
            shortestRouteFocus,
            lineWidth
        )
    }

    override fun onShareSparklyRouteClick() {
        // Sharing happens only for a valid location, but the analytics event is logged either way.
        if (selectedAddress.isLocationValid()) {
            ShareUtils.shareIntent(context, selectedAddress.location)
        }

        lytics.logEvent("RESULTS_SHARED_SPARKLY")
    }

    override fun onSparklyGoClick() {
        // No car park goes with this choice, so the second argument is null.
        listener?.parkOnStreet(parkingOptions.streetRecommendation, null)
    }

    override fun onSingleTap(fingerPressLocation: PointF) {
        // Does nothing after onDestroyView because the view reference is null by then. The
        // animation is posted to the UI thread whichever thread delivers the tap.
        streetInfoView?.let {
            activity!!.runOnUiThread {
                it.animateDraggableContentDown()
            }
        }
    }
}
