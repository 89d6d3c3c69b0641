/*
 * Shows parking results as one inner screen at a time inside a child container: a recommendation,
 * a street route, a list of car parks, a single car park or an enlarged car park logo.
 * onViewCreated picks the first screen from the parking options and flow type. Callbacks from the
 * child fragments then swap screens, and every later screen is added to the child back stack so
 * onBackPressed can pop it. Map requests from children go up to a listener taken from the parent
 * fragment or activity in onAttach, while taps, annotation selections and location results from
 * the host are passed down to the child fields that are set. Navigation start, booking and
 * postback analytics are also handled here.
 */
package spark.app.activity.find.results.info

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.transition.Fade
import com.spark.network.models.Place
import com.spark.network.models.lot.OwnerId
import com.spark.network.models.lot.ParkingLot
import com.spark.network.models.opngo.OpngoUser
import com.spark.network.models.opngo.ParkingSession
import spark.app.activity.find.results.info.lot.image.CarParkLogoFragment
import spark.app.activity.find.results.info.lot.image.CarParkLogoTransition
import spark.app.activity.find.results.info.lot.info.CarParksInfoFragment
import spark.app.activity.find.results.info.lot.map.CarParkInfoFragment
import spark.app.activity.find.results.info.recommendation.RecommendationFragment
import spark.app.activity.find.results.info.street.StreetInfoFragment
import spark.app.activity.opngo.account.sign.up.resume.OpngoContinueRegistrationActivity
import spark.app.activity.opngo.account.unsigned.OpngoUnsignedActivity
import spark.app.activity.opngo.reservation.details.ReservationDetailsActivity
import spark.app.base.BaseFragmentManagerFragment
import spark.app.base.ScreenTag
import spark.app.debug.ToastDebugCenter
import spark.app.dialog.OpngoDialog
import spark.app.map.listeners.MapGesturesListener
import spark.app.map.spark.MapConfiguration
import spark.app.map.spark.SparkAbstractMap
import spark.app.misc.PostbackManager
import spark.app.misc.SparkSingletonModule
import spark.app.misc.location.LocationConsumer
import spark.app.misc.location.LocationServicesManager
import spark.app.parking.R
import spark.app.pojos.local.BoundingBox
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.annotations.SparkAnnotation
import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.pojos.local.routing.SparkRoute
import spark.app.pojos.local.routing.SparklyParkingOption
import spark.app.utils.delegates.Once

/**
 * Parking Info fragment
 */

class ParkingInfoFragment(
        val flowType: Int,
        val parkingOptions: ParkingOptions,
        val selectedAddress: Place,
        val parkingDuration: ParkingDuration
) : BaseFragmentManagerFragment(R.id.parking_info_inner_frag, arrayOf(ScreenTag.CAR_PARK_IMAGE_FRAGMENT))
        ,ParkingInfoView.ParkingInfoViewListener
        ,LocationServicesManager.LocationAvailableListener, LocationServicesManager.LocationUnavailableListener
        ,RecommendationFragment.RecommendationFragmentListener
        ,StreetInfoFragment.StreetInfoFragmentListener
        ,CarParkInfoFragment.CarParkInfoFragmentListener
        ,CarParksInfoFragment.CarParksInfoFragmentListener
        ,MapGesturesListener.AnnotationSelectedListener
        ,MapGesturesListener.SingleTapListener{

    // Tag this screen reports to the base fragment machinery.
    override val screenTag: ScreenTag = ScreenTag.PARKING_INFO_FRAGMENT

    // Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
    // view.
    private var parkingInfoView: ParkingInfoView? = null

    /**
     * Listener that is guaranteed to be one of the elements in the hierarchy.
     * It is either parent fragment or activity
     */
    private var listener : ParkingInfoFragmentListener? = null

    // Set only when the options hold a recommended option; onSingleTap forwards to it only while
    // it is visible.
    private var recommendationFragment : RecommendationFragment? = null
    // Reassigned on every showCarParksList call, so annotation selections and location results go
    // to the most recently created list.
    private var carParkFragment : CarParksInfoFragment? by Once()
    // Written both on the initial street screen and in showStreetRoute; onSingleTap checks
    // visibility before forwarding.
    private var streetInfoFragment : StreetInfoFragment? by Once()

    // Contract the host must meet for all map work; it extends LocationConsumer so
    // onLocationRequired can be passed up.
    interface ParkingInfoFragmentListener : LocationConsumer {
        fun addCarParkAnnotation(annotation: SparkAnnotation)

        fun centerMapAroundPosition(coordinate: Location?, animated: Boolean)

        fun startNavigation(routeToNavigate: SparkRoute, destParkingLot: ParkingLot?, parkingLots : List<ParkingLot>)

        fun focusMapOnBoundingBox(boundingBox: BoundingBox?, rect: Rect)

        fun clearAllMapOverlays()

        fun drawStreetRoute(sparkRoute: SparklyParkingOption, rect: Rect, isAdjustMap: Boolean, isNeedToClearAll: Boolean, shortestRouteFocus: Boolean, lineWidth: Int)

        fun removeAllParkingLotAnnotation()
        /**
         * Changes center of map
         */
        fun changeCenterTransparentMap(center: PointF)

        /**
         * Marks destination annotation on map
         */
        fun drawDestinationAnnotation(destination: Location)

        fun changeLocationFollow(b: Boolean)

        fun updateMapConfiguration(mapConfiguration: MapConfiguration)
    }

    // Looks at the parent fragment first and then the activity, and throws if neither implements
    // the listener, so every later listener!! relies on attachment having succeeded.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (parentFragment is ParkingInfoFragmentListener) {
            parentFragment as ParkingInfoFragmentListener
        } else if (activity is ParkingInfoFragmentListener) {
            activity as ParkingInfoFragmentListener
        } else throw RuntimeException("$context must implement ParkingInfoFragmentListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before parkOnStreet or parkInCarPark, which send through this lateinit field;
        // it needs the activity to be non-null.
        postbackManager = SparkSingletonModule.providePostbackManager(activity!!.application)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_parking_info, container, false)

        // The view wrapper gets this fragment as its callback target.
        parkingInfoView = ParkingInfoViewImpl(view, this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recommendationOption = parkingOptions.recommendedParkingOption
        // A recommended option wins over flowType. Otherwise flowType 1 or 2 shows the street
        // route, 3 shows the car park list, and any other value adds no child. None of these go on
        // the back stack, so each is the root screen.
        if(recommendationOption != null && recommendationOption.isRecommended) {
            recommendationFragment = RecommendationFragment(flowType, parkingOptions, selectedAddress, parkingDuration)
            replaceChildFragment(recommendationFragment!!, false)
        } else {
            when(flowType) {
                1, 2 -> {
                    // Requires the selected address to have a location.
                    listener!!.drawDestinationAnnotation(selectedAddress.location!!)

                    val streetRouteInfoFragment = StreetInfoFragment(false, flowType, selectedAddress, parkingDuration, parkingOptions)
                    streetInfoFragment = streetRouteInfoFragment
                    replaceChildFragment(streetRouteInfoFragment, false)
                }
                3 -> {
                    showCarParksList(false)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Unbinds before dropping the reference, so the wrapper lets go of the layout it was built
        // on.
        parkingInfoView!!.unbind()
        parkingInfoView = null
        super.onDestroyView()
    }

    private lateinit var postbackManager: PostbackManager
    // Gathers the lots of all recommendations, skipping those without a parking, and clears lot
    // annotations before the host starts navigating.
    private fun startNavigation(navigationRoute: SparkRoute, destCarPark: ParkingLot?) {
        val parkingLots = parkingOptions.parkingLotRecommendations.mapNotNull { r -> r.parking }
        listener!!.removeAllParkingLotAnnotation()
        listener!!.startNavigation(navigationRoute, destCarPark, parkingLots)
    }

    /**
     * Display list of car parks
     */
    private fun showCarParksList(isAddtoBackStack : Boolean) {
        // A new list instance is built each time and becomes the target for annotation and
        // location callbacks.
        carParkFragment = CarParksInfoFragment(flowType, selectedAddress, parkingDuration, parkingOptions)
        replaceChildFragment(carParkFragment!!, isAddtoBackStack)
    }

    // The public entry pushes onto the back stack, so back returns to whichever child was shown
    // before.
    override fun showCarParksList() {
        showCarParksList(true)
    }

    /**
     * Pops the inner back stack; returns false when the back press is not handled here
     */
    override fun onBackPressed(): Boolean {
        // containerId is the inner frame given to the base constructor. When any child is present,
        // lot annotations are removed first, even when the method then returns false.
        val currentFragment = childFragmentManager.findFragmentById(containerId)
        return if(currentFragment != null) {
            listener!!.removeAllParkingLotAnnotation()
            when {
                // The logo and single-car-park screens are always pushed with the back stack, so
                // popping returns to the screen below.
                currentFragment is CarParkLogoFragment -> {
                    childFragmentManager.popBackStack()
                    true
                }
                currentFragment is CarParkInfoFragment -> {
                    childFragmentManager.popBackStack()
                    true
                }
                currentFragment is StreetInfoFragment -> {
                    // When the back stack is empty, the street fragment was added as the root in
                    // onViewCreated, so there is nothing to pop and the host handles the back
                    // press.
                    if (childFragmentManager.backStackEntryCount == 0) {
                        listener!!.clearAllMapOverlays()
                        false
                    } else {
                        listener!!.clearAllMapOverlays()
                        childFragmentManager.popBackStack()
                        true
                    }
                }
                // Clears overlays and pops, yet returns false so the host still handles the back
                // press.
                currentFragment is RecommendationFragment -> {
                    listener!!.clearAllMapOverlays()
                    childFragmentManager.popBackStack()
                    false
                }
                currentFragment is CarParksInfoFragment -> {
                    // The list is popped only when something is on the stack. Example: flowType 3
                    // root list, count 0, returns false; a list opened through showCarParksList()
                    // has count 1 or more, pops and returns true.
                    val canPop = childFragmentManager.backStackEntryCount >= 1
                    if(canPop) {
                        childFragmentManager.popBackStack()
                    }
                    canPop
                }
                else -> false
            }
        } else false
    }

    // Like the other one-line overrides below, passes the child's map request to the host listener
    // unchanged.
    override fun centerMapAroundPosition(location: Location?, animated: Boolean) {
        listener!!.centerMapAroundPosition(location, animated)
    }

    override fun clearAllMapOverlays() {
        listener!!.clearAllMapOverlays()
    }

    override fun drawStreetRoute(sparkRoute: SparklyParkingOption, rect: Rect, isAdjustMap: Boolean, isNeedToClearAll: Boolean, shortestRouteFocus: Boolean, lineWidth: Int ) {
        listener!!.drawStreetRoute(sparkRoute, rect, isAdjustMap, isNeedToClearAll, shortestRouteFocus, lineWidth)
    }

    override fun updateMapConfiguration(mapConfiguration: MapConfiguration) {
        listener!!.updateMapConfiguration(mapConfiguration)
    }

    // Only car park options whose lot is owned by OPNGO go on; an unknown id, a non-car-park
    // option or another owner returns without any action.
    override fun bookParking(modelId: String) {
        val reservation = parkingOptions.getById(modelId) as? CarParkParkingOption?

        if(reservation != null) {
            if(reservation.parking.ownerId != OwnerId.OPNGO)
                return

            val parking = reservation.parking
            val chargingPointId = reservation.parkingID
            val startTime = parkingDuration.startTime
            val endTime = parkingDuration.endTime
            val vehicle = OpngoUser.instance.getDefaultVehicle()
            // Builds the session from the chosen lot, its parking id, the requested time window
            // and the user's default vehicle.
            val parkingSession = ParkingSession(parking, chargingPointId, startTime, endTime, vehicle)

            // Users at registration stage 5 book; other registered users go to continue
            // registration; everyone else goes to the unsigned screen.
            if(OpngoUser.instance.getRegistrationStage() == 5) {
                // Takes the provider-app path only when the access modes contain "BT" and none of
                // "OD", "VOUC" or "QR". Example: ["BT"] shows the dialog, while ["BT", "QR"] opens
                // reservation details.
                if(parkingSession.getAccessModes().contains("BT") && !(parkingSession.getAccessModes().contains("OD")) && !(parkingSession.getAccessModes().contains("VOUC")) && !(parkingSession.getAccessModes().contains("QR"))) {
                    // Opens the provider app by package name; when no launch intent exists it
                    // falls back to the market details page. NEW_TASK is added so the app starts
                    // in its own task.
                    val navigateToProviderApp = {
                        var intent = context!!.packageManager.getLaunchIntentForPackage("com.opngo.live")
                        if (intent == null) {
                            intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("market://details?id=" + "com.opngo.live")
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        lytics.logEvent("OPNGO_REFERRAL")
                        context!!.startActivity(intent)
                    }
                    // The dialog is given the navigation lambda to run; the styling calls below
                    // only set texts, colours and layers.
                    val continueDialog = OpngoDialog(context, navigateToProviderApp)
                    continueDialog.setPositiveText(getString(R.string.alert_go_to_provider_app_first_act_btn))
                                    .setNegativeText(getString(R.string.alert_go_to_provider_app_second_act_btn))
                                    .setMessageText(getString(R.string.alert_go_to_provider_app_subtitle))
                                    .setTopImageRes(R.drawable.opngo_logo_loading_payment)
                                    .setPositiveBackLayers(1)
                                    .setContainerBackLayers(1)
                                    .setBackRadius(20)
                                    .setNegativeTextColor(android.R.color.white)
                                    .setMessageColor(android.R.color.white)
                                    .setContainerColor(R.color.opngo_navigation_bar_color)
                                    .setNegativeColor(R.color.opngo_navigation_bar_color)
                                    .setPositiveColor(R.color.color_back_16)
                    continueDialog.show()
                } else {
                    // Hands the session, selected address and full options to the reservation
                    // details screen through extras.
                    val intent = Intent(context, ReservationDetailsActivity::class.java)
                    intent.putExtra("OpngoAddType", 2)
                    intent.putExtra("SelectedAddress", selectedAddress)
                    intent.putExtra("Reservation", parkingSession)
                    intent.putExtra("ParkingOptions", parkingOptions)
                    startActivity(intent)
                }
            } else if(OpngoUser.instance.isRegistered()) {
                startActivity(Intent(activity, OpngoContinueRegistrationActivity::class.java))
            } else {
                startActivity(Intent(activity, OpngoUnsignedActivity::class.java))
            }
        }
    }

    // Pushes onto the back stack, so onBackPressed's street branch finds at least one entry and
    // pops instead of returning false.
    override fun showStreetRoute(fromRecommendation: Boolean) {
        listener!!.removeAllParkingLotAnnotation()
        listener!!.drawDestinationAnnotation(selectedAddress.location!!)
        streetInfoFragment = StreetInfoFragment(fromRecommendation, flowType, selectedAddress, parkingDuration, parkingOptions)
        replaceChildFragment(streetInfoFragment!!, true)
    }

    override fun parkOnStreet(sparklyRoute: SparklyParkingOption, carPark: CarParkParkingOption?) {
        // Converts seconds to hours and metres to kilometres as strings. Example: etaInSeconds
        // 5400 gives "1.5", and lengthInMeters 2500 gives "2.5".
        val params = hashMapOf("eta" to  "${sparklyRoute.etaInSeconds / 3600.0}",
                "distance" to "${sparklyRoute.lengthInMeters / 1000.0}")
        postbackManager.send(sparklyRoute.getTimeline("navigated", params))
        ToastDebugCenter.debugToast(context!!, "Street navigation", true)
        // Street parking has no destination lot, so null is passed.
        startNavigation(sparklyRoute.route, null)
    }

    override fun parkInCarPark(parkingOption: CarParkParkingOption)  {

        // This local map shadows the fragment's context property inside the method. Distance is
        // added only when a route exists, yet the navigation call below requires the route to be
        // non-null.
        val context = hashMapOf("eta" to "${parkingOption.etaInSeconds / 3600.0}")
        if(parkingOption.route != null)
            context["distance"] = "${parkingOption.route!!.totalLengthInMeters / 1000.0}"
        postbackManager.send(parkingOption.getTimeline("navigated", context))

        startNavigation(parkingOption.route!!, parkingOption.parking)
    }

    override fun focusMapOnBoundingBox(boundingBox: BoundingBox?, rect: Rect) {
        listener!!.focusMapOnBoundingBox(boundingBox, rect)
    }

    override fun changeCenterTransparentMap(center: PointF) {
        listener!!.changeCenterTransparentMap(center)
    }

    override fun showCarParkImage(sharedElement: View, imageBitmap: Bitmap) {
        // The same transition name ties the tapped view to the logo fragment.
        val transitionName = getString(R.string.carpark_transition_name)
        // Uses the width of this fragment's view, so it must be called while the view exists.
        val carParkLogoFragment = CarParkLogoFragment(imageBitmap, view!!.width)
        // Below Lollipop the logo is pushed with a plain replace and no shared-element transition.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            replaceChildFragment(carParkLogoFragment, true)
        } else {
            val exitFragment = childFragmentManager.findFragmentById(containerId)
            // The screen being covered fades back in over 300 ms when the logo is popped.
            exitFragment?.reenterTransition = Fade().setDuration(300L)

            // The custom transition animates the shared image both in and back out.
            carParkLogoFragment.sharedElementEnterTransition = CarParkLogoTransition()
            carParkLogoFragment.sharedElementReturnTransition = CarParkLogoTransition()
            carParkLogoFragment.returnTransition = Fade().setDuration(300L)

            replaceChildFragmentWithSharedElement(carParkLogoFragment, true, sharedElement, transitionName)
        }
    }

    override fun drawDestinationAnnotation(destination: Location) {
        listener!!.drawDestinationAnnotation(destination)
    }

    override fun addCarParkAnnotation(annotation: SparkAnnotation) {
        listener!!.addCarParkAnnotation(annotation)
    }

    override fun changeLocationFollow(b: Boolean) {
        listener!!.changeLocationFollow(b)
    }

    override fun showCarParkFromList(routeModel: CarParkParkingOption) {
        // Opens the chosen car park by its parking id on top of the list, after clearing lot
        // annotations so the child can redraw its own.
        val transitionFragment = CarParkInfoFragment(routeModel.parkingID, flowType, selectedAddress, parkingDuration, parkingOptions)
        listener!!.removeAllParkingLotAnnotation()
        replaceChildFragment(transitionFragment, true)
    }

    override fun removeAllParkingLotAnnotation() {
        listener!!.removeAllParkingLotAnnotation()
    }

    override fun onUpdateCarParksOnMap(carParks: List<SparkAnnotation>) {
        // Caps how many annotations are added. Example: 30 annotations with a map maximum of 20
        // add the first 20 in list order.
        for(i in 0 until carParks.size.coerceAtMost(SparkAbstractMap.getMaxLotsOnMap())) {
            val carPark = carParks[i]

            addCarParkAnnotation(carPark)
        }
    }

    override fun onAnnotationSelected(annotation: SparkAnnotation) {
        // Only the car park list reacts to annotation taps; when no list was created, the tap is
        // dropped.
        carParkFragment?.onAnnotationSelected(annotation)
    }

    override fun onSingleTap(point: PointF) {
        // Each candidate gets the tap only if it is currently visible, so a hidden earlier screen
        // does not react.
        recommendationFragment?.takeIf { it.isVisible }?.onSingleTap(point)
        streetInfoFragment?.takeIf { it.isVisible }?.onSingleTap(point)
    }

    // Location requests go up to the host, and the host's results come back through the two
    // methods below.
    override fun onLocationRequired(requestCode: Int) {
        listener!!.onLocationRequired(requestCode)
    }

    override fun onLocationAvailable(requestCode: Int, location: Location) {
        // Location results reach only the car park list, if one was created.
        carParkFragment?.onLocationAvailable(requestCode, location)
    }

    override fun onLocationUnavailable(requestCode: Int) {
        carParkFragment?.onLocationUnavailable(requestCode)
    }

}
