/*
 * Shows the recommended parking option for a chosen address and relays its user actions to a host.
 * The host is the parent fragment or, failing that, the activity, and must implement
 * RecommendationFragmentListener. On view creation the fragment reads the recommendation from
 * ParkingOptions, logs a "focused" postback and tells RecommendationView which panel to show. The
 * view then calls back through its listener interfaces. The fragment forwards those calls to the
 * host, often after logging an analytics event. The car park photo is fetched through
 * RecommendationInteractor and pushed into the view when it arrives.
 */
package spark.app.activity.find.results.info.recommendation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.spark.network.models.Place

import spark.app.activity.find.results.info.views.RecommendedCarParkView
import spark.app.activity.find.results.info.views.RecommendedStreetParkingView
import spark.app.base.BaseFragment
import spark.app.base.ScreenTag
import spark.app.map.listeners.MapGesturesListener
import spark.app.map.spark.MapConfiguration
import spark.app.map.spark.MapUpdatingMode
import spark.app.misc.PostbackManager
import spark.app.misc.SparkSingletonModule
import spark.app.parking.R
import spark.app.pojos.local.BoundingBox
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.annotations.CarParkAnnotation
import spark.app.pojos.local.annotations.SparkAnnotation
import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.pojos.local.routing.SparklyParkingOption
import spark.app.utils.NumberUtils

class RecommendationFragment(
        val flowType: Int,
        val parkingOptions: ParkingOptions,
        val selectedAddress: Place,
        val parkingDuration: ParkingDuration
) : BaseFragment(), RecommendedCarParkView.RecommendedCarParkViewListener,
        RecommendedStreetParkingView.RecommendedStreetParkingViewListener,
        RecommendationView.RecommendationViewListener, MapGesturesListener.SingleTapListener {

    /**
     * Callbacks the host must provide; the fragment forwards map drawing, navigation and booking
     * requests through them.
     */
    interface RecommendationFragmentListener {

        fun changeLocationFollow(isFollowLocation: Boolean)

        fun changeCenterTransparentMap(center: PointF)

        fun drawStreetRoute(
                sparkRoute: SparklyParkingOption,
                rect: Rect,
                isAdjustMap: Boolean,
                isNeedToClearAll: Boolean,
                shortestRouteFocus: Boolean,
                lineWidth: Int
        )

        fun parkOnStreet(
                sparklyRoute: SparklyParkingOption,
                carPark: CarParkParkingOption?
        )

        fun parkInCarPark(parkingOption: CarParkParkingOption)

        fun showStreetRoute(fromRecommendation: Boolean)

        fun showCarParksList()

        fun addCarParkAnnotation(annotation: SparkAnnotation)

        fun bookParking(modelId: String)

        fun showCarParkImage(
                sharedElement: View,
                imageBitmap: Bitmap
        )

        fun clearAllMapOverlays()

        fun drawDestinationAnnotation(destination: Location)

        fun focusMapOnBoundingBox(
                boundingBox: BoundingBox?,
                rect: Rect
        )
    }

    override val screenTag: ScreenTag = ScreenTag.RECOMMENDATION_INFO_FRAGMENT

    private var listener: RecommendationFragmentListener? = null

    /**
     * Lazy because context is only available once the fragment is attached; the first access comes
     * from onViewCreated, after onAttach.
     */
    private val recommendationInteractor: RecommendationInteractor by lazy {
        RecommendationInteractorImpl(Glide.with(context!!))
    }

    private val postbackManager: PostbackManager by lazy {
        SparkSingletonModule.providePostbackManager(
                activity!!.application
        )
    }

    private var recommendationView: RecommendationView? = null

    /**
     * Evaluated at construction: the map is not moved by updates and is centred on the selected
     * address's location.
     */
    override val mapConfiguration: MapConfiguration = super.mapConfiguration
            .setMapUpdatingMode(MapUpdatingMode.NONE)
            .setMapCenter(selectedAddress.location)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the interface wins over the activity; if neither does,
        // attaching fails with ClassCastException.
        listener = when {
            parentFragment is RecommendationFragmentListener -> parentFragment as RecommendationFragmentListener?
            activity is RecommendationFragmentListener -> activity as RecommendationFragmentListener?
            else -> throw ClassCastException("$context must implement RecommendationFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_recommendation, container, false)
        // Built from the inflated layout and released again in onDestroyView, so it is non-null
        // only between these two callbacks.
        recommendationView = RecommendationViewImpl(
                view,
                flowType,
                parkingOptions
        )
        recommendationView?.setListener(this)
        return view
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val recommendedParkingOption = parkingOptions.recommendedParkingOption // get recommendation
        if (recommendedParkingOption == null) { // if none recommendation
            // With no recommendation the host is asked to show the street route (false marks that
            // it did not come from a recommendation), and the early return also skips the
            // destination annotation below.
            listener?.showStreetRoute(false)
            return
        } else {
            // append focused to postback for already recommended parking option
            postbackManager.append(recommendedParkingOption.getTimeline("focused"))
            // Any type other than 1 takes the car park branch, which casts the option to
            // CarParkParkingOption; the last argument tells the view whether a street alternative
            // exists.
            if (recommendedParkingOption.type != 1) { // if that is car park
                recommendationView!!.showRecommendedCarPark(
                        flowType,
                        parkingOptions.recommendedParkingOption!!, parkingDuration,
                        parkingOptions.streetRecommendation != null
                )
                // The image arrives asynchronously; the safe call drops it if the view was
                // destroyed in between, and a failed load leaves the view unchanged.
                recommendationInteractor.getCarParkImage(
                        (parkingOptions.recommendedParkingOption as CarParkParkingOption).parking,
                        success = { carParkImage -> recommendationView?.setCarParkImage(carParkImage) },
                        error = {}
                )
            } else {
                recommendationView!!.showRecommendedStreetParking(
                        flowType,
                        parkingOptions, selectedAddress, parkingDuration
                )
            }
        }
        val destination = selectedAddress.location
        // The destination pin is drawn only when the address has a location.
        if (destination != null) {
            listener!!.drawDestinationAnnotation(destination)
        }
    }

    override fun onDestroy() {
        // Cleared on destroy so that the null checks in the callbacks below see a detached host.
        listener = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        recommendationView!!.unbind()
        recommendationView = null
        super.onDestroyView()
    }

    override fun onSingleTap(point: PointF) {
        // Taps that arrive after the view is released do nothing; runOnUiThread runs the animation
        // directly when already on the main thread and posts it otherwise.
        recommendationView?.let { recommendationView ->
            activity!!.runOnUiThread { recommendationView.animateDraggableContentDown() }
        }
    }

    override fun onBackButtonClick() {
        activity!!.onBackPressed()
    }

    override fun onHintClick() {
        // The panel is raised before the hint is shown.
        recommendationView!!.animateDraggableContentUp()
        recommendationView!!.showHint(true)
    }

    /**
     * The host is asked to open the car park list and then to remove everything drawn on the map.
     */
    override fun onShowCarParksListClick() {
        lytics.logEvent("WHISPER_RECOMMENDED_CAR_PARK_SHOW_CAR_PARKS_CLICK")
        listener!!.showCarParksList()
        listener!!.clearAllMapOverlays()
    }

    override fun changeLocationFollow(isFollowLocation: Boolean) {
        listener!!.changeLocationFollow(isFollowLocation)
    }

    override fun changeCenterTransparentMap(center: PointF) {
        listener!!.changeCenterTransparentMap(center)
    }

    /**
     * Pure pass-through from the view's listener to the host, with every argument unchanged.
     */
    override fun drawStreetRoute(
            sparkRoute: SparklyParkingOption,
            rect: Rect,
            isAdjustMap: Boolean,
            isNeedToClearAll: Boolean,
            shortestRouteFocus: Boolean,
            lineWidth: Int
    ) {
        listener!!.drawStreetRoute(
                sparkRoute,
                rect,
                isAdjustMap,
                isNeedToClearAll,
                shortestRouteFocus,
                lineWidth
        )
    }

    override fun onReservationClick(modelId: String) {
        listener!!.bookParking(modelId)
    }

    override fun onUnrecommendedStreetParkingClick(fromRecommendation: Boolean) {
        lytics.logEvent("WHISPER_RECOMMENDED_CAR_PARK_SHOW_SPARKLY_CLICK")
        listener!!.showStreetRoute(fromRecommendation)
    }

    override fun onParkInCarParkClick(parkingOption: CarParkParkingOption) {
        lytics.logEvent("WHISPER_RECOMMENDED_CAR_PARK_GO_CLICK")
        listener!!.parkInCarPark(parkingOption)
    }

    override fun onCarParkImageClick(
            sharedElement: View,
            imageBitmap: Bitmap
    ) {
        listener!!.showCarParkImage(sharedElement, imageBitmap)
    }

    override fun onRecommendedCarParkShown(parkingOption: CarParkParkingOption) {
        // The view may report this after the host has been detached, so it returns without
        // touching the map.
        if (listener == null) {
            return
        }
        // For the "Recommended car park" screen, when the system recommended the user to park in a car
        listener!!.addCarParkAnnotation(CarParkAnnotation(context, parkingOption, true))
        listener!!.changeCenterTransparentMap(recommendationView!!.getRecommendedCarParkViewCenter())

        // The box is grown to hold both the car park and the destination, so that focusing on it
        // brings both onto the screen within the view's focus rect.
        val box = BoundingBox.newInstance()
        box.updateLocation(parkingOption.parking.location)
        box.updateLocation(selectedAddress.location)

        listener!!.focusMapOnBoundingBox(box, recommendationView!!.getRecommendedCarParkFocusRect())
        // Location following is turned off after the map has been focused on the box.
        listener!!.changeLocationFollow(false)
    }

    override fun onRecommendedStreetRouteClick(sparklyParkingOption: SparklyParkingOption) {
        // Both onstreet and confidence must be non-null, or this throws. Each value is scaled by
        // 100, cut to an Int and rounded down by a factor of 10.
        val probability = NumberUtils.roundDownByFactor(
                (parkingOptions.streetRecommendation!!.streetProbability
                        .onstreet!! * 100.toBigDecimal())
                        .toInt(), 10
        )
        val confidence = NumberUtils.roundDownByFactor((parkingOptions.streetRecommendation!!
                .streetProbability.confidence!! * 100.toBigDecimal())
                .toInt(), 10)
        // The two rounded percentages are logged as key and value pairs with the click event.
        lytics.logEvent(
                "WHISPER_RECOMMENDED_SPARKLY_GO_CLICK", "PROBABILITY", probability, "PROBABILITY_CONFIDENCE",
                confidence
        )
        if (listener != null) {
            // A null car park means street parking with no fallback car park.
            listener!!.parkOnStreet(parkingOptions.streetRecommendation!!, null)
        }
    }

    override fun onUnrecommendedCarParksClick() {
        // Host calls are skipped when detached, but the analytics event is still logged.
        listener?.run {
            showCarParksList()
            clearAllMapOverlays()
        }
        lytics.logEvent("WHISPER_RECOMMENDED_SPARKLY_SHOW_CAR_PARKS_CLICK")
    }

    override fun onBackPressed(): Boolean {
        return false
    }
}
