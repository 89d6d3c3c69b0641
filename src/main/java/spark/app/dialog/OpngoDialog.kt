/*
 * Keeps all of the parent dialog's configuration but draws it into the dialog_opngo layout instead
 * of the parent's layout.
 */
package spark.app.dialog

import android.content.Context
import android.os.Bundle

import butterknife.ButterKnife

import spark.app.parking.R

open class OpngoDialog : SparkDialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, listener: (() -> Unit)?) : super(context, listener)

    constructor(
        context: Context,
        positiveListener: (() -> Unit)?,
        negativeListener: (() -> Unit)?
    ) : super(context, positiveListener, negativeListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parent has already inflated and styled its own layout. Replacing it means the views
        // must be bound again so that initRes styles the new ones.
        setContentView(R.layout.dialog_opngo)
        ButterKnife.bind(this)
        initRes()
    }
}
