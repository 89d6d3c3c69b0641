/*
 * Wraps a parking info root view, binds it with ButterKnife on construction, and returns that root
 * unchanged. It keeps no widget state, so getViewState returns an empty Bundle.
 */
package spark.app.activity.find.results.info

import android.os.Bundle
import android.view.View

import butterknife.ButterKnife
import butterknife.Unbinder

class ParkingInfoViewImpl(private val rootView: View) : ParkingInfoView {

    private val unbinder: Unbinder

    private var listener: ParkingInfoView.ParkingInfoViewListener? = null

    constructor(
        rootView: View,
        listener: ParkingInfoView.ParkingInfoViewListener
    ) : this(rootView) {
        // This runs after init, so the binding is already done when the listener is stored.
        setListener(listener)
    }

    init {
        unbinder = ButterKnife.bind(this, rootView)
    }

    override fun setListener(listener: ParkingInfoView.ParkingInfoViewListener) {
        this.listener = listener
    }

    override fun unbind() {
        unbinder.unbind()
    }

    override fun getRootView() = rootView

    override fun getViewState(): Bundle {
        return Bundle()
    }
}
