/*
 * Binds the car-park map info layout with ButterKnife and exposes it through the CarParkInfoView
 * interface, passing back, image, go and booking clicks to one listener stored by setListener.
 * Construction binds the views, builds a details view and two shadow factories, then paints the
 * card's shadow. addCarParkDetailsView later puts the details into the card and makes this class
 * their listener. unbind releases the ButterKnife bindings.
 */
package spark.app.activity.find.results.info.lot.map

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import spark.app.activity.find.results.info.views.CarParkDetailsView
import spark.app.parking.R
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.pojos.local.routing.SparkRoute
import spark.app.views.CustomTextView
import spark.app.views.factories.ShadowFactory

class CarParkInfoViewImpl(
    private val rootView: View,
    flowType: Int) :
    CarParkInfoView, CarParkDetailsView.CarParkDetailsViewListener {

    private val unbinder: Unbinder

    @BindView(R.id.carpark_map_info_iv_carpark)
    lateinit var _carParkImageView: AppCompatImageView

    @BindView(R.id.carpark_map_info_iv_back)
    lateinit var ivBack: AppCompatImageView

    @BindView(R.id.carpark_map_info_tv_go)
    lateinit var tvGo: CustomTextView

    @BindView(R.id.carpark_map_info_ll_go)
    lateinit var goBtn: View

    @BindView(R.id.carpark_map_info_item)
    lateinit var card: FrameLayout

    private val carParkDetails: CarParkDetailsView

    private var listener: CarParkInfoView.CarParkInfoViewListener? = null

    private val blueShadowFactory: ShadowFactory
    private val goShadowFactory: ShadowFactory

    init {
        // Binding runs first because the lateinit card is read further down in init; reading it
        // unbound would throw UninitializedPropertyAccessException.
        unbinder = ButterKnife.bind(this, rootView)

        carParkDetails = CarParkDetailsView(rootView.context)

        blueShadowFactory = ShadowFactory(rootView.context)
            .setResShadowColor(R.color.color_back_6)
            .setLayersSize(6)
            .setDpPaddingUp(1f)

        goShadowFactory = ShadowFactory(rootView.context)
            .setCornerRadius(
                rootView.context.resources.getDimension(R.dimen.spark_radius).toInt())
            .setLayersSize(7)
            .setDpPadding(1f)

        carParkDetails.init(flowType)
        // The card gets the blue shadow built in init: six layers with one dp of top padding.
        card.background = blueShadowFactory.create(card)
    }

    @OnClick(R.id.carpark_map_info_iv_back)
    fun onBackButtonClick() {
        // The safe call drops clicks that arrive before setListener; the other two click handlers
        // do the same.
        listener?.onBackButtonClick()
    }

    @OnClick(R.id.carpark_map_info_iv_carpark)
    fun onCarParkImageClick() {
        listener?.onCarParkImageClick()
    }

    @OnClick(R.id.carpark_map_info_ll_go)
    fun onGoClick() {
        listener?.onGoClick()
    }

    override fun setListener(listener: CarParkInfoView.CarParkInfoViewListener) {
        this.listener = listener
    }

    override fun unbind() {
        unbinder.unbind()
    }

    override fun addCarParkDetailsView(
        route: CarParkParkingOption,
        duration: ParkingDuration?,
        fromRecommendation: Boolean) {
        // The details view is attached, then filled, then given this class as listener, so its
        // booking clicks reach onBookingClicked.
        card.addView(carParkDetails)
        carParkDetails.setCarPark(
            route,
            duration,
            fromRecommendation)
        carParkDetails.setDetailsListener(this)
    }

    override fun getCardLocationOnScreen(outLocation: IntArray) {
        card.getLocationOnScreen(outLocation)
    }

    override fun getCarParkImageView() = _carParkImageView

    /**
     * Measured sizes are zero until the view has been through a layout pass.
     */
    override fun getBackButtonHeight() = ivBack.measuredHeight

    override fun getCardWidth() = card.measuredWidth

    override fun addOnDrawListener(listener: ViewTreeObserver.OnDrawListener?) {
        _carParkImageView.viewTreeObserver.addOnDrawListener(listener)
    }

    override fun setGoButtonText(text: CharSequence) {
        tvGo.text = text
    }

    override fun setGoButtonEnabled(enabled: Boolean) {
        goBtn.isEnabled = enabled
    }

    /**
     * goShadowFactory is shared and mutated, so the corner radius set in init carries over to each
     * call. The same color resource is used for both the shadow and the background.
     */
    override fun setGoButtonBackground(color: Int) {
        tvGo.background = goShadowFactory
            .setResShadowColor(color)
            .setResBackColor(color)
            .create(tvGo)
    }

    override fun setCarMapImage(image: Bitmap) {
        _carParkImageView.setImageBitmap(image)
    }

    override fun setCarParkImageVisibility(visibility: Int) {
        _carParkImageView.visibility = visibility
    }

    override fun setCarParkImageShadowBackground() {
        // setDpPadding changes the shared blueShadowFactory, so any later create call on it keeps
        // one dp of padding on every side.
        _carParkImageView.background = blueShadowFactory.setDpPadding(1f).create(_carParkImageView)
    }

    override fun updateSparklyRoute(route: SparkRoute) {
        carParkDetails.updateSparklyRoute(route)
    }

    override fun onBookingClicked(modelID: String) {
        // Unlike the click handlers above, this uses !!, so a call before setListener throws
        // NullPointerException.
        listener!!.onBookingClicked(modelID)
    }

    override fun getRootView() = rootView
    /**
     * A new empty Bundle is returned on each call, so no view state is saved.
     */
    override fun getViewState() = Bundle()
}
