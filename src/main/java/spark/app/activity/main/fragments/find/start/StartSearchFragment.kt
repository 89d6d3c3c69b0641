/*
 * Hosts the start-search screen and shows a static map behind its search bar, using the device
 * location once one is known. The fragment asks its listener for the location twice: once in
 * onCreate and again once the view exists, unless a map is already held. Location callbacks lead
 * to getStaticMap, which asks StartSearchInteractor for an 800x800 bitmap and passes the result to
 * StartSearchView. Clicks on the search bar, voice search and drawer button come back from the
 * view and are forwarded to the listener, which is found in onAttach.
 */
package spark.app.activity.main.fragments.find.start

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import spark.app.activity.find.results.ResultsActivity
import spark.app.base.BaseFragment
import spark.app.base.ScreenTag
import spark.app.dialog.SparkDialog
import spark.app.interfaces.LocationAwareClass
import spark.app.misc.location.LocationConsumer
import spark.app.misc.location.PromptLocationConsumer
import spark.app.parking.R

class StartSearchFragment : BaseFragment(), LocationAwareClass, StartSearchView.StartSearchViewListener {

    override val screenTag: ScreenTag = ScreenTag.START_SEARCH_FRAGMENT


    private var startSearchView: StartSearchView? = null
    /**
     * Kept across view recreation, so a view rebuilt from the back stack gets the same bitmap
     * without a second fetch.
     */
    private var staticMapBitmap: Bitmap? = null
    /**
     * True when the map held or being fetched was requested for a real device location rather than
     * the fallback.
     */
    private var staticMapForUserLocation: Boolean = false

    private val startSearchInteractor: StartSearchInteractor by lazy { StartSearchInteractorImpl() }
    private var listener: StartSearchFragmentListener? = null

    /**
     * Null between onDestroyView and the next onCreateView.
     */
    val searchView: View?
        get() = if (startSearchView != null) startSearchView!!.searchView else null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val listener: StartSearchFragmentListener

        // A parent fragment that implements the listener takes priority over the hosting activity;
        // if neither does, attaching fails with a RuntimeException.
        listener = if (parentFragment is StartSearchFragmentListener) {
            parentFragment as StartSearchFragmentListener
        } else if (context is StartSearchFragmentListener) {
            context
        } else {
            throw RuntimeException(context.toString() + " must implement StartSearchFragmentListener")
        }

        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before any view exists, so a map arriving early is only stored and is shown
        // later by onViewCreated.
        listener!!.onLocationRequired(FIND_INTRO_REQUEST_CODE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_start_search_wrapper, container, false)
        startSearchView = StartSearchViewImpl(view, this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no map yet, location is requested again; with a held map, it is put straight onto
        // the new view.
        if (staticMapBitmap == null)
            listener!!.onLocationRequired(FIND_REQUEST_CODE)

        else
            startSearchView!!.setStaticMapBitmap(staticMapBitmap)
    }

    override fun onStart() {
        super.onStart()
        dismissKeyboard()
    }

    override fun onDestroyView() {
        // Bindings are released before the reference is dropped; callbacks arriving later see null
        // and skip the view.
        startSearchView!!.unbind()
        startSearchView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancelled here rather than in onDestroyView, because a map fetched while only the view
        // is gone is still stored for the next view.
        startSearchInteractor.cancelGetStaticMap()
        super.onDestroy()
    }

    private fun getStaticMap(deviceLocation: Location?) {
        // && binds tighter than ||, so this skips when a map for a real location is already held,
        // or when a request is in flight that a location would not improve. A map fetched or being
        // fetched without a location is refetched once a location arrives.
        if (staticMapBitmap != null && staticMapForUserLocation ||
            startSearchInteractor.isStaticMapRequestRunning && (staticMapForUserLocation || deviceLocation == null))
            return

        // Any request still running is dropped. This lets a location-based fetch replace one made
        // without a location.
        startSearchInteractor.cancelGetStaticMap()

        // Set before the request starts, so a later call reads the flag for the pending fetch.
        // Example: first a null location sets false, then a real location finds a request running
        // with false, cancels it and sets true.
        staticMapForUserLocation = deviceLocation != null


        // Without a location the map uses zoom 3 at coordinates 0,0. With one it uses zoom 15 at
        // the device position.
        startSearchInteractor.getStaticMap(
            zoom = if (deviceLocation == null) 3 else 15,
            lat = deviceLocation?.latitude ?: 0.0,
            lon = deviceLocation?.longitude ?: 0.0,
            width = 800,
            height = 800,
            successListener = { bitmap ->
                staticMapBitmap = bitmap
                startSearchView?.setStaticMapBitmap(bitmap)
            }
        )
    }

    private fun showWhoIsDriving() {

        val dialogListener: () -> Unit = {
            ResultsActivity.not_the_driver = true
            listener?.onSearchBarClick(false)
        }

        // Needs the fragment to be attached, since context is forced non-null.
        SparkDialog(context!!, dialogListener)
            .setTopImageRes(R.drawable.no_typing)
            .setMessageText(getString(R.string.who_driving_message))
            .setNegativeText(getString(R.string.who_driving_ok))
            .setPositiveText(getString(R.string.who_driving_passenger))
            .show()
    }

    override fun onSearchBarClick() {
        // Once the static flag is set, the dialog is skipped from then on. Otherwise it is shown
        // only in landscape, and portrait opens search directly.
        if (ResultsActivity.not_the_driver)
            listener!!.onSearchBarClick(false)

        else
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) showWhoIsDriving()
            else listener!!.onSearchBarClick(false)
    }

    override fun onVoiceSearchClick() {
        listener!!.onSearchBarClick(true)
    }

    override fun onDrawerButtonClick() {
        listener!!.onDrawerButtonClick()
    }


    override fun onDeviceLocationIsUnavailable(requestCode: Int) {
        // Only a failure of the onCreate request falls back to a map without a location. A failure
        // of the onViewCreated request is ignored.
        if (requestCode == FIND_INTRO_REQUEST_CODE)
            getStaticMap(null)
    }

    override fun onDeviceLocationIsAvailable(requestCode: Int, location: Location) {
        // Both request codes lead here, so a location from either one triggers a fetch, subject to
        // the checks in getStaticMap.
        getStaticMap(location)
    }

    interface StartSearchFragmentListener : LocationConsumer, PromptLocationConsumer {
        fun onSearchBarClick(withVoiceSearch: Boolean)
        fun onDrawerButtonClick()
    }

    companion object {
        private val FIND_INTRO_REQUEST_CODE = 7100
        private val FIND_REQUEST_CODE = 710
    }
}
