/*
 * Binds the views of a parking recommendation screen from rootView and fills its content frame
 * with either a car park child view or a street parking child view, forwarding each button click
 * to a listener. The constructor styles the buttons by flow type. After the first layout it
 * computes the vertical range within which the car park image and the content frame move together.
 * onParentTouch drags both inside that range, and animateDraggableContent slides them between its
 * ends. The range reads the draggable height of the child that matches the recommended option's
 * type, so the matching show method must have created that child before that first layout
 * finishes.
 */
package spark.app.activity.find.results.info.recommendation

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnTouch
import butterknife.Unbinder

import com.spark.network.models.Place

import spark.app.activity.find.results.info.views.RecommendedCarParkView
import spark.app.activity.find.results.info.views.RecommendedStreetParkingView
import spark.app.parking.R
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.pojos.local.routing.ParkingOption
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.pojos.local.routing.SparklyParkingOption
import spark.app.views.CustomTextView
import spark.app.views.factories.ShadowFactory

/**
 * No state survives recreation: getViewState returns an empty Bundle, so the caller must rebuild
 * the drag position, the listener and the child views.
 */
class RecommendationViewImpl(
        private val rootView: View,
        flowType: Int,
        private val parkingOptions: ParkingOptions) : RecommendationView {

    /**
     * ButterKnife.bind fills these nullable fields in init, and most uses dereference them with
     * !!, so each id is expected in rootView's layout.
     */
    @BindView(R.id.recommend_carpark_ll_park)
    @JvmField var recommendedCarParkContainer: ViewGroup? = null

    @BindView(R.id.recommend_carpark_tv_park)
    @JvmField var recommendedCarParkTextView: AppCompatTextView? = null

    @BindView(R.id.recommend_carpark_ll_street)
    @JvmField var unrecommendedStreetParkingContainer: ViewGroup? = null

    @BindView(R.id.recommend_carpark_tv_street)
    @JvmField var unrecommendedStreetParkingTextView: AppCompatTextView? = null

    @BindView(R.id.street_info_ll_car_parks)
    @JvmField var unrecommendedCarParksContainer: ViewGroup? = null

    @BindView(R.id.street_info_tv_car_parks)
    @JvmField var unrecommendedCarParksTextView: CustomTextView? = null

    @BindView(R.id.recommend_carpark_ll_reservation)
    @JvmField var reservationActionButtonContainer: ViewGroup? = null

    @BindView(R.id.recommend_street_route)
    @JvmField var recommendedStreetRouteActionButtonsContainer: ViewGroup? = null

    @BindView(R.id.street_info_tv_go)
    @JvmField var recommendedStreetRouteTextView: CustomTextView? = null

    @BindView(R.id.recommend_carpark_ll_navigation)
    @JvmField var recommendedCarParkActionButtonContainer: ViewGroup? = null

    @BindView(R.id.recommend_carpark_ll_book)
    @JvmField var reservationContainer: ViewGroup? = null

    @BindView(R.id.recommend_carpark_tv_book)
    @JvmField var reservationTextView: AppCompatTextView? = null

    @BindView(R.id.separator1)
    @JvmField var bottomButtonsSeparator: View? = null

    @BindView(R.id.recommend_carpark_iv_carpark)
    @JvmField var recommendedCarParkImageView: AppCompatImageView? = null

    @BindView(R.id.recommended_info_fl_content)
    @JvmField var contentView: FrameLayout? = null

    private val unbinder: Unbinder
    /**
     * A single builder for every shadow background, set up here with color, layer count and
     * padding; call sites adjust the radius or back color before each create.
     */
    private val blueShadowFactory: ShadowFactory
    private var recommendedStreetParkingView: RecommendedStreetParkingView? = null
    private var recommendedCarParkView: RecommendedCarParkView? = null
    private var listener: RecommendationView.RecommendationViewListener? = null
    /**
     * Holds the bitmap from setCarParkImage so a click can hand it on; while it is null, clicks on
     * the image do nothing.
     */
    private var lastCarParkImage: Bitmap? = null
    /**
     * Y bounds of the car park image: min is the expanded position and max the collapsed one. Both
     * stay 0 until the first global layout, so an earlier drag clamps the image to 0.
     */
    private var minCarParkImageY: Float = 0f
    private var maxCarParkImageY: Float = 0f
    /**
     * The raw Y at ACTION_DOWN, compared on ACTION_UP to detect a tap, then reset to 0.
     */
    private var initialY: Float = 0.toFloat()
    /**
     * The raw Y of the last touch event, so each move applies only the distance since the previous
     * event.
     */
    private var previousY: Float = 0.toFloat()

    init {
        // Must run first, because every later step in init reads the bound fields.
        unbinder = ButterKnife.bind(this, rootView)

        blueShadowFactory = ShadowFactory(rootView.context)
                .setResShadowColor(R.color.color_back_6)
                .setLayersSize(6)
                .setDpPadding(1f)

        // Heights and y positions are 0 until layout, so the range is computed in the first global
        // layout callback.
        recommendedCarParkImageView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val imageView = recommendedCarParkImageView ?: return
                // The listener removes itself, so the range is computed once and later size
                // changes leave it as is.
                imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Drag range of the car park image: fully expanded at min, collapsed by the draggable height at max
                minCarParkImageY = bottomButtonsSeparator!!.y - imageView.height - contentView!!.height
                // For example, separator y 1200, image height 300 and content height 500 give min
                // 400; a draggable height of 350 then gives max 750.
                maxCarParkImageY = minCarParkImageY + if (parkingOptions.recommendedParkingOption.type == 2) {
                    recommendedCarParkView!!.draggableHeight
                } else {
                    recommendedStreetParkingView!!.draggableHeight
                }

                // contentView is raised to full alpha only once the drag range exists.
                contentView!!.animate().alpha(1f).start()
            }
        })

        // Flow types 1 and 2 take the same steps. Type 3 hides both routing containers and styles
        // the reservation button. Any other value applies no styling here.
        when (flowType) {
            1 -> {
                reservationActionButtonContainer!!.visibility = View.INVISIBLE

                // Type 2 selects the car park setup and any other value the street setup; the same
                // test picks the draggable height when the range is computed.
                if (parkingOptions.recommendedParkingOption.type == 2) {
                    initRecommendedCarPark()
                } else {
                    initRecommendedStreetParking()
                }
            }
            2 -> {
                reservationActionButtonContainer!!.visibility = View.INVISIBLE

                if (parkingOptions.recommendedParkingOption.type == 2) {
                    initRecommendedCarPark()
                } else {
                    initRecommendedStreetParking()
                }
            }
            3 -> {
                recommendedCarParkActionButtonContainer!!.visibility = View.INVISIBLE
                recommendedStreetRouteActionButtonsContainer!!.visibility = View.INVISIBLE
                reservationTextView!!.background = blueShadowFactory
                        .setCornerRadius(reservationTextView!!.context.resources.getDimension(R.dimen.spark_radius).toInt())
                        .setResBackColor(R.color.color_back_6)
                        .create(reservationTextView)
            }
        }
    }

    /**
     * Hides the street route buttons, gives the street alternative a rounded shadow and gives the
     * car park button a shadow with the back color.
     */
    private fun initRecommendedCarPark() {
        recommendedStreetRouteActionButtonsContainer!!.visibility = View.INVISIBLE
        unrecommendedStreetParkingTextView!!.background = blueShadowFactory
                .setCornerRadius(unrecommendedStreetParkingTextView!!.context.resources.getDimension(R.dimen.spark_radius).toInt())
                .create(unrecommendedStreetParkingTextView)
        recommendedCarParkTextView!!.background = blueShadowFactory
                .setResBackColor(R.color.color_back_6)
                .create(recommendedCarParkTextView)
    }

    /**
     * Mirrors initRecommendedCarPark for street parking: hides the car park action buttons and
     * styles the car parks alternative and the route button.
     */
    private fun initRecommendedStreetParking() {
        recommendedCarParkActionButtonContainer!!.visibility = View.INVISIBLE
        unrecommendedCarParksTextView!!.background = blueShadowFactory
                .setCornerRadius(unrecommendedCarParksTextView!!.context.resources.getDimension(R.dimen.spark_radius).toInt())
                .create(unrecommendedCarParksTextView)
        recommendedStreetRouteTextView!!.background = blueShadowFactory
                .setResBackColor(R.color.color_back_6)
                .create(recommendedStreetRouteTextView)

        val streetRecommendation: SparklyParkingOption = parkingOptions.streetRecommendation
        // For example, an on-street probability of 0.3 switches the route label to the go-anyway
        // text, while 0.5 or more keeps the label from the layout.
        if (streetRecommendation.streetProbability.onstreet.toDouble() < 0.5f) {
            recommendedStreetRouteTextView!!.text = recommendedStreetRouteTextView!!.context.getString(R.string.parking_info_screens__street_parking__go_anyway)
        }
    }

    @OnClick(R.id.recommend_carpark_iv_carpark)
    fun onCarParkImageClick() {
        // Nothing is sent until setCarParkImage has supplied a non-null bitmap.
        val image = lastCarParkImage ?: return
        listener?.onCarParkImageClick(recommendedCarParkImageView, image)
    }

    @OnClick(R.id.recommended_info_ic_back)
    fun onBackButtonClick() {
        listener?.onBackButtonClick()
    }

    @OnClick(R.id.recommend_carpark_ll_book)
    fun onBookClick() {
        // Reserves by the parkingID of the recommended option, whatever its type.
        listener?.onReservationClick(parkingOptions.recommendedParkingOption.parkingID)
    }

    @OnClick(R.id.recommend_carpark_ll_park)
    fun onRecommendedCarParkClick() {
        // Expects the recommended option to be a CarParkParkingOption; the cast throws
        // ClassCastException otherwise.
        listener?.onParkInCarParkClick(parkingOptions.recommendedParkingOption as CarParkParkingOption)
    }

    @OnClick(R.id.recommend_carpark_ll_street)
    fun onUnrecommendedStreetParkingClick() {
        listener?.onUnrecommendedStreetParkingClick(true)
    }

    @OnClick(R.id.street_info_ll_go)
    fun onRecommendedStreetRouteClick() {
        listener?.onRecommendedStreetRouteClick(parkingOptions.streetRecommendation)
    }

    @OnClick(R.id.street_info_ll_car_parks)
    fun onUnrecommendedCarParksClick() {
        listener?.onUnrecommendedCarParksClick()
    }

    /**
     * Returns true for down, move and up so the view keeps receiving the gesture; other actions
     * return false.
     */
    @OnTouch(R.id.recommended_info_clFromTop)
    fun onParentTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialY = event.rawY
                previousY = initialY
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, image y 500, previousY 800 and rawY 830 give 530, which is then
                // clamped to the range from minCarParkImageY to maxCarParkImageY.
                val carParkImageTopMargin = (recommendedCarParkImageView!!.y + (event.rawY - previousY))
                        .coerceAtLeast(minCarParkImageY)
                        .coerceAtMost(maxCarParkImageY)
                previousY = event.rawY

                // Shifts the content by the same distance as the image, so the two keep their
                // spacing. This must run before the image y is updated, because it reads the old
                // image y.
                contentView!!.y = carParkImageTopMargin + contentView!!.y - recommendedCarParkImageView!!.y
                recommendedCarParkImageView!!.y = carParkImageTopMargin
            }
            MotionEvent.ACTION_UP -> {
                // A tap without movement on the collapsed content expands it
                if (initialY == event.rawY && recommendedCarParkImageView!!.y + 2 * 2 >= maxCarParkImageY) {
                    animateDraggableContentUp()
                }
                initialY = 0F
            }
            else -> return false
        }

        return true
    }

    /**
     * The first call creates and configures the street child and the car parks alternative. Later
     * calls only detach the existing child and add it again, so their arguments are not applied.
     */
    override fun showRecommendedStreetParking(flowType: Int, parkingOptions: ParkingOptions, selectedAddress: Place,
                                              parkingDuration: ParkingDuration) {
        if (recommendedStreetParkingView == null) {
            recommendedStreetParkingView = RecommendedStreetParkingView(rootView.context)
            // The listener's type extends the child's listener interface, so it is passed as is.
            // The child keeps only the listener set at creation, so setListener should come first.
            recommendedStreetParkingView!!.setListener(listener)
            recommendedStreetParkingView!!.id = View.generateViewId()
            recommendedStreetParkingView!!.init(flowType, parkingOptions, selectedAddress, false, parkingDuration)
            recommendedStreetParkingView!!.setSelectedAddress(selectedAddress)

            // An empty car park list makes the alternative unclickable, greys its text and shows
            // the no-car-parks label.
            val hasCarParks = parkingOptions.parkingLotRecommendations.size > 0
            unrecommendedCarParksContainer!!.isClickable = hasCarParks
            unrecommendedCarParksTextView!!.setTextColor(ContextCompat.getColor(unrecommendedCarParksTextView!!.context, if (hasCarParks) R.color.color_text_5 else R.color.color_gray))
            unrecommendedCarParksTextView!!.text = unrecommendedCarParksTextView!!.context.getString(
                    if (hasCarParks) R.string.parking_info_screen__parking_lots_filter_screen_navigation_title
                    else R.string.parking_info_screens__street_parking__no_carparks)
        } else {
            (recommendedStreetParkingView!!.parent as ViewGroup).removeView(recommendedStreetParkingView)
        }

        contentView!!.addView(recommendedStreetParkingView)
    }

    /**
     * Stores the bitmap for clicks. If the image view has not been measured yet, the view shows
     * the image and its shadow only after the next layout; otherwise it shows them at once.
     */
    override fun setCarParkImage(image: Bitmap?) {
        lastCarParkImage = image
        if (recommendedCarParkImageView!!.width <= 0 || recommendedCarParkImageView!!.height <= 0) {
            recommendedCarParkImageView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val imageView = recommendedCarParkImageView ?: return

                    imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    imageView.visibility = View.VISIBLE
                    imageView.background = blueShadowFactory
                            .setCornerRadius(0)
                            .create(imageView)
                    imageView.setImageBitmap(image)
                }
            })
        } else {
            recommendedCarParkImageView!!.visibility = View.VISIBLE
            recommendedCarParkImageView!!.background = blueShadowFactory
                    .setCornerRadius(0)
                    .create(recommendedCarParkImageView)
            recommendedCarParkImageView!!.setImageBitmap(image)
        }
    }

    /**
     * Does nothing until showRecommendedCarPark has created the car park child.
     */
    override fun showHint(triggeredByUser: Boolean) {
        recommendedCarParkView?.showHint(triggeredByUser)
    }

    /**
     * Uses the same create-once pattern as the street variant. Here the child receives the
     * listener after init, so setListener must be called before the first show.
     */
    override fun showRecommendedCarPark(flowType: Int, parkingOption: ParkingOption, parkingDuration: ParkingDuration, streetRouteEnabled: Boolean) {
        if (recommendedCarParkView == null) {
            recommendedCarParkView = RecommendedCarParkView(rootView.context)
            recommendedCarParkView!!.init(flowType)
            recommendedCarParkView!!.setListener(listener)
            recommendedCarParkView!!.setParkingDuration(parkingDuration)
            recommendedCarParkView!!.updateModel(parkingOption as CarParkParkingOption)

            // Disabling the street alternative also switches its text to the disabled color.
            unrecommendedStreetParkingContainer!!.isEnabled = streetRouteEnabled
            unrecommendedStreetParkingTextView!!.setTextColor(ContextCompat.getColor(unrecommendedStreetParkingTextView!!.context, if (streetRouteEnabled) R.color.color_text_11 else R.color.color_back_18))
        } else {
            val parent: ViewGroup = recommendedCarParkView!!.parent as ViewGroup
            parent.removeView(recommendedCarParkView)
        }
        // Each call, including re-adds, schedules onRecommendedCarParkShown 300 ms later, using
        // the listener set at that moment.
        recommendedCarParkView!!.postDelayed({ listener?.onRecommendedCarParkShown(parkingOption as CarParkParkingOption) }, 300)
        contentView!!.addView(recommendedCarParkView)
    }

    /**
     * Builds a rectangle from the screen top down to the cell's y. In left-to-right layouts it
     * spans from listHeight to the full width; in right-to-left layouts it spans from 0 to the
     * width minus twice listHeight. For example, width 1080, listHeight 60 and cell y 900 give
     * (60,0,1080,900) with centre (570,450); in right-to-left the rectangle is (0,0,960,900) with
     * centre (480,450).
     */
    override fun getRecommendedCarParkViewCenter(): PointF {
        val overlayedViewLocation = IntArray(2)
        recommendedCarParkView!!.getCellLocationOnScreen(overlayedViewLocation)

        val listHeight = recommendedCarParkView!!.carParksListHeight
        val rect = if (recommendedCarParkView!!.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            Rect(0, 0, recommendedCarParkView!!.measuredWidth - listHeight * 2, overlayedViewLocation[1])
        } else {
            Rect(listHeight, 0, recommendedCarParkView!!.measuredWidth, overlayedViewLocation[1])
        }

        return PointF(rect.centerX().toFloat(), rect.centerY().toFloat())
    }

    /**
     * Starts from the same base rectangle as getRecommendedCarParkViewCenter, then insets it by
     * twice listHeight horizontally and by listHeight vertically. For example, (60,0,1080,900)
     * becomes (180,60,960,840).
     */
    override fun getRecommendedCarParkFocusRect(): Rect {
        val overlayedViewLocation = IntArray(2)
        recommendedCarParkView!!.getCellLocationOnScreen(overlayedViewLocation)

        val listHeight = recommendedCarParkView!!.carParksListHeight
        val rect = if (recommendedCarParkView!!.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            Rect(0, 0, recommendedCarParkView!!.measuredWidth - listHeight * 2, overlayedViewLocation[1])
        } else {
            Rect(listHeight, 0, recommendedCarParkView!!.measuredWidth, overlayedViewLocation[1])
        }

        // Works on a copy so the uninset rectangle is still available for the fallback.
        val rectF = Rect(rect)

        rectF.left += listHeight * 2
        rectF.top += listHeight
        rectF.right -= listHeight * 2
        rectF.bottom -= listHeight

        // If the inset leaves no width or height, as with a large listHeight, the base rectangle
        // is returned instead.
        return if (rectF.width() < 1 || rectF.height() < 1) {
            Rect(rect)
        } else {
            rectF
        }
    }

    override fun animateDraggableContentUp() {
        // Slides from the current image y to the expanded bound over 500 ms.
        animateDraggableContent(recommendedCarParkImageView!!.y, minCarParkImageY, 500)
    }

    override fun animateDraggableContentDown() {
        // Dismisses the car park hint before collapsing.
        recommendedCarParkView?.dismissHint()
        animateDraggableContent(recommendedCarParkImageView!!.y, maxCarParkImageY, 500)
    }

    /**
     * Runs a custom Animation on contentView. Each frame interpolates the image y and moves the
     * content by the same distance. If start and end are equal, it returns without animating.
     */
    private fun animateDraggableContent(topMarginStart: Float, topMarginEnd: Float, duration: Long) {
        if (topMarginStart == topMarginEnd) {
            return
        }

        val par = contentView!!.layoutParams as ViewGroup.MarginLayoutParams
        val animation = object : Animation() {
            protected override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // For example, start 750 and end 400 at interpolated time 0.5 give 575.
                val finalTopMargin = topMarginStart + (topMarginEnd - topMarginStart) * interpolatedTime
                contentView!!.y = contentView!!.y + finalTopMargin - recommendedCarParkImageView!!.y
                recommendedCarParkImageView!!.y = finalTopMargin
                // Assigning the unchanged layout params again on each frame requests a fresh
                // layout.
                contentView!!.layoutParams = par
            }
        }

        animation.duration = duration
        contentView!!.startAnimation(animation)
    }

    override fun setListener(listener: RecommendationView.RecommendationViewListener?) {
        // Stores the listener only; child views created earlier keep the listener they received at
        // creation.
        this.listener = listener
    }

    override fun unbind() {
        // ButterKnife unbinding clears the bound fields, so the !! accesses elsewhere throw
        // afterwards; this must be the last call.
        unbinder.unbind()
    }

    override fun getRootView() = rootView

    override fun getViewState() = Bundle()
}
