/*
 * Asks the user to confirm leaving navigation. Confirming logs an exit-click event and notifies
 * the listener; Cancel is given only its label here.
 */
package spark.app.activity.navigation

import android.content.Context

import spark.app.dialog.SparkDialog
import spark.app.parking.R

/**
 * The listener is non-null, so every confirmation reaches it, unlike the optional listeners of the
 * parking dialog.
 */
class StopNavigationDialog(context: Context, private val stopNavigationDialogListener: StopNavigationDialogListener)
    : SparkDialog(context) {

    init {
        setPositiveListener {
            lytics.logEvent("NAVIGATION_EXIT_CLICK")
            stopNavigationDialogListener.onStopNavigationOkClick()
        }
        setNegativeText(context.getString(R.string.cancel))
        setMessageText(context.getString(R.string.do_you_really_want_to_exit_the_navigation))
    }

    interface StopNavigationDialogListener {
        fun onStopNavigationOkClick()
    }
}
