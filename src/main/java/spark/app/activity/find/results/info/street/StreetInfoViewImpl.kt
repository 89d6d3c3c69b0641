/*
 * Shows a street-parking info panel. It binds its child views, gives the card and buttons shadowed
 * backgrounds, and passes clicks on to a listener. A draggable recommendation view is placed by
 * its top margin, which stays between two bounds worked out after the first layout. Touch drags
 * move it directly, while a tap and the animate methods slide it by interpolating the margin. Both
 * bounds are 0 until that layout pass, so drags or animations before it have no range.
 */
package spark.app.activity.find.results.info.street

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ViewAnimator

import androidx.appcompat.widget.AppCompatTextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnTouch
import butterknife.Unbinder

import spark.app.activity.find.results.info.views.RecommendedStreetParkingView
import spark.app.parking.R
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.views.CustomTextView
import spark.app.views.factories.ShadowFactory

class StreetInfoViewImpl(
    private val rootView: View,
    parkingOptions: ParkingOptions
) : StreetInfoView {
    @BindView(R.id.street_info_ll_no_street)
    lateinit var card: ViewGroup

    @BindView(R.id.street_info_go_text)
    lateinit var goTextView: CustomTextView

    @BindView(R.id.street_info_share_text)
    lateinit var shareTextView: CustomTextView

    @BindView(R.id.street_info_va_content)
    lateinit var vaContent: ViewAnimator

    @BindView(R.id.street_info_buttons)
    lateinit var actionButtonsContainer: ViewGroup

    @BindView(R.id.street_info_street_parking_container)
    lateinit var recommendedStreetParkingContainer: ViewGroup

    @BindView(R.id.street_info_street_parking)
    lateinit var recommendedStreetParkingView: RecommendedStreetParkingView

    @BindView(R.id.street_info_tv_no_street_car_parks)
    lateinit var tvCarPark: AppCompatTextView

    private val unbinder: Unbinder

    /**
     * Stays null until setListener is called, and every click handler silently drops the event
     * while it is null.
     */
    private var listener: StreetInfoView.StreetInfoViewListener? = null
    /**
     * A smaller top margin places the content higher, so minDragMargin is the raised position and
     * maxDragMargin is the lowered one.
     */
    private var minDragMargin: Int = 0
    private var maxDragMargin: Int = 0
    /**
     * previousY holds the last raw Y so that each move applies only the change since the previous
     * event, and initialY keeps the touch-down Y for tap detection.
     */
    private var previousY: Float = 0.toFloat()
    private var initialY: Float = 0.toFloat()

    init {
        // The binding must run before any lateinit view field below is read, or those reads throw.
        unbinder = ButterKnife.bind(this, rootView)

        recommendedStreetParkingView?.let {
            // View heights are 0 before layout, so the drag bounds are computed in this callback.
            it.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    recommendedStreetParkingView?.let {
                        // Removing the listener first makes it run once, so later layouts,
                        // including the one the new layoutParams trigger, do not reset the margin.
                        it.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        val layoutParams = recommendedStreetParkingView!!.layoutParams as ViewGroup.MarginLayoutParams
                        // For example, a root of 1000 px, a view of 400 and buttons of 100 give
                        // min 500; a draggableHeight of 250 then gives max 750.
                        minDragMargin = rootView.height - it.height - actionButtonsContainer.height
                        layoutParams.topMargin = minDragMargin
                        maxDragMargin = minDragMargin + it.draggableHeight
                        it.layoutParams = layoutParams
                        it.animate().alpha(1f).start()
                    }
                }
            })
        }

        val shadowFactory = ShadowFactory(rootView.context)
            .setResShadowColor(R.color.color_back_6)
            .setLayersSize(6)
            .setDpPaddingUp(1f)

        card.background = shadowFactory.create(card)

        tvCarPark.background = shadowFactory
            .setCornerRadius(rootView.context.resources.getDimension(R.dimen.spark_radius).toInt())
            .create(tvCarPark)

        shareTextView.background = shadowFactory
            .setCornerRadius(shareTextView.context.resources.getDimension(R.dimen.spark_radius).toInt())
            .setDpPadding(1f)
            .create(shareTextView)

        goTextView.background = shadowFactory
            .setResBackColor(R.color.color_back_6)
            .create(goTextView)

        val streetRecommendation = parkingOptions.streetRecommendation
        val onStreetProbability = streetRecommendation?.streetProbability?.onstreet?.toDouble()
        // An onstreet value of 0.3 switches the text to the go-anyway string, while a null
        // recommendation or probability keeps the layout's default text.
        if (onStreetProbability != null && onStreetProbability < 0.5f) {
            goTextView.text = goTextView.context.getString(R.string.parking_info_screens__street_parking__go_anyway)
        }
    }

    @OnClick(R.id.street_info_share_text)
    fun onShareSparklyRouteClick() {
        listener?.onShareSparklyRouteClick()
    }

    @OnClick(R.id.street_info_go_text)
    fun onGoClick() {
        listener?.onSparklyGoClick()
    }

    @OnTouch(R.id.street_info_street_parking)
    fun onParentTouch(v: View, event: MotionEvent): Boolean {
        var actionHandled = false
        // Assumes the parent lays the view out with margin params, and the cast throws otherwise.
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                previousY = event.rawY
                initialY = previousY
                actionHandled = true
            }
            MotionEvent.ACTION_MOVE -> {
                // Drag the content, keeping its top margin between the expanded and collapsed positions
                layoutParams.topMargin = (layoutParams.topMargin + event.rawY - previousY).toInt()
                    .coerceAtLeast(minDragMargin)
                    .coerceAtMost(maxDragMargin)
                previousY = event.rawY
                v.layoutParams = layoutParams
                actionHandled = true
            }
            MotionEvent.ACTION_UP -> {
                // A tap on the collapsed content expands it
                if (initialY == event.rawY &&
                    layoutParams.topMargin + 4 >= maxDragMargin
                ) {
                    animateDraggableContentUp()
                }
                initialY = 0f
                actionHandled = true
            }
        }

        // Returning true for ACTION_DOWN is what lets MOVE and UP reach this handler; other
        // actions such as CANCEL return false and leave initialY unchanged.
        return actionHandled
    }

    override fun setListener(listener: StreetInfoView.StreetInfoViewListener?) {
        this.listener = listener
    }

    override fun unbind() {
        unbinder.unbind()
    }

    override fun showStreetRoute() {
        // ViewAnimator wraps back to its first child after the last one, so repeated calls cycle
        // through the children.
        vaContent.showNext()
    }

    override fun getRootView(): View {
        return rootView
    }

    override fun getViewState(): Bundle {
        // No state is saved, so the drag position is not restored from this bundle.
        return Bundle()
    }

    @OnClick(R.id.street_info_backbutton)
    fun onBackButtonClick() {
        listener?.onBackButtonClick()
    }

    @OnClick(R.id.street_info_tv_no_street_car_parks)
    fun onCarParksListClick() {
        listener?.onCarParksListClick()
    }

    @OnClick(R.id.street_info_tv_predict_find)
    fun onIsLikelyClick() {
        listener?.onIsLikelyToFindParkingClick()
    }

    @OnClick(R.id.street_info_street_free_address)
    fun onAddressClick() {
        listener?.onAddressClick()
    }

    override fun animateDraggableContentUp() {
        val params = recommendedStreetParkingView.layoutParams as ViewGroup.MarginLayoutParams
        // Targets minDragMargin, the raised position, starting from wherever the content sits now.
        animateDraggableContent(params.topMargin, minDragMargin, 500)
    }

    override fun animateDraggableContentDown() {
        val params = recommendedStreetParkingView.layoutParams as ViewGroup.MarginLayoutParams
        animateDraggableContent(params.topMargin, maxDragMargin, 500)
    }

    private fun animateDraggableContent(topMarginStart: Int, topMarginEnd: Int, duration: Int) {
        // Skips starting a zero-distance animation when the content is already at the target.
        if (topMarginStart == topMarginEnd) {
            return
        }

        val params = recommendedStreetParkingView.layoutParams as ViewGroup.MarginLayoutParams

        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // From 750 to 500 at interpolatedTime 0.5, the margin is 625, and setting
                // layoutParams again each frame forces the new position to be laid out.
                params.topMargin = topMarginStart + ((topMarginEnd - topMarginStart) * interpolatedTime).toInt()
                recommendedStreetParkingView.layoutParams = params
            }
        }
        animation.duration = duration.toLong()
        recommendedStreetParkingView.startAnimation(animation)
    }
}
