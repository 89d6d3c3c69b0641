/*
 * Shows the AMEX-not-supported message in the Opngo layout. The positive button calls a listener
 * interface, and the cancel button only dismisses the dialog.
 */
package spark.app.dialog

import android.content.Context

import spark.app.parking.R

/**
 * The anonymous function turns the interface into the parent's positive callback. With a null
 * listener, the button still dismisses the dialog.
 */
class OpngoAmexDialog(context: Context, listener: OpngoAmexDialogListener?) :
    OpngoDialog(context, fun() {
    listener?.onOpngoAmexDialogButtonClick()
}) {
    interface OpngoAmexDialogListener {
        fun onOpngoAmexDialogButtonClick()
    }

    init {
        setMessageText(context.getString(R.string.on_street_payment_AMEX_not_supported_popup_body))
            .setNegativeText(context.getString(R.string.cancel))
            .setPositiveText(context.getString(R.string.on_street_payment_AMEX_not_supported_popup_first_btn))
            .setMessageColor(R.color.color_text_6)
            .setPositiveColor(R.color.color_back_16)
            .setNegativeBackLayers(4)
            .setPositiveBackLayers(4)
            .setNegativeShadowColor(R.color.color_back_6)
            .setBackRadius(getContext().resources.getDimension(R.dimen.spark_radius).toInt())
    }
}
