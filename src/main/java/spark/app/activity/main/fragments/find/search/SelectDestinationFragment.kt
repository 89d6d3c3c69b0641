/*
 * Hosts the destination search screen. The user can type an address, speak it, or pick a spot on a
 * map, and the screen then leads into a parking duration or reservation step.
 * SelectDestinationView draws the UI and reports user actions back through the listener methods
 * here. SelectDestinationInteractor runs the geocoding and city/badge lookups, and the parent
 * listener supplies device locations and receives the final address and duration. Location
 * requests go out with codes 714–717 and come back through onDeviceLocationIsAvailable.
 * returnScreen and lastDisplayedChild live on the fragment, so a recreated view returns to the
 * same list and page.
 */
package spark.app.activity.main.fragments.find.search

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.spark.network.models.Place
import com.spark.network.models.database.entities.Badge
import com.spark.network.models.error.SparkError

import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

import spark.app.activity.find.affair.AffairActivity
import spark.app.activity.find.results.ResultsActivity
import spark.app.base.BaseActivity
import spark.app.base.BaseFragment
import spark.app.base.ScreenTag
import spark.app.dialog.BadgesSetDialog
import spark.app.interfaces.LocationAwareClass
import spark.app.map.listeners.SparkMapInitializationSucceededListener
import spark.app.map.spark.MapConfiguration
import spark.app.map.spark.MapUpdatingMode
import spark.app.map.spark.SparkAbstractMap
import spark.app.misc.DeveloperMode
import spark.app.misc.SharedManager
import spark.app.misc.location.LocationConsumer
import spark.app.misc.location.PromptLocationConsumer
import spark.app.parking.R
import spark.app.pojos.local.CoordinateRegion
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.annotations.SparkAnnotation
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.utils.NetUtils
import spark.app.utils.ViewUtils
import spark.app.views.errors.ErrorDialog
import spark.app.views.errors.ErrorType

import timber.log.Timber

/**
 * The constructor takes a voiceSearch flag, which is consumed the first time content is shown. It
 * also takes the flowType, which controls what happens once an address is chosen, and an optional
 * parkingDuration. The flow-3 path and the badge dialog callback unwrap parkingDuration with !!.
 */
class SelectDestinationFragment(private var voiceSearch: Boolean,
                                var parkingDuration: ParkingDuration?,
                                var flowType: Int
) : BaseFragment(),
    SelectDestinationView.SelectDestinationViewListener,
    LocationAwareClass,
    SparkMapInitializationSucceededListener {

    /**
     * Non-null only between onCreateView and onDestroyView. Callbacks that can arrive later use ?.
     * or check it first.
     */
    private var selectDestinationView: SelectDestinationView? = null
    /**
     * Created in onViewCreated and cleared in onDestroyView, so each new view hierarchy gets a
     * fresh map.
     */
    private var map: SparkAbstractMap? = null
    private var selectedAddress: Place? = null
    /**
     * Page index of the view's flipper that is kept across view recreation. It is set to 2 when an
     * address moves on to the duration page, and it is restored in onViewCreated.
     */
    private var lastDisplayedChild = 0
    private var errorDialog: ErrorDialog? = null
    private var listener: SelectDestinationFragmentListener? = null
    /**
     * Id of the geocoding request in flight. afterSearchTextChanged cancels it when the text
     * changes again.
     */
    private var previousGeocodingRequestId: UUID? = null
    /**
     * True only until the first reveal. The first reveal is delayed 200 ms and animated, and later
     * reveals happen after 1 ms with no animation.
     */
    private var animateRevealContent = true
    /**
     * Lazy because requireActivity() throws before attach. The first use must come after onAttach.
     */
    private val selectDestinationInteractor: SelectDestinationInteractor by lazy {
        SelectDestinationInteractorImpl(requireActivity().application)
    }
    // List type restored when the search screen regains focus (10, 20 or 30)
    private var returnScreen: Int = 10
    /**
     * A var because a cancelled java.util.Timer cannot schedule again. Each debounce cycle
     * therefore creates a new Timer.
     */
    private var textInputTimer = Timer()
    private val viewUtils = ViewUtils()
    private val netUtils = NetUtils()

    override val screenTag: ScreenTag
        get() = ScreenTag.SELECT_DESTINATION_FRAGMENT

    /**
     * Sets the map transform center once, the first time the view has been measured. The center is
     * the horizontal middle and two thirds of the vertical middle. Example: a 1080×1920 drawing
     * rect gives centerX 540 and centerY 960, and 960*2/3 is 640 in integer math, so the point is
     * (540, 640).
     */
    override val mapConfiguration: MapConfiguration
        get() {
            val view = view
            if (view != null && baseMapConfiguration.mapTransformCenter == null) {
                val drawingRect = Rect()
                view.getDrawingRect(drawingRect)
                // A zero center means the view is not laid out yet, so the center is left null and
                // will be tried again on a later read.
                if (drawingRect.centerX() > 0 && drawingRect.centerY() > 0) {
                    baseMapConfiguration.mapTransformCenter = PointF(drawingRect.centerX().toFloat(), (drawingRect.centerY() * 2 / 3).toFloat())
                }
            }
            return baseMapConfiguration
        }

    /**
     * Built once from BaseFragment's configuration with updating mode NONE. The getter above only
     * fills in the transform center on this object.
     */
    private val baseMapConfiguration: MapConfiguration = super.mapConfiguration.setMapUpdatingMode(MapUpdatingMode.NONE)

    /**
     * Picks the listener, preferring a parent fragment over the activity. It throws if neither
     * implements SelectDestinationFragmentListener, so the fragment cannot run without one.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val fragmentParent = parentFragment
        listener = if (fragmentParent is SelectDestinationFragmentListener) {
            fragmentParent
        } else {
            val activityParent = activity
            if (activityParent is SelectDestinationFragmentListener) {
                activityParent
            } else {
                throw RuntimeException("$context must implement SelectDestinationFragmentListener")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for the device location right away. The answer arrives as code 714 and is handed on
        // to the view.
        listener!!.onLocationRequired(714)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_select_destination, container, false)
        selectDestinationView = SelectDestinationViewImpl(root, this, flowType)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null map means this view hierarchy has no map yet. init reports back through
        // onMapInitSucceeded.
        if (map == null) {
            map = SparkAbstractMap.init(activity, selectDestinationView!!.mapContainer!!.id, this)
        }
        selectDestinationView!!.setMagnifyingGlassIconVisibility(View.GONE)
        selectDestinationView!!.setSearchHint(getString(R.string.search_address_screen__autocomplete_hint))
        // Restores the list type and page from fragment state, so a recreated view shows what the
        // user last saw.
        selectDestinationView!!.setListType(returnScreen)
        selectDestinationView!!.setDisplayedChild(lastDisplayedChild)
        selectDestinationView!!.setInAnimation(R.anim.fade_in)
        selectDestinationView!!.setOutAnimation(R.anim.fade_out)
        // The delayed reveal checks for a null view because onDestroyView may have run before the
        // delay ends.
        Handler().postDelayed({
            if (selectDestinationView != null) {
                selectDestinationView?.showContent(animateRevealContent)
                animateRevealContent = false
            }
        }, if (animateRevealContent) 200L else 1L)
    }

    override fun onDestroyView() {
        // Cancels any pending debounce task, so it cannot ask for geocoding after the view is
        // gone.
        textInputTimer.cancel()
        selectDestinationView!!.unbind()
        selectDestinationView = null
        map = null
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * Handles two results. A speech result puts the first recognized phrase into the search field.
     * An affair result goes on to ResultsActivity with the options it returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            RECOGNIZE_SPEECH_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val speechSearchQueryList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    if (speechSearchQueryList != null && speechSearchQueryList.size > 0) {
                        // Only the first entry of EXTRA_RESULTS is used. An empty or missing list
                        // leaves the search text unchanged.
                        selectDestinationView?.setSearchTextWithIntention(speechSearchQueryList[0], false)
                    }
                }
            }
            AFFAIR_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                val activity = activity
                if (activity != null) {
                    // Both extras are unwrapped with !!, so an OK result from AffairActivity must
                    // carry ParkingOptions and ParkingDuration. selectedAddress was set in
                    // onAddressSelected before that activity was started.
                    val parkingOptions = data!!.getParcelableExtra<ParkingOptions>("ParkingOptions")!!
                    val parkingDuration = data.getParcelableExtra<ParkingDuration>("ParkingDuration")!!
                    ResultsActivity.startActivity(activity, flowType, parkingOptions, parkingDuration, selectedAddress!!)
                }
            }
        }
    }

    /**
     * Moves on from a chosen address. Flows 1 and 2 show the duration page with the address in the
     * search field, and flow 3 hands off straight to reservation. The address is stored even when
     * the fragment is not added, so it is still there for later callbacks.
     */
    private fun addressForParking(address: Place?, withBooking: Boolean) {
        selectedAddress = address
        if (!isAdded) {
            return
        }
        val addressLine = address!!.displayName + ", " + address.shortAddress
        map!!.removeAllAnnotations()
        selectDestinationView?.setMapListenerActive(false)
        when (flowType) {
            // The slide animations are set before switching to page 2 and reversed after it. That
            // way the later return from page 2 slides the other way.
            1, 2 -> {
                mapConfiguration.setMapCenter(address.location)
                selectDestinationView?.setInAnimation(R.anim.slide_top_in)
                selectDestinationView?.setOutAnimation(R.anim.slide_bottom_out)
                selectDestinationView?.setBookingVisibility(if (withBooking) View.VISIBLE else View.GONE)
                // Recorded so a recreated view opens on the duration page again.
                lastDisplayedChild = 2
                selectDestinationView?.setDisplayedChild(2)
                selectDestinationView?.searchText = addressLine
                selectDestinationView?.setParkingDurationMood(true)
                selectDestinationView?.setSearchBackgroundColor(Color.WHITE)
                returnScreen = 10
                selectDestinationView?.setInAnimation(R.anim.slide_bottom_in)
                selectDestinationView?.setOutAnimation(R.anim.slide_top_out)
            }
            3 -> {
                dismissKeyboard()
                // Needs parkingDuration to be non-null, which for this flow has to come from the
                // constructor.
                listener?.onStartReservationPressed(selectedAddress!!, parkingDuration!!)
            }
        }
    }

    private fun startVoiceSearch() {
        // using native speech to text dialog
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString())
        // Passes an empty array for the additional-languages extra, so only the default locale
        // from EXTRA_LANGUAGE is given.
        intent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", arrayOfNulls<String>(0))
        try {
            startActivityForResult(intent, RECOGNIZE_SPEECH_REQUEST_CODE)
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    /**
     * Undoes one level of the screen per press and returns true when the press was consumed. The
     * checks run in a fixed order: page 3, an open error dialog, sticker selection, map page 1,
     * duration page 2, then the 30 list. Anything else returns false so the caller handles the
     * press.
     */
    override fun onBackPressed(): Boolean {
        if (selectDestinationView != null && selectDestinationView!!.getDisplayedChild() == 3) {
            onSearchGainFocus()
            selectDestinationView!!.focusOnSearchText()
        } else if (errorDialog != null && errorDialog!!.isShowing) {
            errorDialog?.dismiss()
        } else if (selectDestinationView!!.isParkingStickerSelectionShown) {
            selectDestinationView!!.parkingStickerSelectionOnBackPressed()
        } else if (selectDestinationView != null
            && selectDestinationView!!.getDisplayedChild() == 1
        ) { //if map picked
            selectDestinationView!!.setDisplayedChild(0)
            selectDestinationView!!.setSearchBackgroundColor(Color.WHITE)
        } else if (selectDestinationView != null
            && selectDestinationView!!.getDisplayedChild() == 2
        ) {// parking duration page pressed
            selectDestinationView!!.setDisplayedChild(0)
            returnScreen = 10
            selectDestinationView!!.setListType(returnScreen)
            // Leaving the duration page clears the search text and goes back to list type 10.
            selectDestinationView!!.setSearchTextWithIntention("", true)
        } else if (selectDestinationView == null || selectDestinationView!!.getListType() != 30) {
            return false
        } else {
            // The 30 list is the multi-result list from onSearchFinished, and back returns it to
            // the typing list 20.
            selectDestinationView!!.setListType(20)
            selectDestinationView!!.setSearchBackgroundColor(Color.WHITE)
        }
        return true
    }

    private fun showLoader() {
        val activity = activity
        if (activity is BaseActivity) {
            activity.showLoader()
        }
    }

    private fun hideLoader() {
        val activity = activity
        if (activity is BaseActivity) {
            activity.hideLoader()
        }
    }

    /**
     * Updates the configuration as well as the live map. A later updateMapConfiguration then keeps
     * the same center.
     */
    private fun setMapCenter(center: Location, animated: Boolean) {
        mapConfiguration.setMapCenter(center)
        map!!.centerMapAroundPosition(center, animated)
    }

    /**
     * Moves the transform point to the true screen center for map picking. This replaces the
     * two-thirds-height point chosen in the mapConfiguration getter.
     */
    private fun setMapTransformCenterInCenter() {
        val transformCenter = viewUtils.getCenterOfScreen(requireActivity())
        mapConfiguration.setMapTransformCenter(transformCenter)
        map!!.changeCenterTransparentMap(transformCenter)
    }

    override fun onBackButtonClick() {
        requireActivity().onBackPressed()
    }

    override fun onSearchClick(inputText: CharSequence?) {
        // The typed text is not used here. The 717 location reply triggers geocoding of the view's
        // current search text.
        listener!!.onLocationRequiredWithPrompt(717)
    }

    /**
     * When the search button was pressed and exactly one address came back, that address is picked
     * at once. Otherwise the list switches to type 30 with returnScreen 20, so back or refocus
     * returns to the typing list.
     */
    override fun onSearchFinished(addressesArr: ArrayList<Place>, fromSearchBtn: Boolean) {
        if (fromSearchBtn) {
            lytics.logEvent("FIND_KEYBOARD_SEARCH_CLICK", "RESULTS", addressesArr.size)
            if (addressesArr.size == 1) {
                onAddressSelected(addressesArr[0])
            } else { // get list of selected addresses
                selectDestinationView!!.setListType(30)
                selectDestinationView!!.setSearchTextColor(R.color.color_text_1)
                selectDestinationView!!.setSearchShadowBackground()
                returnScreen = 20
            }
        }
        // Runs whether or not the search button was pressed, so the list always shows the latest
        // results.
        selectDestinationView?.setAddresses(addressesArr)
    }

    override fun onClearSearchText() {
        if (selectDestinationView?.getDisplayedChild() != 0) {
            selectDestinationView?.setDisplayedChild(0)
        }
        if (selectDestinationView?.getListType() != 10) {
            selectDestinationView?.setListType(10)
        }
        selectDestinationView!!.setSearchTextColor(R.color.color_text_4)
        selectDestinationView!!.setSearchBackgroundColor(Color.WHITE)
        returnScreen = 10
    }

    override fun onStartSearchTyping() {
        selectDestinationView!!.setListType(20)
        selectDestinationView!!.setSearchTextColor(R.color.color_text_1)
        selectDestinationView!!.setSearchBackgroundColor(Color.WHITE)
        returnScreen = 20
    }

    /**
     * Debounces typing into geocoding. Each change cancels the request in flight and the pending
     * timer, then clears the results. Only text longer than 4 characters schedules a request, 600
     * ms later.
     */
    override fun afterSearchTextChanged(text: String?) {
        // cancel old geocoding request
        selectDestinationInteractor.cancelGeocodingRequest(previousGeocodingRequestId)
        previousGeocodingRequestId = null

        // reset timer
        textInputTimer.cancel()

        // remove old results
        selectDestinationView!!.setAddresses(null)

        // trim text
        selectDestinationView!!.setAddressesSearchText(text!!.trim { it <= ' ' })
        // The check uses the untrimmed text. "Paris" (5) schedules a request, while "Rome" (4)
        // only clears the list.
        if (text.length <= 4) {
            return
        }

        // do geocoding
        textInputTimer = Timer()
        textInputTimer.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the Timer thread. It goes through the location request, and the 717
                // reply starts the geocoding.
                listener?.onLocationRequiredWithPrompt(717)
            }
        }, 600)
    }

    override fun beforeSearchTextChanged() {
        if (selectDestinationView?.getListType() != 20) {
            selectDestinationView?.setListType(20)
        }
        selectDestinationView!!.setSearchTextColor(R.color.color_text_1)
        selectDestinationView!!.setSearchBackgroundColor(Color.WHITE)
        returnScreen = 20
    }

    override fun onSpeechSearch() {
        lytics.logEvent("FIND_VOICE_SEARCH_IN_DESTINATION_SELECTION_CLICK")
        startVoiceSearch()
    }

    /**
     * Saves the address to SharedManager and then checks the first-search gate. Once
     * "did_first_search" is true and the SHOW_SET_HOME developer mode is off, the details go
     * straight to the listener. Otherwise the city's badges and the user's first badge are fetched
     * first.
     */
    override fun onGoClick(duration: ParkingDuration) {
        parkingDuration = duration
        SharedManager.getInstance().addAddress(selectedAddress)
        if (listener == null) {
            return
        }
        val didFirstSearch: Boolean = SharedManager.getInstance().getBoolean("did_first_search")
        val isDebugSetHome = DeveloperMode.Mode.SHOW_SET_HOME.mode()
        if (didFirstSearch && !isDebugSetHome) {
            listener!!.onGotParkingDetails(selectedAddress!!, duration)
        } else {
            showLoader()
            selectDestinationInteractor.getCityWithBadges(
                selectedAddress!!.location!!,
                { city ->

                    selectDestinationInteractor.getUserFirstBadge(
                        { bId ->
                                activity?.runOnUiThread {
                                    hideLoader()
                                    selectedAddress!!.city = city
                                    // The flag is set only on this success path, so a failed
                                    // lookup asks again on the next Go.
                                    SharedManager.getInstance().add("did_first_search", true)
                                    val size = if (city?.categoryBadges != null) city?.categoryBadges!!.size else 0
                                    // Example: a city with 3 category badges and a badge id of 0
                                    // opens sticker selection. A nonzero badge id, or a city with
                                    // no category badges, goes straight to onGotParkingDetails.
                                    if (size > 0 && bId == 0) {
                                        selectDestinationView?.showParkingStickerSelection(city)
                                    } else {
                                        listener?.onGotParkingDetails(selectedAddress!!, duration)
                                    }
                                }
                        })
                },
                { e ->
                    if (activity != null) {
                        activity?.runOnUiThread {
                            hideLoader()
                            onError(1, ErrorType.SPARK, e)
                        }
                    }
                })
        }
    }

    override fun onReservationClick(duration: ParkingDuration) {
        parkingDuration = duration
        listener?.onStartReservationPressed(selectedAddress!!, duration)
    }

    override fun onDurationOptionsClick() {
        selectDestinationView!!.showBottomPopup(context, getString(R.string.search_address_screen_when_do_you_want_to_start))
    }

    override fun onFlowTypeChanged(flowType: Int) {
        // Stores the new flow type on this fragment before passing the same value to the listener.
        listener!!.onFlowTypeChanged(flowType.also { this.flowType = it })
    }

    // type 1 shows the error on the screen, type 2 in a popup dialog
    override fun onError(type: Int, error: ErrorType, spError: SparkError?) {
        // Type 1 shows the error inline on the view and drops the search focus. Type 2 uses one
        // ErrorDialog, created the first time it is needed and not refilled while it is already
        // showing. Any other type returns before logging.
        when (type) {
            1 -> {
                if (selectDestinationView != null) {
                    selectDestinationView?.setErrorType(error)
                    if (spError != null) selectDestinationView?.setError(spError)
                    selectDestinationView?.showError()
                    selectDestinationView?.setSearchBackgroundColor(Color.WHITE)
                    selectDestinationView?.setSearchTextColor(R.color.color_text_1)
                    selectDestinationView?.clearSearchTextFocus(true)
                }
            }
            2 -> {
                if (isAdded) {
                    if (errorDialog == null) {
                        errorDialog = ErrorDialog(context, this)
                    }
                    if (!errorDialog!!.isShowing) {
                        errorDialog!!.setErrorType(error)
                        errorDialog!!.fromSparkError(spError)
                        errorDialog!!.show()
                    }
                }
            }
            else -> return
        }
        // A SPARK error with a non-blank id logs that id as the event name. Any other case logs
        // the error type's eventKey.
        val eventName = if (error == ErrorType.SPARK && !spError?.id.isNullOrBlank()) spError!!.id!! else error.eventKey
        val eventType = if (type == 2) "POPUP" else "SCREEN"
        lytics.logEvent(eventName, "SHOW", eventType)
    }

    /**
     * Handles the action button of a shown error and logs an event named for the error type. Every
     * branch calls onSearchGainFocus. All branches except NO_CONNECTION also focus the search
     * field, because NO_CONNECTION opens a settings screen instead.
     */
    override fun onErrorActionClick(errorType: ErrorType) {
        var eventName = "ERROR_SPARK_ACTION_CLICKED"
        Timber.e("onErrorActionClick: %s", errorType)
        when (errorType) {
            ErrorType.SPARK, ErrorType.WHOOPS -> {
                Timber.e("onErrorActionClick: TYPE_WHOOPS")
                if (errorType != ErrorType.SPARK) {
                    eventName = "ERROR_GENERAL_ACTION_CLICKED"
                }
                onSearchGainFocus()
                selectDestinationView!!.focusOnSearchText()
            }
            ErrorType.NO_CONNECTION -> {
                Timber.e("onErrorActionClick: TYPE_NO_CONNECTION")
                try {
                    val intent = Intent()
                    // Targets the data usage settings screen by explicit component. If starting it
                    // throws, for example because the device has no such activity, the data
                    // roaming settings action is used instead.
                    intent.setComponent(ComponentName("com.android.settings", "com.android.settings.Settings\$DataUsageSummaryActivity"))
                    startActivity(intent)
                } catch (e: Exception) {
                    startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
                }
                onSearchGainFocus()
                eventName = "ERROR_NETWORK_ACTION_CLICKED"
            }
            ErrorType.NO_RESULTS -> {
                Timber.e("onErrorActionClick: TYPE_NO_RESULTS")
                eventName = "ERROR_ADDRESS_NOT_FOUND_ACTION_CLICKED"
                onSearchGainFocus()
                selectDestinationView!!.focusOnSearchText()
            }
            ErrorType.NO_RECEPTION -> {
                Timber.e("onErrorActionClick: TYPE_NO_RECEPTION")
                eventName = "ERROR_SLOW_INTERNET_CONNECTION_ACTION_CLICKED"
                onSearchGainFocus()
                selectDestinationView!!.focusOnSearchText()
            }
            ErrorType.NO_PARKING -> {
                Timber.e("onErrorActionClick: TYPE_NO_PARKING")
                eventName = "ERROR_ADDRESS_NOT_SUPPORTED_ACTION_CLICKED"
                onSearchGainFocus()
                selectDestinationView!!.focusOnSearchText()
            }
            else -> {
                Timber.e("onErrorActionClick: TYPE_WHOOPS")
                if (errorType != ErrorType.SPARK) {
                    eventName = "ERROR_GENERAL_ACTION_CLICKED"
                }
                onSearchGainFocus()
                selectDestinationView!!.focusOnSearchText()
            }
        }
        lytics.logEvent(eventName)
    }

    /**
     * A place with a positive affairId opens AffairActivity, whose result arrives in
     * onActivityResult. Any other place is reverse geocoded for parking services before
     * addressForParking runs.
     */
    override fun onAddressSelected(address: Place) {
        selectedAddress = address
        if (address.affairId > 0) {
            dismissKeyboard()
            val intent = Intent(activity, AffairActivity::class.java)
            intent.putExtra("Address", selectedAddress)
            startActivityForResult(intent, AFFAIR_REQUEST_CODE)
        } else {
            showLoader()
            selectDestinationInteractor.reverseGeocodingWithServices(
                address.location!!.latitude,
                address.location!!.longitude,
                { parking ->
                    hideLoader()
                    // A null parking result counts as no booking support.
                    addressForParking(selectedAddress, if (parking != null) parking.isBookingSupported() else false)
                }
            ) { spError: SparkError? ->
                hideLoader()
                // A "ParkingLots.noData" error still goes ahead, using the place's own booking
                // flag instead of the service's.
                if (spError?.id == "ParkingLots.noData") {
                    addressForParking(selectedAddress, address.isBookingSupported())
                } else {
                    Timber.e("parkingLotMinimalResponse: error")
                    if (spError != null) {
                        onError(1, ErrorType.SPARK, spError)
                    } else if (context != null && netUtils.isNetworkEnabled(requireContext())) {
                        onError(1, ErrorType.NO_RECEPTION, null)
                    } else {
                        onError(1, ErrorType.NO_CONNECTION, null)
                    }
                }
            }
        }
    }

    override fun onShowAddressOnMap(address: Place) {
        // The annotation id comes from the place's hashCode. Clearing first keeps a single pin on
        // the map.
        val annotation = SparkAnnotation(address.hashCode().toString())
        annotation.iconRes = R.drawable.adrees_map_list_select_pin
        annotation.location = address.location

        map!!.removeAllAnnotations()
        map!!.addAnnotation(annotation)
        setMapCenter(address.location!!, true)
    }

    /**
     * Switches to page 1, the map picking mode. It enables the map listener, moves the transform
     * center to mid-screen, and sets the return list to 10.
     */
    override fun onSelectLocationOnMapClick() {
        lytics.logEvent("FIND_GO_TO_MAP_DESTINATION_SELECTION_CLICK")
        map!!.removeAllAnnotations()
        selectDestinationView!!.setDisplayedChild(1)
        selectDestinationView!!.setSearchTextColor(R.color.color_text_2)
        selectDestinationView!!.setSearchShadowBackground()
        selectDestinationView!!.clearSearchTextFocus(true)
        selectDestinationView!!.setMapListenerActive(true)
        setMapTransformCenterInCenter()
        returnScreen = 10
        selectDestinationView!!.initAnimationParams()
    }

    /**
     * Brings the screen back to search mode. It shows page 0 with the list and colors for
     * returnScreen, switches off map picking, clears pins, and restores the fade animations that
     * addressForParking replaced with slides.
     */
    override fun onSearchGainFocus() {
        if (selectDestinationView == null) {
            return
        }
        if (selectDestinationView?.getDisplayedChild() == 2) {
            selectDestinationView?.setBookingVisibility(View.VISIBLE)
        }
        if (selectDestinationView?.getDisplayedChild() != 0) {
            selectDestinationView?.setDisplayedChild(0)
        }
        if (selectDestinationView?.getListType() != returnScreen) {
            // A returnScreen that is not positive leaves the current list type in place.
            if (returnScreen > 0) {
                selectDestinationView?.setListType(returnScreen)
            }
        }
        when (returnScreen) {
            10 -> {
                selectDestinationView!!.setSearchBackgroundColor(Color.WHITE)
                selectDestinationView!!.setSearchTextColor(R.color.color_text_4)
            }
            20 -> {
                selectDestinationView!!.setSearchTextColor(R.color.color_text_1)
                selectDestinationView!!.setSearchBackgroundColor(Color.WHITE)
            }
            30 -> {
                selectDestinationView!!.setSearchTextColor(R.color.color_text_1)
                selectDestinationView!!.setSearchShadowBackground()
            }
        }
        selectDestinationView!!.setMapListenerActive(false)
        map!!.removeAllAnnotations()
        selectDestinationView!!.setInAnimation(R.anim.fade_in)
        selectDestinationView!!.setOutAnimation(R.anim.fade_out)
    }

    /**
     * Runs once the duration page has finished animating. It scrolls to the selected hour, moves
     * the transform center to the view's map center, and then centers on the chosen address using
     * the configuration's zoom and tilt, and draws its pin.
     */
    override fun onParkingDurationAnimationEnd() {
        val center = selectDestinationView?.mapCenter
        selectDestinationView!!.scrollToSelectedHour()
        mapConfiguration.setMapTransformCenter(center)
        map!!.changeCenterTransparentMap(center)
        map!!.centerMapAroundPosition(selectedAddress!!.location, mapConfiguration.zoom, 0f, mapConfiguration.tilt, true)
        map!!.drawDestinationAnnotation(selectedAddress!!.location)
    }

    override fun onShowMapAnimationEnd(center: PointF?) {
        mapConfiguration.setMapTransformCenter(center)
        map!!.changeCenterTransparentMap(center)
    }

    /**
     * A pending voice search wins and is consumed, so it runs only once. Otherwise the search
     * field gets focus when asked, except in landscape.
     */
    override fun onContentShown(focusSearchText: Boolean) {
        if (this.voiceSearch) {
            this.voiceSearch = false
            lytics.logEvent("FIND_VOICE_SEARCH_IN_START_SEARCH_CLICK")
            this.startVoiceSearch()
        } else if (focusSearchText) {
            if (this.isAdded) {
                if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    this.selectDestinationView?.focusOnSearchText()
                }
            }
        } else {
            this.selectDestinationView?.setParkingDurationMood(false)
        }
    }

    override fun onPickLocationMapFindMyLocationClick() {
        lytics.logEvent("FIND_MAP_MY_LOCATION_CLICK")
        listener!!.onLocationRequired(716)
    }

    /**
     * Reverse geocodes the center of the visible region as the user moves the map. The search text
     * shows the fullest form available: fullAddress, then shortAddress, then displayName.
     */
    override fun onPickLocationMapRegionChanged(region: CoordinateRegion) {
        selectDestinationInteractor.reverseGeocodingWithServices(
            region.center.latitude,
            region.center.longitude,
            { address ->
                selectDestinationView?.setPickLocationAddress(address)

                selectDestinationView?.searchText = address?.fullAddress ?: address?.shortAddress ?: address?.displayName
            }
        ) { spError: SparkError? ->
            selectDestinationView?.setPickLocationAddressError(spError)
        }
    }

    override fun onPickLocationMapAddressSelected(address: Place, withBooking: Boolean) {
        lytics.logEvent("FIND_DESTINATION_SELECTED_ON_MAP")
        addressForParking(address, withBooking)
    }

    /**
     * Init completes asynchronously, so the fragment may already be detached or have lost its
     * view. In that case nothing is wired.
     */
    override fun onMapInitSucceeded() {
        if (activity == null || (view == null)) {
            return
        }
        // pickLocationMapView receives the pan, pinch, double-tap and region-end events that drive
        // onPickLocationMapRegionChanged.
        map!!.setActionPanListener(selectDestinationView?.pickLocationMapView)
        map!!.setActionPinchZoomListener(selectDestinationView?.pickLocationMapView)
        map!!.setDoubleTapListener(selectDestinationView?.pickLocationMapView)
        map!!.setMapRegionChangeEndedListener(selectDestinationView?.pickLocationMapView)
        map!!.clearMap()
        map!!.setMapStartView()
        map!!.updateMapConfiguration(mapConfiguration)
        // Asks for the device location. The 715 reply centers this map on it.
        listener!!.onLocationRequired(715)
    }

    override fun onDeviceLocationIsUnavailable(requestCode: Int) {}

    // 714: initial device location, 715: map view location,
    // 716: my location button, 717: forward geocoding of the search text
    override fun onDeviceLocationIsAvailable(requestCode: Int, location: Location) {
        when (requestCode) {
            714 -> selectDestinationView?.onDeviceLocationIsAvailable(location)
            715 -> {
                mapConfiguration.setMapCenter(location)
                map!!.updateMapConfiguration(mapConfiguration)
            }
            716 -> setMapCenter(location, true)
            717 -> {
                // Skipped when the view is gone. The new UUID is stored before the call, so the
                // next text change can cancel this request.
                selectDestinationView?.let {
                    it.setProgressBarVisibility(View.VISIBLE)
                    previousGeocodingRequestId = UUID.randomUUID()
                    selectDestinationInteractor.geocoding(
                        previousGeocodingRequestId,
                        selectDestinationView?.searchText,
                        location,
                        { places ->
                                onGeocodingResponse(places)
                        },
                        { onGeocodingResponse(null) }
                    )
                }
            }
        }
    }

    private fun onGeocodingResponse(places: List<Place>?) {
        selectDestinationView?.setProgressBarVisibility(View.GONE)
        selectDestinationView?.setSearchResults(places)
    }

    /**
     * Saves the city and the combined category and zone badges. A BadgesSetDialog then continues
     * to onGotParkingDetails when it calls back. This needs selectedAddress and parkingDuration to
     * be set, which onGoClick does.
     */
    override fun onParkingStickerInfoAvailable(cityId: String,
                                               categoryBadges: List<Badge>,
                                               zoneBadges: List<Badge>) {
        // Set the city and the user badges.
        selectDestinationInteractor.saveUserCity(cityId)
        selectDestinationInteractor.saveUserZoneBadges(categoryBadges + zoneBadges)

        context?.let {
            BadgesSetDialog(it) {
                listener!!.onGotParkingDetails(selectedAddress!!, parkingDuration!!)
            }.show()
        }
    }

    /**
     * Implemented by the parent fragment or the activity, as checked in onAttach. It supplies
     * device locations, with or without a prompt, and receives the chosen address and duration.
     */
    interface SelectDestinationFragmentListener : LocationConsumer, PromptLocationConsumer {
        fun onFlowTypeChanged(flowType: Int)
        fun onGotParkingDetails(
            address: Place,
            duration: ParkingDuration)

        fun onStartReservationPressed(address: Place, duration: ParkingDuration)
    }

    /**
     * The request codes tell the speech and affair results apart in onActivityResult.
     */
    companion object {
        const val RECOGNIZE_SPEECH_REQUEST_CODE = 1123
        const val AFFAIR_REQUEST_CODE = 8734
    }
}
