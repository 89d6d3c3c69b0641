/*
 * Android view layer for the parking-history screen, built from an inflated layout whose widgets
 * are injected with ButterKnife. Top-bar and clear-history clicks, and row taps from the adapter,
 * are forwarded to the listener when one is set. If no listener is set, they are dropped. The
 * visibility setters and the adapter setter act only on views that were bound.
 */
package spark.app.activity.main.menu.car.find

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.widget.AppCompatImageView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import spark.app.parking.R
import spark.app.views.CustomTextView
import spark.app.views.TopBarLayout

class WhereIsMyCarViewImpl : WhereIsMyCarView, TopBarLayout.TopBarComponentCallback {

    override fun getRootView(): View {
        return rootView
    }

    /**
     * No state is saved; an empty Bundle is always returned.
     */
    override fun getViewState(): Bundle {
        return Bundle()
    }

    @JvmField
    @BindView(R.id.where_i_parked_list)
    var historyListView: ListView? = null
    @JvmField
    @BindView(R.id.where_did_i_parked_top_bar)
    var topBarLayout: TopBarLayout? = null
    @JvmField
    @BindView(R.id.where_did_i_parked_header)
    var headerView: View? = null
    @JvmField
    @BindView(R.id.error_in_where_i_parked)
    var errorTextView: CustomTextView? = null
    @JvmField
    @BindView(R.id.where_did_i_parked_icon)
    var iconImageView: AppCompatImageView? = null
    private var listener: WhereIsMyCarView.WhereIsMyCarViewListener? = null
    private val rootView: View

    constructor(inflater: LayoutInflater,
                container: ViewGroup?,
                activity: Activity?) {
        // The layout is inflated with attachToRoot set to false, so the caller decides where
        // rootView is added.
        rootView = inflater.inflate(R.layout.activity_where_is_my_car, container, false)
        // ButterKnife binds against the activity's view hierarchy rather than rootView, and
        // activity must not be null here. Any id the activity does not contain leaves its field
        // null, and the ?. calls in this class tolerate that.
        ButterKnife.bind(this, activity!!)

        // Top-bar back and action clicks come to this object, which then forwards them to the
        // listener.
        topBarLayout?.setTopBarComponentCallback(this)
    }

    constructor(inflater: LayoutInflater,
                container: ViewGroup?,
                activity: Activity?,
                listener: WhereIsMyCarView.WhereIsMyCarViewListener) : this(inflater, container, activity) {
        // The listener is set only after the primary constructor has inflated and bound the views.
        setListener(listener)
    }

    override fun setListener(listener: WhereIsMyCarView.WhereIsMyCarViewListener) {
        this.listener = listener
    }

    @OnClick(R.id.header_parking_history_clear)
    fun onClearHistoryClick() {
        // Clicks that arrive before setListener has been called are ignored.
        if (listener != null) {
            listener!!.onClearHistoryClick()
        }
    }

    override fun onBackClick() {
        if (listener != null) {
            listener!!.onBackClick()
        }
    }

    override fun onActionButtonClick() {
        if (listener != null) {
            listener!!.onActionButtonClick()
        }
    }

    override fun setParkingLocationsAdapter(parkingHistoryAdapter: ParkingHistoryAdapter) {
        // Each row's view carries its ParkingLocationViewHolder as its tag. The position stored in
        // that holder is the index handed to onParkingLocationClick.
        parkingHistoryAdapter.setOnItemClickListener(View.OnClickListener { v ->
            if (listener != null) {
                val viewHolder = v.tag as ParkingHistoryAdapter.ParkingLocationViewHolder
                listener!!.onParkingLocationClick(viewHolder.position)
            }
        })
        historyListView?.adapter = parkingHistoryAdapter
    }

    override fun setHeaderViewVisibility(visibility: Int) {
        headerView?.visibility = visibility
    }

    override fun setHistoryListVisibility(visibility: Int) {
        historyListView?.visibility = visibility
    }

    override fun setErrorTextVisibility(visibility: Int) {
        errorTextView?.visibility = visibility
    }

    override fun setErrorIconVisibility(visibility: Int) {
        iconImageView?.visibility = visibility
    }
}
