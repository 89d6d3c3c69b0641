/*
 * Shows the most recent parked-car locations and lets the user walk to one or clear the history.
 * On create it shows a loader, then takes the list from saved state or asks the repository for it.
 * Either way the list reaches onActiveParkingLocationsAvailable, which sorts it, caps it and sets
 * which views are visible. If the list is not empty, the interactor resolves addresses; on success
 * a current-location request under code 760 builds or refreshes the history adapter. Location
 * results from the manager and from onActivityResult go to every added fragment that implements
 * LocationAwareClass.
 */
package spark.app.activity.main.menu.car.find

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.spark.network.models.database.entities.ParkingLocation

import java.util.Collections

import spark.app.activity.navigation.pedestrian.PedestrianFragment
import spark.app.background.database.DatabaseModule
import spark.app.background.database.wrappers.ParkingLocationRepository
import spark.app.base.BaseFragmentManagerActivity
import spark.app.base.ScreenTag
import spark.app.dialog.SparkDialog
import spark.app.interfaces.LocationAwareClass
import spark.app.misc.location.LocationServicesManager
import spark.app.parking.R
import spark.app.views.TopBarLayout
import spark.app.views.errors.ErrorDialog
import spark.app.views.errors.ErrorType
import spark.app.views.errors.ErrorView

/**
 * Activity with list of parking (car location) history and possibility to search car.
 * The history can be cleared as well.
 */
class WhereIsMyCarActivity: BaseFragmentManagerActivity(), TopBarLayout.TopBarComponentCallback,
                                                                                PedestrianFragment.PedestrianFragmentListener,
                                                                                LocationServicesManager.LocationAvailableListener,
                                                                                LocationServicesManager.LocationUnavailableListener,
                                                                                WhereIsMyCarView.WhereIsMyCarViewListener,
                                                                                ParkingLocationRepository.GetActiveParkingLocationsListener {

    companion object {

        /**
         * Bundle key for the capped list; onCreate looks for it to decide whether to skip the
         * repository query.
         */
        private const val PARAM_PARKING_LOCATIONS = "ParkingLocations"

        /**
         * Cap on history entries: with 8 sorted locations only the first 5 are kept; with 3, all
         * are kept.
         */
        private const val MAX_DISPLAYED_HISTORY = 5
    }

    /**
     * Set in onCreate and cleared in onDestroy; location callbacks reach it through ?. so those
     * arriving after destroy change nothing.
     */
    private var whereIsMyCarView: WhereIsMyCarView? = null

    /**
     * Null until the first location result for code 760 or the first address success; later
     * refreshes either replace it or swap its data.
     */
    private var parkingHistoryAdapter: ParkingHistoryAdapter? = null

    /**
     * Sorted and capped list shared by the adapter, the click handler and saved state; null before
     * loading and after history is cleared.
     */
    private var activeParkingLocations: List<ParkingLocation>? = null

    private val whereIsMyCarInteractor by lazy {
        WhereIsMyCarInteractorImpl(application)
    }

    private val parkingLocationRepository by lazy {
        DatabaseModule.getParkingLocationRepository(application)
    }

    /**
     * onActivityResult also hands results for codes 751 and 760 to this manager.
     */
    private val locationServicesManager: LocationServicesManager by lazy {
        LocationServicesManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_where_is_my_car)
        whereIsMyCarView = WhereIsMyCarViewImpl(LayoutInflater.from(this), null, this, this)
        // The loader is hidden only when the loaded list is empty or when the address lookup
        // succeeds or fails.
        showLoader()
        // The !! relies on onSaveInstanceState always writing this key, even as an empty list.
        if (savedInstanceState != null && savedInstanceState.containsKey(PARAM_PARKING_LOCATIONS)) {
            onActiveParkingLocationsAvailable(
                savedInstanceState.getParcelableArrayList<ParkingLocation>(PARAM_PARKING_LOCATIONS)!!)
        } else {
            // The repository answers through onActiveParkingLocationsAvailable, because the
            // activity is passed as its listener.
            parkingLocationRepository.getActiveParkingLocations(this)
        }
    }

    override fun onDestroy() {
        whereIsMyCarView = null
        super.onDestroy()
    }

    override fun getScreenTag(): ScreenTag {
        return ScreenTag.WHERE_IS_MY_CAR
    }

    override val containerId: Int get() {
        return R.id.activity_where_is_my_car_container
    }

    override val fragmentTags: Array<ScreenTag> get() {
        return arrayOf(ScreenTag.PEDESTRIAN_NAVIGATION_FRAGMENT)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Copied into an ArrayList because putParcelableArrayList needs one; a null list is saved
        // as an empty one, so after recreation the empty state shows without a new query.
        outState.putParcelableArrayList(PARAM_PARKING_LOCATIONS,
            activeParkingLocations?.let { ArrayList(it) } ?: arrayListOf())
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 751 and 760 are the location request codes handled here
        if (requestCode != 751 && requestCode != 760) {
            // Request codes other than 751 and 760 are left to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        } else if (resultCode == Activity.RESULT_OK) {
            // The user accepted, so fetch the current location for the same code; it arrives in
            // onLocationAvailable.
            locationServicesManager.getCurrentLocation(requestCode, this)
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel counts as no location; any other result code is ignored.
            onLocationUnavailable(requestCode)
        }
    }

    override fun onBackClick() {
        onBackPressed()
    }

    override fun onActionButtonClick() {
        onBackPressed()
    }

    override fun onLocationRequired(requestCode: Int) {
        // The activity is both the available and the unavailable listener, so either outcome
        // reaches the handlers below.
        locationServicesManager.getLastKnownLocation(requestCode, this, this)
    }

    override fun onLocationRequiredWithPrompt(requestCode: Int) {
        locationServicesManager.getCurrentLocationWithPrompt(requestCode, this)
    }

    override fun onLocationAvailable(requestCode: Int, location: Location) {
        if (requestCode == 760) {
            // Only code 760 rebuilds the history adapter, giving it the device location; each call
            // replaces the previous adapter.
            whereIsMyCarView?.setParkingLocationsAdapter(ParkingHistoryAdapter(this, activeParkingLocations, location)
                .also { parkingHistoryAdapter = it })
        }
        // Every code, 760 included, is forwarded; fragments that do not implement
        // LocationAwareClass are dropped by the safe cast.
        getAddedFragments()
            .mapNotNull { it as? LocationAwareClass }
            .forEach { it.onDeviceLocationIsAvailable(requestCode, location) }
    }

    override fun onLocationUnavailable(requestCode: Int) {
        if (requestCode == 760) {
            // Same rebuild as onLocationAvailable, but with a null location.
            whereIsMyCarView?.setParkingLocationsAdapter(ParkingHistoryAdapter(this, activeParkingLocations, null)
                .also { parkingHistoryAdapter = it })
        }
        getAddedFragments()
            .mapNotNull { it as? LocationAwareClass }
            .forEach { it.onDeviceLocationIsUnavailable(requestCode) }
    }

    override fun onActiveParkingLocationsAvailable(activeParkingLocations: List<ParkingLocation>) {
        // Sorts the given list in place using the order defined by ParkingLocationComparator.
        Collections.sort(activeParkingLocations, ParkingLocation.ParkingLocationComparator())
        this.activeParkingLocations =
            if (activeParkingLocations.size <= MAX_DISPLAYED_HISTORY) activeParkingLocations
            else activeParkingLocations.subList(0, MAX_DISPLAYED_HISTORY)
        // Visibility is decided on the full list: an empty list hides the header and the list and
        // shows the error text and icon.
        whereIsMyCarView!!.setHeaderViewVisibility(if (activeParkingLocations.isNotEmpty()) View.VISIBLE else View.GONE)
        whereIsMyCarView!!.setHistoryListVisibility(if (activeParkingLocations.isNotEmpty()) View.VISIBLE else View.GONE)
        whereIsMyCarView!!.setErrorTextVisibility(if (activeParkingLocations.isNotEmpty()) View.GONE else View.VISIBLE)
        whereIsMyCarView!!.setErrorIconVisibility(if (activeParkingLocations.isNotEmpty()) View.GONE else View.VISIBLE)
        if (activeParkingLocations.isNotEmpty()) {
            whereIsMyCarInteractor.getParkingLocationAddresses(activeParkingLocations,
                this::onGetParkingLocationAddressesSuccess, this::onGetParkingLocationAddressesError)
        } else {
            // Nothing to resolve, so no location is requested and no adapter is built here.
            hideLoader()
        }
    }

    private fun onGetParkingLocationAddressesSuccess() {
        hideLoader()
        // A private listener is used instead of the activity, so fragments are not told about this
        // location and no unavailable handler is registered.
        locationServicesManager.getCurrentLocationWithPrompt(760,
            object : LocationServicesManager.LocationAvailableListener {
                override fun onLocationAvailable(requestCode: Int, location: Location) {
                    whereIsMyCarView?.let {
                        // On a first run the adapter is created with the location; an existing
                        // adapter only gets the current list through swap.
                        if (parkingHistoryAdapter == null) {
                            parkingHistoryAdapter = ParkingHistoryAdapter(this@WhereIsMyCarActivity,
                                activeParkingLocations, location)
                        } else {
                            parkingHistoryAdapter!!.swap(activeParkingLocations)
                        }
                        it.setParkingLocationsAdapter(parkingHistoryAdapter!!)
                    }
                }
            })
    }

    private fun onGetParkingLocationAddressesError(error: String?) {
        hideLoader()
        // Any action on the error dialog closes the activity.
        val errorDialog = ErrorDialog(this, object : ErrorView.ErrorResponseListener {
            override fun onErrorActionClick(type: ErrorType) {
                finish()
            }
        })
        errorDialog.setErrorType(ErrorType.SPARK)
        errorDialog.show()
    }

    override fun onParkingLocationClick(position: Int) {
        // The position indexes the capped list, so it must be below its size.
        val location = activeParkingLocations!![position]
        // An entry whose coordinates are both exactly 0.0 opens no navigation.
        if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) return
        addChildFragment(PedestrianFragment.newInstance(location.getLocation()), true, false)
    }

    override fun onClearHistoryClick() {
        SparkDialog(this, {
            // The lambda given to SparkDialog deletes every stored parking location, not just the
            // at most five shown.
            parkingLocationRepository.removeAllParkingLocations()
            // The adapter is read before the list is cleared; swap(null) then empties what is
            // shown, and saved state will hold an empty list.
            val adapter = parkingHistoryAdapter
            activeParkingLocations = null
            adapter?.swap(null)
        })
            .setTitleText(R.string.where_is_my_car_clear_history_title)
            .setMessageText(R.string.where_is_my_car_clear_history_caption)
            .setNegativeText(getString(R.string.cancel))
            .setPositiveText(getString(R.string.ok))
            .show()
    }
}
