/*
 * Connects a destination-search screen layout to one outside listener: the views are bound with
 * ButterKnife, commands from the SelectDestinationView interface are pushed into those child
 * views, and callbacks from the child views are forwarded to the listener. Data flows in through
 * the setters and show methods, and user events flow out through the listener methods, which
 * mostly just rename the calls. A ViewAnimator holds the screen's content panes and switches
 * between them by index, using animations loaded once in the constructor. The init block must bind
 * the views before it wires the child listeners, and unbind releases those bindings when the
 * screen goes away.
 */
package spark.app.activity.main.fragments.find.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.LayerDrawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ViewAnimator

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.spark.network.models.Place
import com.spark.network.models.city.City
import com.spark.network.models.database.entities.Badge
import com.spark.network.models.error.SparkError

import spark.app.parking.R
import spark.app.pojos.local.CoordinateRegion
import spark.app.pojos.local.ParkingDuration
import spark.app.view.popup.BottomPopupComponent
import spark.app.view.search_address.AddressListView
import spark.app.view.search_address.AddressListViewListener
import spark.app.view.search_address.DurationOptionsAdapter
import spark.app.view.search_address.ParkingDurationView
import spark.app.view.search_address.PickLocationMapView
import spark.app.views.SearchBarView
import spark.app.views.errors.ErrorType
import spark.app.views.errors.ErrorView
import spark.app.views.parking.zone.ParkingZoneSelectionLayout

/**
 * The listener may be null, and every forwarded event is then dropped through the safe calls;
 * flowType is used only once, to initialise the parking duration view.
 */
class SelectDestinationViewImpl(rootView: View,
        var listener: SelectDestinationView.SelectDestinationViewListener?,
        flowType: Int) : SelectDestinationView,
        ParkingDurationView.ParkingDurationListener, ErrorView.ErrorResponseListener, ErrorView.ErrorListener,
        PickLocationMapView.PickLocationMapViewListener, AddressListView.AddressPressedListener,
        SearchBarView.SearchUpdateListener, Animation.AnimationListener, AddressListViewListener,
        ParkingZoneSelectionLayout.ParkingStickerInfoAvailableListener,
        BottomPopupComponent.BottomPopupItemClickedListener {

    /**
     * Kept so that getRootView and the lazily built shadow can reach the inflated layout and its
     * context after construction.
     */
    private val rootView: View
    /**
     * Returned by ButterKnife.bind in init; unbind() releases the bound views through it.
     */
    private val unbinder: Unbinder

    /* Views */
    @JvmField
    @BindView(R.id.fragment_select_destination)
    var parentLayout: ViewGroup? = null

    /**
     * Underscored so the mapContainer property below can expose it read-only.
     */
    @JvmField
    @BindView(R.id.fragment_select_destination_map)
    var _mapContainer: ViewGroup? = null

    /**
     * Exposed read-only through pickLocationMapView; it also receives this class as its map
     * listener in init.
     */
    @JvmField
    @BindView(R.id.where_search_set_by_map)
    var _pickLocationMapView: PickLocationMapView? = null

    @JvmField
    @BindView(R.id.where_search_bar)
    var searchBarView: SearchBarView? = null

    @JvmField
    @BindView(R.id.where_search_ll_container)
    var searchContainer: LinearLayout? = null

    @JvmField
    @BindView(R.id.where_search_addresses)
    var addressListView: AddressListView? = null

    @JvmField
    @BindView(R.id.where_search_parking_duration)
    var parkingDurationView: ParkingDurationView? = null

    @JvmField
    @BindView(R.id.where_search_set_home)
    var parkingZoneSelectionLayout: ParkingZoneSelectionLayout? = null

    @JvmField
    @BindView(R.id.where_search_content)
    var contentView: ViewAnimator? = null

    @JvmField
    @BindView(R.id.where_search_progress)
    var progressBar: ProgressBar? = null

    @JvmField
    @BindView(R.id.where_search_error)
    var errorView: ErrorView? = null

    /* Resources */
    private val fadeInAnim: Animation
    private val slideTopInAnim: Animation
    private val slideBottomInAnim: Animation
    private val fadeOutAnim: Animation
    private val slideTopOutAnim: Animation
    private val slideBottomOutAnim: Animation

    /* Animation */
    private val ANIMATION_DURATION = 200

    /**
     * The !! throws if the address list was not bound, so this is only valid between init and
     * unbind.
     */
    override fun getListType() = addressListView!!.listType

    override fun setListType(listType: Int) {
        addressListView?.setListType(listType)
    }

    /**
     * The getter returns null when the search bar is absent, and the setter turns a null value
     * into an empty string before it reaches the search bar.
     */
    override var searchText: CharSequence?
        get() = searchBarView?.searchText
        set(value) {
            searchBarView?.setSearchText(value?.toString() ?: "")
        }

    /**
     * The index returned here is the same one that setDisplayedChild, showError (index 3) and
     * onAnimationEnd (index 2) use.
     */
    override fun getDisplayedChild() = contentView!!.displayedChild

    override fun setDisplayedChild(type: Int) {
        contentView?.displayedChild = type
    }

    override val isParkingStickerSelectionShown: Boolean
        get() {
            // Only VISIBLE counts as shown, so INVISIBLE and GONE both report false; the !! throws
            // if the layout is not bound.
            return parkingZoneSelectionLayout!!.visibility == View.VISIBLE
        }
    override val mapCenter: PointF?
        get() = parkingDurationView?.getMapCenter()
    override val mapContainer: ViewGroup?
        get() = _mapContainer
    override val pickLocationMapView: PickLocationMapView?
        get() = _pickLocationMapView
    override fun getRootView() = rootView

    /**
     * A new, empty Bundle is built on each call.
     */
    override fun getViewState(): Bundle {
        val viewState = Bundle()
        return viewState
    }

    @OnClick(R.id.where_search_back_button)
    fun onBackButtonClick() {
        listener?.onBackButtonClick()
    }

    /**
     * Takes one of the View visibility constants, such as View.VISIBLE or View.GONE, and passes it
     * on unchanged.
     */
    override fun setProgressBarVisibility(visibility: Int) {
        progressBar?.visibility = visibility
    }

    override fun setMagnifyingGlassIconVisibility(visibility: Int) {
        searchBarView?.setMagnifyingGlassVisibility(visibility)
    }

    override fun setSearchHint(hint: CharSequence?) {
        searchBarView?.setSearchHint(hint.toString())
    }

    override fun setErrorType(type: ErrorType?) {
        errorView?.setErrorType(type)
    }

    override fun setError(error: SparkError?) {
        errorView?.fromSparkError(error)
    }

    override fun setSearchTextColor(color: Int) {
        searchBarView?.setSearchTextColor(color)
    }

    override fun clearSearchTextFocus(animated: Boolean) {
        searchBarView?.clearSearchTextFocus(animated)
    }

    override fun setSearchBackgroundColor(resolvedColor: Int) {
        searchContainer?.setBackgroundColor(resolvedColor)
    }

    /**
     * Built on first use, so the shadow is sized against searchContainer as it is at that moment,
     * and the same LayerDrawable is reused on later calls.
     */
    private val searchContainerShadow: LayerDrawable by lazy {
        spark.app.views.factories.ShadowFactory(rootView.context)
                .setResShadowColor(R.color.color_back_6)
                .setDpPaddingDown(1f)
                .setLayersSize(6)
                .create(searchContainer)
    }

    override fun setSearchShadowBackground() {
        searchContainer?.background = searchContainerShadow
    }

    override fun setSearchTextWithIntention(text: CharSequence?, intended: Boolean) {
        searchBarView?.setSearchText(text.toString(), intended)
    }

    override fun setAddressesSearchText(text: CharSequence?) {
        addressListView?.setSearchedText(text.toString())
    }

    /**
     * The int visibility becomes a boolean: only View.VISIBLE gives true, so INVISIBLE and GONE
     * both hide booking.
     */
    override fun setBookingVisibility(visibility: Int) {
        parkingDurationView?.setBookingVisibility(visibility == View.VISIBLE)
    }

    /**
     * A null list is how a geocoding failure is signalled, so the search bar shows its error
     * state; an empty list still goes through as results.
     */
    override fun setSearchResults(places: List<Place>?) {
        if (places == null) {
            searchBarView?.setGeocodingError()
        } else {
            searchBarView?.setSearchResults(places)
        }
    }

    /**
     * The city is set before show(true) so the layout is populated for that city when it appears.
     */
    override fun showParkingStickerSelection(selectedCity: City?) {
        parkingZoneSelectionLayout?.setCity(selectedCity)
        parkingZoneSelectionLayout?.show(true)
    }

    override fun parkingStickerSelectionOnBackPressed() {
        parkingZoneSelectionLayout?.onBackPressed()
    }

    override fun setAddresses(addressesArr: java.util.ArrayList<Place>?) {
        addressListView?.setAddresses(addressesArr)
    }

    override fun focusOnSearchText() {
        searchBarView?.focusSearchText()
    }

    override fun setParkingDurationMood(animated: Boolean) {
        searchBarView?.setParkingDurationMood(animated)
    }

    override fun setMapListenerActive(active: Boolean) {
        _pickLocationMapView?.setActiveMapListener(active)
    }

    override fun scrollToSelectedHour() {
        parkingDurationView?.scrollToSelectedHour()
    }

    /**
     * Maps an animation resource id to one of the preloaded Animation objects; any id not listed
     * falls back to the fade-in. Only the three in animations carry this class as their listener,
     * so onAnimationEnd reacts only to them.
     */
    override fun setInAnimation(animation: Int) {
        if (contentView != null) {
            var inAnimation: Animation = fadeInAnim
            when (animation) {
                R.anim.fade_in -> inAnimation = fadeInAnim
                R.anim.slide_top_in -> inAnimation = slideTopInAnim
                R.anim.slide_bottom_in -> inAnimation = slideBottomInAnim
            }
            contentView?.inAnimation = inAnimation
        }
    }

    /**
     * Same mapping for exit animations, with fade-out as the fallback; these have no listener
     * attached.
     */
    override fun setOutAnimation(animation: Int) {
        if (contentView != null) {
            var outAnimation: Animation = fadeOutAnim
            when (animation) {
                R.anim.fade_out -> outAnimation = fadeOutAnim
                R.anim.slide_top_out -> outAnimation = slideTopOutAnim
                R.anim.slide_bottom_out -> outAnimation = slideBottomOutAnim
            }
            contentView?.outAnimation = outAnimation
        }
    }

    override fun unbind() {
        unbinder.unbind()
    }

    override fun showError() {
        contentView?.displayedChild = 3
    }

    /**
     * In the animated case, adding height to y pushes the content down by its own height (for
     * example, an 800 px pane gains translationY 800), and then animating translationY back to 0
     * over ANIMATION_DURATION ms slides it up into place. Visibility, the transparent background
     * and the listener call happen only when the animation ends.
     */
    override fun showContent(animated: Boolean) {
        if (animated) {
            contentView?.apply { y += height }
            contentView?.animate()?.translationY(0f)?.setDuration(ANIMATION_DURATION.toLong())?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    contentView?.visibility = View.VISIBLE
                    parentLayout?.setBackgroundColor(Color.TRANSPARENT)
                    listener?.onContentShown(true)
                }
            })?.start()
        } else {
            contentView?.visibility = View.VISIBLE
            parentLayout?.setBackgroundColor(Color.TRANSPARENT)
            listener?.onContentShown(false)
        }
    }

    override fun initAnimationParams() {
        // The !! throws if the map view was not bound.
        _pickLocationMapView!!.initAnimationParams()
    }

    /**
     * Each call builds and adds a new popup to parentLayout. The popup lists the duration options
     * and reports taps back to onBottomItemClicked.
     */
    override fun showBottomPopup(context: Context?, title: CharSequence?) {
        val bottomPopupComponent = BottomPopupComponent(context)
        bottomPopupComponent.setAdapter(DurationOptionsAdapter(context))
        bottomPopupComponent.setItemClickedListener(this)
        parentLayout?.addView(bottomPopupComponent)
        bottomPopupComponent.setTitle(title.toString())
        // translationZ exists only from Lollipop on; 15 is in dp and is converted with the system
        // display density, so at density 2.0 it becomes 30 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomPopupComponent.translationZ = 15 * Resources.getSystem().displayMetrics.density
        }
    }

    override fun setPickLocationAddress(address: Place?) {
        _pickLocationMapView?.updateAddressInfo(address)
    }

    override fun setPickLocationAddressError(sparkError: SparkError?) {
        _pickLocationMapView?.updateAddressInfoError(sparkError)
    }

    /* Location */
    override fun onDeviceLocationIsAvailable(deviceLocation: Location?) {
        addressListView?.setUserLocation(deviceLocation)
    }

    /* Listeners */
    override fun onAnimationEnd(animation: Animation) {
        // Fires after one of the three in animations ends while child index 2 is displayed. The
        // listener call is posted to the parking duration view's queue so that it runs after the
        // current frame's work, not inside the animation callback.
        if (contentView != null && contentView!!.displayedChild == 2 && parkingDurationView != null) {
            parkingDurationView!!.post { listener?.onParkingDurationAnimationEnd() }
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationStart(animation: Animation) {}
    override fun onGoClick(duration: ParkingDuration) {
        listener?.onGoClick(duration)
    }

    override fun onReservationClick(duration: ParkingDuration) {
        listener?.onReservationClick(duration)
    }

    override fun onDurationOptionsClick() {
        listener?.onDurationOptionsClick()
    }

    override fun onFlowTypeChanged(flowType: Int) {
        listener?.onFlowTypeChanged(flowType)
    }

    /**
     * Always returns true, whether or not the duration view is bound.
     */
    override fun onBottomItemClicked(position: Int): Boolean {
        if (parkingDurationView != null) {
            // Popup rows map one-to-one onto the duration option indexes
            var option = 2
            // Positions 0 to 2 pass through unchanged; any other position makes require(false)
            // throw an IllegalArgumentException before anything is selected.
            when (position) {
                0 -> option = 0
                1 -> option = 1
                2 -> option = 2
                else -> require(false) { "Position is out of range" }
            }
            parkingDurationView!!.onDurationOptionSelected(option)
        }
        return true
    }

    override fun onShowMapAnimationEnd(center: PointF) {
        listener?.onShowMapAnimationEnd(center)
    }

    override fun onError(type: Int, error: ErrorType, spError: SparkError?) {
        listener?.onError(type, error, spError)
    }

    override fun onErrorActionClick(errorType: ErrorType) {
        listener?.onErrorActionClick(errorType)
    }

    override fun onPickLocationMapFindMyLocationClick() {
        listener?.onPickLocationMapFindMyLocationClick()
    }

    override fun onPickLocationMapRegionChanged(region: CoordinateRegion) {
        listener?.onPickLocationMapRegionChanged(region)
    }

    override fun onPickLocationMapAddressSelected(address: Place, withBooking: Boolean) {
        listener?.onPickLocationMapAddressSelected(address, withBooking)
    }

    override fun onAddressSelected(address: Place) {
        listener?.onAddressSelected(address)
    }

    override fun onShowAddressOnMap(address: Place) {
        listener?.onShowAddressOnMap(address)
    }

    /**
     * Left empty on purpose: a tap on the search field is not forwarded.
     */
    override fun onSearchViewClick() {}
    override fun onSelectLocationOnMapClick() {
        listener?.onSelectLocationOnMapClick()
    }

    /**
     * Several search bar callbacks are renamed on the way to the listener: keyboard search becomes
     * onSearchClick, onTextSet becomes afterSearchTextChanged and onTextChanged becomes
     * beforeSearchTextChanged.
     */
    override fun onKeyboardSearchClick(inputText: CharSequence) {
        listener?.onSearchClick(inputText)
    }

    override fun onSearchFinished(addressesArr: java.util.ArrayList<Place>, fromSearchBtn: Boolean) {
        listener?.onSearchFinished(addressesArr, fromSearchBtn)
    }

    override fun onClearText() {
        listener?.onClearSearchText()
    }

    override fun onStartTyping() {
        listener?.onStartSearchTyping()
    }

    override fun onTextSet(text: String) {
        listener?.afterSearchTextChanged(text)
    }

    override fun onTextChanged() {
        listener?.beforeSearchTextChanged()
    }

    override fun onSpeechSearch() {
        listener?.onSpeechSearch()
    }

    override fun onGainFocus() {
        listener?.onSearchGainFocus()
    }

    override fun onParkingStickerInfoAvailable(cityId: String, categoryBadges: MutableList<Badge>, zoneBadges: MutableList<Badge>) {
        listener?.onParkingStickerInfoAvailable(cityId, categoryBadges, zoneBadges)
    }

    /**
     * Kotlin runs property initializers in source order before this block, so the bound fields
     * start as null and are filled here by ButterKnife.bind. Moving this block above those
     * declarations would let their null initializers overwrite the bound views.
     */
    init {
        this.rootView = rootView
        unbinder = ButterKnife.bind(this, rootView)

        // All six animations are loaded once and reused by setInAnimation and setOutAnimation, so
        // no resource lookup happens during a transition.
        fadeInAnim = AnimationUtils.loadAnimation(rootView.context, R.anim.fade_in)
        slideTopInAnim = AnimationUtils.loadAnimation(rootView.context, R.anim.slide_top_in)
        slideBottomInAnim = AnimationUtils.loadAnimation(rootView.context, R.anim.slide_bottom_in)
        fadeOutAnim = AnimationUtils.loadAnimation(rootView.context, R.anim.fade_out)
        slideTopOutAnim = AnimationUtils.loadAnimation(rootView.context, R.anim.slide_top_out)
        slideBottomOutAnim = AnimationUtils.loadAnimation(rootView.context, R.anim.slide_bottom_out)
        // Only the in animations get a listener, which limits onAnimationEnd to content that is
        // entering.
        fadeInAnim.setAnimationListener(this)
        slideTopInAnim.setAnimationListener(this)
        slideBottomInAnim.setAnimationListener(this)

        // Child listeners are attached only after binding; any view missing from the layout stays
        // null and is skipped silently by the safe calls.
        searchBarView?.setSearchListener(this)
        addressListView?.setAddressPressedListener(this)
        _pickLocationMapView?.setListener(this)
        addressListView?.setErrorListener(this)
        searchBarView?.setErrorListener(this)
        errorView?.setErrorListener(this)
        addressListView?.setMapCenterListener(this)
        // init(flowType) runs before the listener is attached here.
        parkingDurationView?.init(flowType)
        parkingDurationView?.setParkingDurationListener(this)
        parkingZoneSelectionLayout?.setParkingStickerInfoAvailableListener(this)
    }
}
