/*
 * Base for screens. Each subclass supplies a ScreenTag whose analytics keys are timed from onStart
 * to onStop, and analytics are flushed on destroy. It also offers a default map configuration,
 * keyboard dismissal, and a back-press hook that returns false unless overridden.
 */
package spark.app.base

import android.app.Activity
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

import spark.app.analytics.Lytics
import spark.app.map.spark.MapConfiguration

abstract class BaseFragment : Fragment() {
    abstract val screenTag: ScreenTag
    /**
     * Created on first use; context!! throws if that first use happens while the fragment is
     * detached.
     */
    protected val lytics by lazy { Lytics(context!!) }
    open val mapConfiguration = MapConfiguration().setZoom(16.0f).setTilt(0.0f)

    override fun onStart() {
        super.onStart()

        // Either key may be null, in which case that timer is skipped; onStop ends the same keys
        // the same way.
        screenTag.analyticsKey?.let { lytics.startTimeEvent(it) }
        screenTag.legacyAnalyticsKey?.let { lytics.startTimeEvent(it) }
    }

    override fun onStop() {
        screenTag.analyticsKey?.let { lytics.endTimeEvent(it) }
        screenTag.legacyAnalyticsKey?.let { lytics.endTimeEvent(it) }

        super.onStop()
    }

    override fun onDestroy() {
        lytics.flush()
        super.onDestroy()
    }

    fun dismissKeyboard() {
        val view = activity?.currentFocus
        if (view != null) {
            val imm = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    open fun onBackPressed(): Boolean {
        return false
    }
}
