/*
 * Hosts the find screen: a StartSearchFragment child, then SelectDestinationFragment or
 * NewReservationFragment children, and turns their callbacks into a parking search. An address and
 * a duration arrive through onGotParkingDetails, onReservation or onStartReservationPressed. The
 * first two ask the host listener for a device location with code 713. When
 * onDeviceLocationIsAvailable gets that code, fetchParkingSolutions builds a ParkingFetcher with
 * this fragment as its listener. Results return to onRecommendation, which opens ResultsActivity,
 * or to onRecommendationError, which reports on whichever child is visible, while currentFlowType
 * is carried through each step and saved across recreation.
 */
package spark.app.activity.main.fragments.find

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat

import com.spark.network.models.Place
import com.spark.network.models.city.City
import com.spark.network.models.error.HumanContent
import com.spark.network.models.error.SparkError

import spark.app.activity.find.reservation.NewReservationFragment
import spark.app.activity.find.results.ResultsActivity
import spark.app.activity.main.BaseMainFragment
import spark.app.activity.main.fragments.find.search.SelectDestinationFragment
import spark.app.activity.main.fragments.find.start.StartSearchFragment
import spark.app.base.ScreenTag
import spark.app.dialog.MessageDialog
import spark.app.interfaces.LocationAwareClass
import spark.app.misc.location.LocationConsumer
import spark.app.misc.location.PromptLocationConsumer
import spark.app.parking.ParkingFetcher
import spark.app.parking.R
import spark.app.parking.whisper.handlers.WhisperHandler
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.views.errors.ErrorDialog
import spark.app.views.errors.ErrorType

class FindFragment : BaseMainFragment(R.id.fragment_find_container,
        ScreenTag.START_SEARCH_FRAGMENT, ScreenTag.SELECT_DESTINATION_FRAGMENT, ScreenTag.NEW_RESERVATION_FRAGMENT),
        FindView.FindViewListener, StartSearchFragment.StartSearchFragmentListener,
        SelectDestinationFragment.SelectDestinationFragmentListener, NewReservationFragment.NewReservationFragmentListener,
        WhisperHandler.RecommendationsListener {

    companion object {
        /**
         * Bundle key under which currentFlowType survives recreation; preReservationFlowType is
         * not saved, so it restarts at 0.
         */
        private const val STATE_FLOW_TYPE = "FlowType"
    }

    override val screenTag: ScreenTag = ScreenTag.FIND_FRAGMENT
    private var listener: FindFragmentListener? = null
    private var findView: FindView? = null
    private var currentFlowType: Int = 0
    /**
     * Holds the flow type in force before onStartReservationPressed switched to 3, so
     * onGotParkingDetails can restore it; 0 means nothing is held.
     */
    private var preReservationFlowType = 0
    /**
     * Set by onGotParkingDetails, onReservation or onStartReservationPressed;
     * fetchParkingSolutions and onRecommendation read them, so reaching those first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedAddress: Place
    private lateinit var parkingDuration: ParkingDuration
    /**
     * Passed to ParkingFetcher; only onReservation can set it true, and onGotParkingDetails resets
     * it to false.
     */
    private var bookingOnly = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Prefers the hosting activity, then the parent fragment; with neither, attaching fails at
        // once.
        listener = when {
            context is FindFragmentListener -> context
            parentFragment is FindFragmentListener -> parentFragment as FindFragmentListener
            else -> throw RuntimeException("$context must implement FindFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_find, parent, false)
        findView = FindViewImpl(v, this)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the flow type is restored; the late-init address and duration stay unset after
        // recreation.
        if (savedInstanceState != null)
            currentFlowType = savedInstanceState.getInt(STATE_FLOW_TYPE)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        addChildFragment(StartSearchFragment(), false, false)
    }

    override fun onStart() {
        super.onStart()
        dismissKeyboard()
    }

    override fun onDestroyView() {
        // Releases the ButterKnife bindings first; nulling findView turns later progress updates
        // made through findView?. into no-ops.
        findView?.unbind()
        findView = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_FLOW_TYPE, currentFlowType)
    }

    override fun onBackPressed(): Boolean {

        val selectDestinationFragment = findFragment(ScreenTag.SELECT_DESTINATION_FRAGMENT)
        val newReservationFragment = findFragment(ScreenTag.NEW_RESERVATION_FRAGMENT)

        // Back is consumed only while one of the two overlay children is visible; returning false
        // lets the host handle it.
        if ((selectDestinationFragment != null && selectDestinationFragment.isVisible) ||
                (newReservationFragment != null && newReservationFragment.isVisible)) {

            // A visible child is asked first through its own onBackPressed, and if it returns
            // false the child back stack is popped; if the destination child handles back, a
            // visible reservation child is still asked.
            if ((selectDestinationFragment != null && selectDestinationFragment.isVisible && !selectDestinationFragment.onBackPressed()) ||
                    (newReservationFragment != null && newReservationFragment.isVisible && !newReservationFragment.onBackPressed())) {
                childFragmentManager.popBackStack()
            }
            return true
        }

        return false
    }

    override fun onDrawerButtonClick() {
        listener!!.onDrawerButtonClick()
    }

    override fun onSearchBarClick(withVoiceSearch: Boolean) {
        animateToDestinationSelection(withVoiceSearch)
    }

    override fun onLocationRequiredWithPrompt(requestCode: Int) {
        listener!!.onLocationRequiredWithPrompt(requestCode)
    }

    override fun onLocationRequired(requestCode: Int) {
        listener!!.onLocationRequired(requestCode)
    }

    private fun animateToDestinationSelection(withVoiceSearch: Boolean) {
        // Ends the 300 ms retry loop once the fragment is no longer added.
        if (!isAdded) return
        val startSearchFragment = findFragment(ScreenTag.START_SEARCH_FRAGMENT) as StartSearchFragment?

        if (startSearchFragment != null) {
            if (startSearchFragment.searchView == null) {
                // The search view is not available yet; retry after a short delay
                Handler().postDelayed({ animateToDestinationSelection(withVoiceSearch) }, 300)
                return
            }

            // Destination selection sets flow type 1 here, and SelectDestinationFragment receives
            // that same value.
            currentFlowType = 1

            val selectDestinationFragment = SelectDestinationFragment(withVoiceSearch,
                    null, currentFlowType)

            val sharedElementTransitionName = getString(R.string.search_transition_name)
            selectDestinationFragment.sharedElementEnterTransition = SearchTransition()
            selectDestinationFragment.sharedElementReturnTransition = SearchTransition()
            // Naming the search bar with the shared transition name lets
            // replaceChildFragmentWithSharedElement morph it into the new child using
            // SearchTransition on enter and on return.
            ViewCompat.setTransitionName(startSearchFragment.searchView!!, sharedElementTransitionName)
            replaceChildFragmentWithSharedElement(selectDestinationFragment, true,
                    startSearchFragment.searchView!!, sharedElementTransitionName)
        }
    }

    override fun onGotParkingDetails(address: Place, duration: ParkingDuration) {
        // A held preReservationFlowType is restored once and then cleared.
        if (preReservationFlowType != 0) {
            currentFlowType = preReservationFlowType
            preReservationFlowType = 0
        }
        selectedAddress = address
        parkingDuration = duration
        bookingOnly = false
        // The search itself starts only when onDeviceLocationIsAvailable receives code 713.
        listener!!.onLocationRequiredWithPrompt(713)
    }

    private fun fetchParkingSolutions(deviceLocation: Location) {
        findView?.setWhisperProgressVisibility(View.VISIBLE)
        val parkingFetcher = ParkingFetcher.builder(activity!!.application)
                .address(selectedAddress)
                .parkingDuration(parkingDuration)
                .flowType(currentFlowType)
                .listener(this)
                .bookingOnly(bookingOnly)
                .build()
        parkingFetcher.fetch(deviceLocation)
    }

    override fun onStartReservationPressed(address: Place, duration: ParkingDuration) {
        // Example: from flow 1, a press stores 1 and switches to 3; a second press while already
        // at 3 keeps the stored 1 rather than overwriting it with 3.
        if (currentFlowType != 3) {
            preReservationFlowType = currentFlowType
        }
        currentFlowType = 3
        selectedAddress = address
        parkingDuration = duration

        val newReservationFragment = NewReservationFragment.newInstance(selectedAddress, true)
        addChildFragment(newReservationFragment, true)
    }

    override fun onFlowTypeChanged(flowType: Int) {
        currentFlowType = flowType
        // An explicit change discards any held flow type, so onGotParkingDetails will not override
        // it later.
        preReservationFlowType = 0
    }

    override fun onRecommendation(recommendations: ParkingOptions) {
        findView?.setWhisperProgressVisibility(View.GONE)

        // The progress is hidden even if the activity is gone; only the launch is skipped.
        val hostActivity = activity ?: return
        ResultsActivity.startActivity(hostActivity,
                currentFlowType, recommendations,
                parkingDuration, selectedAddress)
    }

    override fun onRecommendationError(spError: SparkError?) {
        findView?.setWhisperProgressVisibility(View.GONE)
        // Errors go to whichever child is visible, destination selection first; if neither is
        // visible, the error shows only as the hidden progress.
        val selectDestinationFragment = findFragment(ScreenTag.SELECT_DESTINATION_FRAGMENT) as SelectDestinationFragment?
        if (selectDestinationFragment != null && selectDestinationFragment.isVisible) {
            selectDestinationFragment.onError(2, ErrorType.SPARK, spError)
        } else {
            val newReservationFragment = findFragment(ScreenTag.NEW_RESERVATION_FRAGMENT) as NewReservationFragment?
            if (newReservationFragment != null && newReservationFragment.isVisible) {
                val human: HumanContent? = spError?.human
                // A server error with friendly human text is shown through ErrorDialog; anything
                // else, including a null error, gets the generic not-supported message.
                if (spError != null && human != null && human.isFriendly) {
                    val errorDialog = ErrorDialog(context, null)
                    errorDialog.setErrorType(ErrorType.SPARK)
                    errorDialog.fromSparkError(spError)
                    errorDialog.show()
                } else {
                    MessageDialog(context)
                            .setPositiveButtonListener(object : MessageDialog.MessageDialogPositiveButtonListener {
                                override fun onPositiveBtnPressed() {
                                    // Resets the flow type to 1 and reruns this fragment's back
                                    // handling, which pops the reservation child if it does not
                                    // consume back.
                                    currentFlowType = 1
                                    onBackPressed()
                                }
                            })
                            .setFullScreen(true)
                            .setTitleText(getString(R.string.error_screen__error_not_supported_title))
                            .setMsgText(getString(R.string.error_screen__error_not_supported))
                            .setPositiveBackLayers(1)
                            .hideNegativeBtn(true)
                            .setMsgTextColor(R.color.color_text_6)
                            .setPositiveColor(R.color.color_back_16)
                            .setPositiveText(getString(R.string.alert__registration_sign_in_act_btn))
                            .show()
                }
            }
        }
    }

    override fun onReservation(address: Place, duration: ParkingDuration, bookingOnly: Boolean) {
        selectedAddress = address
        parkingDuration = duration
        this.bookingOnly = bookingOnly
        // Unlike onGotParkingDetails, this keeps the current flow type untouched and forwards
        // bookingOnly to the fetch.
        listener!!.onLocationRequiredWithPrompt(713)
    }

    override fun onSearchBarClick(duration: ParkingDuration) {
        if (activity != null) {
            activity!!.onBackPressed()
        }
    }

    override fun onDeviceLocationIsUnavailable(requestCode: Int) {
        if (!isAdded) return

        // Forwards the failure to each added location-aware child, whatever the request code.
        val fragments = getAddedFragments()
        fragments
                .filterIsInstance<LocationAwareClass>()
                .forEach { it.onDeviceLocationIsUnavailable(requestCode) }
    }

    override fun onDeviceLocationIsAvailable(requestCode: Int, location: Location) {
        if (!isAdded) return

        // 711 and 712 open destination selection without and with voice search; 713, sent by
        // onGotParkingDetails and onReservation, starts the fetch; other codes reach only the
        // children below.
        when (requestCode) {
            711 -> animateToDestinationSelection(false)
            712 -> animateToDestinationSelection(true)
            713 -> fetchParkingSolutions(location)
        }

        val fragments = getAddedFragments()
        for (fragment in fragments) {
            if (fragment is LocationAwareClass) {
                fragment.onDeviceLocationIsAvailable(requestCode, location)
            }
        }
    }

    override fun onDeviceCityIsAvailable(city: City) {

    }

    /**
     * Host contract: both forms of location request plus the drawer button.
     */
    interface FindFragmentListener : LocationConsumer, PromptLocationConsumer {
        fun onDrawerButtonClick()
    }
}
