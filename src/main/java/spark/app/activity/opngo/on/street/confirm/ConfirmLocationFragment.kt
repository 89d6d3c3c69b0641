/*
 * Lets the user confirm an on-street parking position by panning a map whose fixed centre marks
 * the spot. It runs as a chain of callbacks: onViewCreated asks the host for a location with code
 * 721, which initialises the map; onMapInitSucceeded asks again with 722, which centres the map
 * and fetches nearby polygons. When the polygons arrive, the settled map centre is checked in
 * checkLocation, which picks an explanation, error, register or confirm panel. The confirm panel
 * also needs the asset and address lookups started from sendLocationRequests. streetMapState gates
 * these checks, and city, features, opngoAsset and address carry results between the callbacks.
 */
package spark.app.activity.opngo.on.street.confirm

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PointF
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.solver.widgets.Rectangle

import com.spark.network.models.Place
import com.spark.network.models.city.City
import com.spark.network.models.city.PlatformRedirection
import com.spark.network.models.geometry.OnStreetFeature
import com.spark.network.models.opngo.OpngoUser
import com.spark.network.models.opngo.ParkingSession
import com.spark.network.models.opngo.data.OpngoAsset

import org.apache.commons.collections4.CollectionUtils

import spark.app.base.BaseFragment
import spark.app.base.ScreenTag
import spark.app.dialog.MessageDialog
import spark.app.interfaces.CityAwareClass
import spark.app.interfaces.LocationAwareClass
import spark.app.map.listeners.MapGesturesListener
import spark.app.map.listeners.SparkMapInitializationSucceededListener
import spark.app.map.spark.MapConfiguration
import spark.app.map.spark.MapUpdatingMode
import spark.app.map.spark.SparkAbstractMap
import spark.app.misc.DeveloperMode
import spark.app.misc.location.CityConsumer
import spark.app.misc.location.LocationConsumer
import spark.app.misc.location.PromptLocationConsumer
import spark.app.parking.R
import spark.app.pojos.local.CoordinateRegion
import spark.app.utils.GeoUtils
import spark.app.utils.NetUtils
import spark.app.utils.ShareUtils
import spark.app.utils.delegates.Once

import timber.log.Timber

/**
 * The map, the view, the redirects adapter and the host all call back into this one instance. When
 * customMapContainer is zero or less, the map goes into the view's own container; any positive
 * value is used as the container id instead.
 */
class ConfirmLocationFragment(private val backButtonEnabled: Boolean, private val customMapContainer: Int) : BaseFragment(), SparkMapInitializationSucceededListener, LocationAwareClass, CityAwareClass, MapGesturesListener.ActionPanListener, MapGesturesListener.ActionPinchZoomListener, ConfirmLocationView.ConfirmLocationViewListener, MapGesturesListener.MapRegionChangeEndedListener, MapGesturesListener.DoubleTapListener, ParkingProviderClickListener {
    override val screenTag = ScreenTag.ON_STREET_CONFIRM_LOCATION_FRAGMENT
    /**
     * Set in onAttach and cleared in onDetach; most uses dereference it with !!, so a callback
     * that arrives after detach throws.
     */
    private var listener: ConfirmLocationListener? = null
    /**
     * Stays null until initializeMap runs and is cleared in onDestroyView, so a recreated view
     * builds a new map; onFindMyLocationClick also reads it to choose a request code.
     */
    private var map: SparkAbstractMap? = null
    private var confirmLocationView: ConfirmLocationView? = null
    /**
     * Remembered between a provider click and the location callback for code 723, which opens it.
     */
    private var selectedRedirection: PlatformRedirection? = null
    /**
     * Only onDeviceCityIsAvailable sets it; while it is null, a settled map only asks the host for
     * a city.
     */
    private var city: City? = null
    private var address: Place? = null
    /**
     * Polygons from the last successful fetch; shouldShowAdditionalParkingProviders measures the
     * distance to them.
     */
    private var features: List<OnStreetFeature>? = null
    /**
     * Set only when an asset response passes validation; it is handed to the host on confirm.
     */
    private var opngoAsset: OpngoAsset? = null
    /**
     * Throws once the view is destroyed, because confirmLocationView is then null.
     */
    val mapRectangle: Rectangle
        get() = confirmLocationView!!.mapRectangle
    /**
     * Lazy because activity is only available after attach; the first use must happen while the
     * fragment is attached.
     */
    private val confirmLocationInteractor: ConfirmLocationInteractor by lazy {
        ConfirmLocationInteractorImpl(activity!!.application)
    }
    /**
     * Starts at LOCATION. A fetch moves it to LOADING, and the fetch result moves it to
     * API_SUCCESS or API_ERROR; checkLocation branches on it.
     */
    private var streetMapState = STREET_MAP_STATE_LOCATION
    private val geoUtils: GeoUtils = GeoUtils()
    private var onStreetRedirectsAdapter: OnStreetRedirectsAdapter by Once()
    private val netUtils: NetUtils = NetUtils()
    /**
     * A single shared instance: the mapConfiguration getter returns this same object, so
     * setMapCenter on that result changes it in place.
     */
    private val baseMapConfiguration = MapConfiguration().setZoom(17f).setMapUpdatingMode(MapUpdatingMode.NONE).setTilt(0f)

    /**
     * Fills the transform centre from the view's map centre only when it is unset or exactly
     * (0,0). If the view is null at that moment, it stays unset and is retried on the next access.
     */
    override val mapConfiguration: MapConfiguration get() {
        val mapTransformCenter = baseMapConfiguration.mapTransformCenter
        if (mapTransformCenter == null || mapTransformCenter.y == 0f && mapTransformCenter.x == 0f) {
            if (confirmLocationView != null) {
                baseMapConfiguration.setMapTransformCenter(confirmLocationView!!.mapCenter)
            }
        }
        return baseMapConfiguration
    }

    /**
     * The parent fragment is preferred over the activity as host; if neither implements the
     * listener, attaching fails.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = when {
            parentFragment is ConfirmLocationListener -> parentFragment as ConfirmLocationListener
            context is ConfirmLocationListener -> context
            else -> throw RuntimeException("$context must implement ConfirmLocationListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_confirm_location, container, false)
        // The view wrapper reports clicks and layout events back to this fragment through
        // setListener.
        confirmLocationView = ConfirmLocationViewImpl(view)
        confirmLocationView?.setListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        confirmLocationView!!.setBackButtonVisibility(if (backButtonEnabled) View.VISIBLE else View.INVISIBLE)
        // Confirm stays disabled until a check of the map centre succeeds.
        confirmLocationView!!.setConfirmButtonEnabled(false)
        // Code 721 makes onDeviceLocationIsAvailable initialise the map on first arrival.
        listener!!.onLocationRequired(FIND_MY_LOCATION_ON_MAP_AVAILABLE)
    }

    override fun onResume() {
        super.onResume()
        // Session counts are reloaded on every resume. Without a contact email the count is
        // treated as an empty list, which hides the badge.
        confirmLocationView!!.postMapContainer()
        if (OpngoUser.instance.contactEmail != null) {
            confirmLocationInteractor.parkingList(OpngoUser.instance.contactEmail!!, OpngoUser.instance.password, ::onParkingListSuccess)
        } else {
            onParkingListSuccess(null)
        }
    }

    /**
     * The map reference is dropped together with the view, so asynchronous callbacks that arrive
     * later see a null map; showError checks for a null view.
     */
    override fun onDestroyView() {
        confirmLocationView!!.unbind()
        confirmLocationView = null
        map = null
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * Does nothing if a map already exists. With a custom container, the map is created 300 ms
     * later, so map stays null during that delay.
     */
    private fun initializeMap() {
        if (map == null) {
            if (customMapContainer <= 0) {
                val mapContainer = confirmLocationView!!.mapContainer
                val mapContainerId = mapContainer.id
                map = SparkAbstractMap.init(activity, mapContainerId, this)
            } else {
                Handler().postDelayed({ map = SparkAbstractMap.init(activity, customMapContainer, this) }, 300)
            }
        }
    }

    /**
     * The feature under the centre supplies the asset owner id and partner id, which become
     * assetId and parkingId. Without a city, the position is not checked this time; the check
     * happens on a later region change.
     */
    override fun onMapRegionChangeEnded(region: CoordinateRegion) {
        if (!isAdded) return
        if (DeveloperMode.Mode.isDevMode()) {
            map!!.showDebugPin(region.center)
        }
        val featureProperties = map!!.getFeaturePropertiesForCoordinate(region.center)
        if (city != null) {
            checkLocation(region.center, featureProperties?.assetOwnerUniqueId, featureProperties?.partnerID)
        } else {
            listener!!.onCityRequired()
        }
    }

    fun onUserLoggedIn() {
        listener!!.onLocationRequired(FIND_MY_LOCATION_ON_MAP_AVAILABLE)
    }

    /**
     * LOCATION starts a fetch after 300 ms and moves to LOADING, so settles during the wait are
     * ignored. API_ERROR keeps showing the error until a new location resets the state. After a
     * successful fetch the checks run in this order: unsupported city, too far from polygons, no
     * feature under the centre, incomplete signup, and finally the asset and address requests.
     * Example: the city supports redirects and the closest polygon is 80 m away, so the providers
     * panel is shown even when a feature lies under the centre.
     */
    private fun checkLocation(deviceLocation: Location, assetId: String?, parkingId: String?) {
        when (streetMapState) {
            STREET_MAP_STATE_LOCATION -> {
                streetMapState = STREET_MAP_STATE_LOADING
                Handler().postDelayed({
                    confirmLocationInteractor.getNearbyPolygons(deviceLocation.latitude, deviceLocation.longitude, 2f, ::onGetNearbyPolygonsSuccess, ::onGetNearbyPolygonsError)
                }, 300)
            }
            STREET_MAP_STATE_LOADING -> {

                // API Isn't ready.
                return
            }
            STREET_MAP_STATE_API_ERROR -> {
                showError(getString(R.string.on_street_payment__scroll_error_info))
            }
            else -> {
                if (!city!!.isOnStreetSupported()) {
                    showAreaNowSupported()
                } else if (shouldShowAdditionalParkingProviders(deviceLocation)) {
                    showAdditionalParkingProviders()
                } else if (assetId.isNullOrBlank() || parkingId.isNullOrBlank()) {
                    showNotValidOnStreetPosition()
                } else if (OpngoUser.instance.getRegistrationStage() != FULL_SIGNUP_STAGE) {
                    setRegisterToContinueUI()
                } else {
                    sendLocationRequests(deviceLocation, assetId, parkingId)
                }
            }
        }
    }

    /**
     * True only when the city supports redirects and the distance exceeds 50 m; exactly 50 m
     * returns false.
     */
    private fun shouldShowAdditionalParkingProviders(deviceLocation: Location?): Boolean {
        return (city != null && city!!.isOnStreetRedirectSupported()
                && geoUtils.getDistanceFromClosestPolygon(features, deviceLocation) > DISTANCE_THRESHOLD_METERS)
    }

    /**
     * The asset and address lookups run independently. The address callback overwrites address
     * even when it is null, so a failed lookup clears the earlier address before a confirm.
     */
    private fun sendLocationRequests(deviceLocation: Location?, assetId: String, parkingId: String?) {
        if (OpngoUser.instance.contactEmail != null) {
            confirmLocationInteractor.getOpngoAsset(OpngoUser.instance.contactEmail!!, OpngoUser.instance.password, assetId, parkingId, ::onGetOpngoAssetSuccess, ::onGetOpngoAssetError)
        } else {
            onGetOpngoAssetError("No OPnGO user")
        }
        if (deviceLocation != null) {
            confirmLocationInteractor.getAddressForLocation(deviceLocation, { address: Place? ->
                if (!isAdded) return@getAddressForLocation
                this@ConfirmLocationFragment.address = address
                if (address == null) return@getAddressForLocation
                confirmLocationView!!.setAddressText(this@ConfirmLocationFragment.address!!.displayName)
                confirmLocationView!!.setCityText(this@ConfirmLocationFragment.address!!.address?.city)
            })
        }
    }

    /**
     * A count below 1 hides the badge by scaling it to zero; a count of 3 shows "3" at full scale.
     */
    private fun updateActiveSessions(sessionCounter: Int) {
        Timber.e("updateActiveSessions: %d", sessionCounter)
        if (sessionCounter < 1) {
            confirmLocationView!!.setSessionsIcon(R.drawable.on_street_payment_no_active_parking)
            confirmLocationView!!.setSessionsScale(0, 0, false)
        } else {
            confirmLocationView!!.setSessionsIcon(R.drawable.on_street_payment_active_parking)
            confirmLocationView!!.setSessionsText(sessionCounter.toString())
            confirmLocationView!!.setSessionsScale(1, 1, true)
        }
    }

    /**
     * Switches the UI to loading before animating the camera; the result only appears after the
     * next region-change-ended callback.
     */
    private fun moveToPosition(position: Location) {
        if (map == null) return
        handleMapMovement()
        Timber.e("moveToPosition: %s", position)
        map!!.centerMapAroundPosition(position, true)
    }

    /**
     * Unlike showAdditionalParkingProviders, this explanation keeps confirm disabled.
     */
    private fun showAreaNowSupported() {
        confirmLocationView!!.animateMeterDown()
        confirmLocationView!!.setDisplayedChild(CONTENT_EXPLAIN)
        confirmLocationView!!.setConfirmText(getString(R.string.on_street_payment__confirm_location))
        confirmLocationView!!.setExplanationText(getString(R.string.on_street_payment__opngo_is_not_supported))
        confirmLocationView!!.setConfirmButtonEnabled(false)
        confirmLocationView!!.clearLocationTexts()
    }

    /**
     * The only explanation panel with confirm enabled; a click on CONTENT_EXPLAIN opens the city's
     * redirect list.
     */
    private fun showAdditionalParkingProviders() {
        confirmLocationView!!.animateMeterDown()
        confirmLocationView!!.setDisplayedChild(CONTENT_EXPLAIN)
        confirmLocationView!!.setConfirmText(getString(R.string.on_street_payment__additional_parking_providers))
        confirmLocationView!!.setExplanationText(getString(R.string.on_street_payment__opngo_is_not_supported))
        confirmLocationView!!.setConfirmButtonEnabled(true)
        confirmLocationView!!.clearLocationTexts()
    }

    /**
     * Shown when the centre is not on a feature that has both ids.
     */
    private fun showNotValidOnStreetPosition() {
        confirmLocationView!!.animateMeterDown()
        confirmLocationView!!.setDisplayedChild(CONTENT_EXPLAIN)
        confirmLocationView!!.setConfirmText(getString(R.string.on_street_payment__confirm_location))
        confirmLocationView!!.setExplanationText(getString(R.string.on_street_payment__scroll_the_map_info))
        confirmLocationView!!.setConfirmButtonEnabled(false)
        confirmLocationView!!.clearLocationTexts()
    }

    /**
     * Network callbacks can arrive after onDestroyView, hence the null check. Confirm becomes "try
     * again", and a click on CONTENT_ERROR asks for the location with a prompt.
     */
    private fun showError(errorDescription: CharSequence) {
        if (confirmLocationView == null) return
        confirmLocationView!!.animateMeterDown()
        confirmLocationView!!.setDisplayedChild(CONTENT_ERROR)
        confirmLocationView!!.setErrorText(errorDescription)
        confirmLocationView!!.setConfirmText(getString(R.string.on_street_payment__try_again))
        confirmLocationView!!.setConfirmButtonError()
        confirmLocationView!!.clearLocationTexts()
    }

    /**
     * Posts the work to the UI thread, so it can be called from any thread while the fragment is
     * added.
     */
    private fun handleMapMovement() {
        if (isAdded && activity != null) {
            activity!!.runOnUiThread {
                confirmLocationView!!.animateMeterUp()
                setLoadingUI()
            }
        }
    }

    /**
     * Unlike the other panels, this one does not animate the meter.
     */
    private fun setLoadingUI() {
        confirmLocationView!!.setDisplayedChild(CONTENT_LOADING)
        confirmLocationView!!.setConfirmText(getString(R.string.on_street_payment__act_btn_please_wait))
        confirmLocationView!!.setConfirmButtonEnabled(false)
        confirmLocationView!!.clearLocationTexts()
    }

    /**
     * Shown before any asset is fetched, so a confirm here passes whatever opngoAsset already
     * holds to the host.
     */
    private fun setRegisterToContinueUI() {
        confirmLocationView!!.animateMeterDown()
        confirmLocationView!!.setDisplayedChild(CONTENT_DATA)
        confirmLocationView!!.setConfirmText(getString(R.string.on_street_payment__act_btn_register_to_continue))
        confirmLocationView!!.setConfirmButtonEnabled(true)
        confirmLocationView!!.setLocationText(getString(R.string.on_street_payment__eligible_for_parking))
    }

    /**
     * Receives the zone name from onGetOpngoAssetSuccess. The isResumed check skips the update
     * when the asset response arrives after a pause.
     */
    private fun setConfirmLocationUI(distance: String?) {
        if (!isResumed) return
        confirmLocationView!!.animateMeterDown()
        confirmLocationView!!.setDisplayedChild(CONTENT_DATA)
        confirmLocationView!!.setConfirmText(getString(R.string.on_street_payment__confirm_location))
        confirmLocationView!!.setConfirmButtonEnabled(true)
        confirmLocationView!!.setLocationText(distance)
    }

    /**
     * Pan, pinch and double tap all only enter the loading state; the check itself waits for the
     * region change to end.
     */
    override fun onActionPan() {
        handleMapMovement()
    }

    override fun onActionPinchZoom() {
        handleMapMovement()
    }

    override fun onDoubleTap(point: PointF) {
        handleMapMovement()
    }

    /**
     * Steps back through web history first, then hides the website, then the redirect list;
     * returning false lets the host handle the back press.
     */
    override fun onBackPressed(): Boolean {
        if (confirmLocationView!!.canWebsiteGoBack()) {
            confirmLocationView!!.websiteGoBack()
            return true
        } else if (confirmLocationView!!.websiteVisibility == View.VISIBLE) {
            confirmLocationView!!.setWebsiteVisibility(View.GONE)
            return true
        } else if (confirmLocationView!!.onStreetRedirectsListVisibility == View.VISIBLE) {
            confirmLocationView!!.setOnStreetRedirectsListVisibility(View.GONE)
            return true
        }
        return false
    }

    /**
     * Listeners are registered before the location request, so the first centring produces
     * region-change events.
     */
    override fun onMapInitSucceeded() {
        if (map != null) {
            map!!.setActionPanListener(this)
            map!!.setActionPinchZoomListener(this)
            map!!.setDoubleTapListener(this)
            map!!.setMapRegionChangeEndedListener(this)
            listener!!.onLocationRequired(FIND_MY_LOCATION_ON_MAP_FOR_MAP_SUCCESS)
        }
    }

    /**
     * Centres the map immediately, then animates to the same position, which switches the UI to
     * loading. Setting LOADING before the 300 ms delay makes checkLocation ignore the region
     * changes caused by this move; the fetch result then runs the check itself.
     */
    private fun onLocationAvailableForMap(deviceLocation: Location) {
        map!!.centerMapAroundPosition(deviceLocation, 17f, 0f, 0f, false)
        map!!.updateMapConfiguration(mapConfiguration.setMapCenter(deviceLocation))
        moveToPosition(deviceLocation)
        setLoadingUI()
        streetMapState = STREET_MAP_STATE_LOADING
        Handler().postDelayed({
            confirmLocationInteractor.getNearbyPolygons(deviceLocation.latitude, deviceLocation.longitude, 2f, ::onGetNearbyPolygonsSuccess, ::onGetNearbyPolygonsError)
        }, 300)
    }

    /**
     * Routes through the activity so onBackPressed's unwinding of the website and list applies.
     */
    override fun onBackButtonClick() {
        activity!!.onBackPressed()
    }

    /**
     * CONTENT_LOADING has no branch, so a click there does nothing. The error retry uses code 721,
     * which refetches polygons and resets the state when a map exists. The explanation branch
     * builds the adapter from the city's Android redirect list, which can be null.
     */
    override fun onConfirmLocationClick(displayedChild: Int) {
        when (displayedChild) {
            CONTENT_ERROR -> listener!!.onLocationRequiredWithPrompt(FIND_MY_LOCATION_ON_MAP_AVAILABLE)
            CONTENT_DATA -> listener!!.onLocationConfirmed(opngoAsset, address)
            CONTENT_EXPLAIN -> {
                if (city != null) {
                    onStreetRedirectsAdapter = OnStreetRedirectsAdapter(activity, city!!.mobile.onStreetRedirect?.android, this)
                    confirmLocationView!!.setOnStreetRedirectsListAdapter(onStreetRedirectsAdapter)
                    confirmLocationView!!.setOnStreetRedirectsListVisibility(View.VISIBLE)
                }
            }
        }
    }

    override fun onParkingListClick() {
        listener!!.onShowActiveOnStreetClick()
    }

    /**
     * Without a map, 721 initialises it; with a map, 720 only recentres it.
     */
    override fun onFindMyLocationClick() {
        val requestCode = if (map == null) FIND_MY_LOCATION_ON_MAP_AVAILABLE else FIND_MY_LOCATION_ON_MAP_SUCCESS
        listener!!.onLocationRequiredWithPrompt(requestCode)
    }

    /**
     * Only moves the map; polygons are not refetched, and the next region-change-ended callback
     * checks the new centre against the current state.
     */
    private fun findMyLocation(deviceLocation: Location) {
        moveToPosition(deviceLocation)
        mapConfiguration.setMapCenter(deviceLocation)
    }

    /**
     * A scheme wins over an app package, which wins over a web link. getPackageInfo throws
     * NameNotFoundException when the app is missing, and the app is then launched by package
     * instead of the deep link. deviceLocation is null when the location was unavailable.
     */
    private fun openRedirection(redirect: PlatformRedirection?, deviceLocation: Location?) {
        if (redirect == null) return
        when {
            !TextUtils.isEmpty(redirect.scheme) -> {
                val context = context ?: return

                try {
                    context.packageManager.getPackageInfo(redirect.appPackage, PackageManager.GET_ACTIVITIES)
                    val redirectIntent = Intent(Intent.ACTION_VIEW)
                    val on_street_url = netUtils.fillOnStreetUrlParameters(redirect.scheme, deviceLocation)
                    redirectIntent.data = Uri.parse(on_street_url)
                    startActivity(redirectIntent)
                } catch (ignored: PackageManager.NameNotFoundException) {
                    ShareUtils.launchApplicationByPackageName(getContext(), redirect.appPackage)
                }
            }
            !TextUtils.isEmpty(redirect.appPackage) -> ShareUtils.launchApplicationByPackageName(getContext(), redirect.appPackage)
            !TextUtils.isEmpty(redirect.web) -> {
                val on_street_url = netUtils.fillOnStreetUrlParameters(redirect.web, deviceLocation)
                confirmLocationView!!.openWebsite(on_street_url)
            }
        }
    }

    override fun onMapContainerLayoutFinish() {
        // Forwarded to the host only while it is attached.
        if (listener != null) listener!!.onMapContainerLayoutFinish()
    }

    /**
     * Accepted only when assetID is positive and the visitor zone id, zone name and visitor picker
     * configuration are non-empty; the resident zone id is only logged. Example: assetID 0 shows
     * the error panel even when every string is present.
     */
    private fun onGetOpngoAssetSuccess(opngoAssetData: OpngoAsset) {
        val zoneId = opngoAssetData.getVisitorZoneId()
        val zoneIdRes = opngoAssetData.getResidentZoneId()
        val zoneName = opngoAssetData.getZoneName()
        val pickerConf = opngoAssetData.getVisitorPickerConfiguration()
        if (opngoAssetData.assetID > 0 && !TextUtils.isEmpty(zoneId) && !TextUtils.isEmpty(zoneName) && !TextUtils.isEmpty(pickerConf)) {
            opngoAsset = opngoAssetData
            setConfirmLocationUI(zoneName)
        } else {
            Timber.e("handleAssetVerify ERROR. assetId: %d, zoneId: %s, zoneIdRes: %s, zoneName: %s, pickerConf: %s", opngoAssetData.assetID, zoneId, zoneIdRes, zoneName, pickerConf)
            if (!isAdded) return
            showError(getString(R.string.on_street_payment__scroll_error_info))
        }
    }

    private fun onGetOpngoAssetError(errorMsg: String?) {
        Timber.e("getPikersConf: RES: error: %s", errorMsg)
        if (!isAdded) return
        val errorString = getString(R.string.on_street_payment__scroll_error_info)
        showError(errorString)
    }

    /**
     * Only features with a non-blank colour are drawn; Color.parseColor throws
     * IllegalArgumentException on a colour string it cannot parse. Re-running the check with the
     * current region gives a result without waiting for the user to move the map.
     */
    private fun onGetNearbyPolygonsSuccess(opngoPolygonsData: List<OnStreetFeature>?) {
        features = opngoPolygonsData
        streetMapState = STREET_MAP_STATE_API_SUCCESS
        if (map != null && opngoPolygonsData != null) {
            for (feature in opngoPolygonsData) {
                val coordinates = feature.geometry.coordinates
                val properties = feature.properties
                val mapColour = properties.mapColour
                if (!mapColour.isNullOrBlank()) {
                    map!!.drawOnStreetPolygons(coordinates, properties, Color.parseColor(mapColour))
                }
            }
        }
        if (map != null) {
            val region = map!!.currentRegion
            onMapRegionChangeEnded(region)
        }
    }

    private fun onGetNearbyPolygonsError(errorMsg: String?) {
        // The state is set before the isAdded check, so later checks still show the error after a
        // re-attach.
        streetMapState = STREET_MAP_STATE_API_ERROR
        if (!isAdded) return
        val errorString = getString(R.string.on_street_payment__scroll_error_info)
        showError(errorString)
    }

    private fun onParkingListSuccess(parkingList: List<ParkingSession>?) {
        Timber.e("handleParkingList")
        if (!isAdded) return
        // Counts only sessions whose subjectType is "C"; a null list counts as 0.
        val sessionCounter = if (parkingList != null) CollectionUtils.select(parkingList) { parkingEntity: ParkingSession -> parkingEntity.subjectType == "C" }.size else 0
        updateActiveSessions(sessionCounter)
        if (OpngoUser.instance.showOpenSessionPopup()) {
            val msg = MessageDialog(context)
            msg.setPositiveButtonListener(object : MessageDialog.MessageDialogPositiveButtonListener {
                override fun onPositiveBtnPressed() {
                    Timber.e("onPositiveBtnPressed")
                    // The positive button opens the active sessions only when the user's street
                    // session count is above zero; otherwise it only logs.
                    if (OpngoUser.instance.getStreetSessionsCount() > 0) {
                        listener!!.onShowActiveOnStreetClick()
                    }
                }
            })
            msg.setFullScreen(true)
                    .setTitleText(getString(R.string.alert__active_session_title))
                    .setMsgText(getString(R.string.alert__active_session_subtitile))
                    .setPositiveBackLayers(4)
                    .boldTitle(true)
                    .setMsgTextColor(R.color.color_text_2)
                    .setPositiveColor(R.color.color_back_6)
                    .setPositiveText(getString(R.string.alert__active_session_subtitile_first_act_btn))
                    .setNegativeText(getString(R.string.alert__active_session_subtitile_second_act_btn))
                    .show()
        }
    }

    /**
     * A provider click still opens its redirect without a location; any other request ends in the
     * error state.
     */
    override fun onDeviceLocationIsUnavailable(requestCode: Int) {
        if (requestCode == FIND_MY_LOCATION_ON_PLACE_ON_CLICK) {
            openRedirection(selectedRedirection, null)
        } else {
            streetMapState = STREET_MAP_STATE_API_ERROR
            showError(getString(R.string.location_unavailable_advice))
        }
    }

    /**
     * Routes each request code from the host to the step it started.
     */
    override fun onDeviceLocationIsAvailable(requestCode: Int, deviceLocation: Location) {
        when (requestCode) {
            FIND_MY_LOCATION_ON_MAP_AVAILABLE -> if (map == null) {
                setLoadingUI()
                initializeMap()
            } else {
                onLocationAvailableForMap(deviceLocation)
            }
            FIND_MY_LOCATION_ON_MAP_FOR_MAP_SUCCESS -> onLocationAvailableForMap(deviceLocation)
            FIND_MY_LOCATION_ON_MAP_SUCCESS -> findMyLocation(deviceLocation)
            FIND_MY_LOCATION_ON_PLACE_ON_CLICK -> openRedirection(selectedRedirection, deviceLocation)
        }
    }

    /**
     * Only stores the city; the next settled region uses it.
     */
    override fun onDeviceCityIsAvailable(city: City) {
        this.city = city
    }

    /**
     * The redirect is opened in the location callback with code 723, whether or not a location is
     * available.
     */
    override fun onParkingProviderClick(redirect: PlatformRedirection) {
        selectedRedirection = redirect
        listener!!.onLocationRequired(FIND_MY_LOCATION_ON_PLACE_ON_CLICK)
    }

    /**
     * CONTENT_* are the indices of the panels shown through setDisplayedChild; FIND_* are request
     * codes that round-trip through the host; STREET_MAP_STATE_* are the values of streetMapState.
     */
    companion object {
        private const val CONTENT_LOADING = 0
        private const val CONTENT_EXPLAIN = 1
        private const val CONTENT_DATA = 2
        private const val CONTENT_ERROR = 3
        private const val FIND_MY_LOCATION_ON_MAP_AVAILABLE = 721
        private const val FIND_MY_LOCATION_ON_MAP_FOR_MAP_SUCCESS = 722
        private const val FIND_MY_LOCATION_ON_MAP_SUCCESS = 720
        private const val FIND_MY_LOCATION_ON_PLACE_ON_CLICK = 723
        private const val DISTANCE_THRESHOLD_METERS = 50
        private const val FULL_SIGNUP_STAGE = 5
        private const val STREET_MAP_STATE_LOCATION = 1
        private const val STREET_MAP_STATE_API_SUCCESS = 2
        private const val STREET_MAP_STATE_API_ERROR = 3
        private const val STREET_MAP_STATE_LOADING = 4
    }

    /**
     * The host supplies locations and the city through the inherited consumers;
     * onLocationConfirmed may receive a null asset or address.
     */
    interface ConfirmLocationListener : LocationConsumer, PromptLocationConsumer, CityConsumer {
        fun onLocationConfirmed(opngoAsset: OpngoAsset?, address: Place?)
        fun onShowActiveOnStreetClick()
        fun onMapContainerLayoutFinish()
    }
}
