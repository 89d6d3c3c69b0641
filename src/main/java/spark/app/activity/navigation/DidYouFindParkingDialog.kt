/*
 * Asks the user at the end of navigation whether they found parking, logs an event for each
 * outcome, and forwards that outcome to optional listeners. The init block wires the Yes button,
 * the No button and dismissal, and sets the message and the negative label.
 */
package spark.app.activity.navigation

import android.content.Context
import android.content.DialogInterface

import spark.app.dialog.SparkDialog
import spark.app.parking.R

/**
 * Both listeners are mutable and nullable, so a caller can attach or replace them after
 * construction; while one is null, its outcome is only logged.
 */
class DidYouFindParkingDialog(context: Context, var didYouFindParkingDialogPositiveListener: DidYouFindParkingDialogPositiveListener?,
                              var didYouFindParkingDialogNegativeListener: DidYouFindParkingDialogNegativeListener?)
    : SparkDialog(context), DialogInterface.OnDismissListener {

    init {
        setPositiveListener {
            lytics.logEvent("END_OF_NAVIGATION_DID_YOU_FIND_PARKING_YES")
            didYouFindParkingDialogPositiveListener?.onDidFindParkingClick()
        }
        setNegativeListener {
            lytics.logEvent("END_OF_NAVIGATION_DID_YOU_FIND_PARKING_NO")
            didYouFindParkingDialogNegativeListener?.onDidNotFindParkingClick()
        }

        // The dialog is its own dismiss listener, and dismissal goes to the same negative callback
        // as the No button, so that callback can be reached by either path.
        setOnDismissListener(this)
        setMessageText(context.getString(R.string.popup__I_parked))
        setNegativeText(context.getString(R.string.no))
    }

    override fun onDismiss(dialog: DialogInterface) {
        lytics.logEvent("END_OF_NAVIGATION_DID_YOU_FIND_PARKING_DISMISSED")
        didYouFindParkingDialogNegativeListener?.onDidNotFindParkingClick()
    }

    interface DidYouFindParkingDialogPositiveListener {
        fun onDidFindParkingClick()
    }

    interface DidYouFindParkingDialogNegativeListener {
        fun onDidNotFindParkingClick()
    }
}
