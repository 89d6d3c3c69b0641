package spark.app.activity.main.fragments.find.search

import android.content.Context
import android.graphics.PointF
import android.location.Location
import android.view.ViewGroup
import com.spark.network.models.Place
import com.spark.network.models.city.City
import com.spark.network.models.error.SparkError
import spark.app.activity.MvpView
import spark.app.view.search_address.AddressListView
import spark.app.view.search_address.ParkingDurationView
import spark.app.view.search_address.PickLocationMapView
import spark.app.views.errors.ErrorType
import spark.app.views.errors.ErrorView
import spark.app.views.parking.zone.ParkingZoneSelectionLayout

interface SelectDestinationView : MvpView {

    /**
     * One listener aggregates the error, parking duration, map, sticker and address callbacks, so
     * a single object handles every event from this screen.
     */
    interface SelectDestinationViewListener : ErrorView.ErrorListener, ErrorView.ErrorResponseListener,
            ParkingDurationView.ParkingDurationListener, PickLocationMapView.PickLocationMapViewListener,
            ParkingZoneSelectionLayout.ParkingStickerInfoAvailableListener, AddressListView.AddressPressedListener {
        fun onClearSearchText()
        fun beforeSearchTextChanged()
        fun onStartSearchTyping()
        fun afterSearchTextChanged(searchText: String?)
        fun onSearchGainFocus()
        /**
         * callFocusSearchText tells whether the search box should take focus once the content is
         * shown.
         */
        fun onContentShown(callFocusSearchText: Boolean)
        fun onParkingDurationAnimationEnd()
        fun onShowMapAnimationEnd(mapCenter: PointF?)
        fun onBackButtonClick()
        fun onSearchClick(inputText: CharSequence?)
        /**
         * fromSearchBox tells whether the search box started the search.
         */
        fun onSearchFinished(addresses: ArrayList<Place>, fromSearchBox: Boolean)
        fun onSpeechSearch()
    }

    companion object {
        // View flipper
        const val CONTENT_LIST = 0
        const val CONTENT_MAP = 1
        const val CONTENT_PARKING_DUR = 2
        const val CONTENT_ERROR = 3
    }

    /**
     * Initializes the animation parameters.
     */
    fun initAnimationParams()

    /**
     * Visibility arguments in this interface take the Android View constants VISIBLE, INVISIBLE or
     * GONE.
     */
    fun setMagnifyingGlassIconVisibility(visibility: Int)

    /**
     * Sets the background color of the search bar.
     *
     * @param backgroundColor the color
     */
    fun setSearchBackgroundColor(backgroundColor: Int)

    /**
     * Sets the color of the search text.
     *
     * @param color the color
     */
    fun setSearchTextColor(color: Int)

    /**
     * Set the text hint of search edittext
     *
     * @param hint The text
     */
    fun setSearchHint(hint: CharSequence?)

    fun setPickLocationAddress(place: Place?)

    fun setPickLocationAddressError(error: SparkError?)

    fun setBookingVisibility(visibility: Int)

    fun setMapListenerActive(active: Boolean)

    /**
     * The result is nullable and must be checked before use.
     */
    val mapContainer: ViewGroup?

    fun setInAnimation(inAnim: Int)

    fun setOutAnimation(outAnim: Int)

    val mapCenter: PointF?

    fun unbind()

    val pickLocationMapView: PickLocationMapView?

    /**
     * Sets the error to be shown to the user.
     *
     * @param error the error
     */
    fun setError(error: SparkError?)

    fun getListType(): Int

    fun setListType(listType: Int)

    /**
     * Sets the addresses which will be shown to the user in the place selection options list.
     *
     * @param addresses the addresses to shown
     */
    fun setAddresses(addresses: ArrayList<Place>?)

    /**
     * Sets the current text inside the search box for the addresses.
     *
     * @param text the text
     * @param typingIntention if there is some intention to type new text
     */
    fun setSearchTextWithIntention(text: CharSequence?, typingIntention: Boolean)

    /**
     * The text inside the search box for the addresses.
     */
    var searchText: CharSequence?

    fun setAddressesSearchText(text: CharSequence?)

    fun setSearchResults(adapteredAddresses: List<Place>?)

    /**
     * Focuses on the search text.
     */
    fun focusOnSearchText()

    /**
     * Clears focus on the search text.
     */
    fun clearSearchTextFocus(preventFocusGain: Boolean)

    /**
     * Shows the content.
     */
    fun showContent(preventAnimations: Boolean)

    fun setParkingDurationMood(parkingMode: Boolean)

    /**
     * deviceLocation may be null despite the method name.
     */
    fun onDeviceLocationIsAvailable(deviceLocation: Location?)

    /**
     * Sets the visibility of the progress bar.
     *
     * @param visibility the visibility to set to the progress bar.
     */
    fun setProgressBarVisibility(visibility: Int)

    fun parkingStickerSelectionOnBackPressed()

    val isParkingStickerSelectionShown: Boolean

    fun showParkingStickerSelection(city: City?)

    fun setSearchShadowBackground()

    fun setErrorType(errorType: ErrorType?)

    fun showError()

    fun getDisplayedChild(): Int

    /**
     * type takes one of the CONTENT_ constants above.
     */
    fun setDisplayedChild(type: Int)

    fun showBottomPopup(context: Context?, title: CharSequence?)

    fun scrollToSelectedHour()

}
