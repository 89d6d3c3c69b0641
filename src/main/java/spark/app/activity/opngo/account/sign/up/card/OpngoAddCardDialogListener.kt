/*
 * A no-argument callback that, when invoked, sets the held activity's result to cancelled and
 * finishes it.
 */
package spark.app.activity.opngo.account.sign.up.card

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

class OpngoAddCardDialogListener(val activity: AppCompatActivity): () -> Unit  {
    override fun invoke() {
        cancel()
    }

    private fun cancel() {
        this.activity.setResult(Activity.RESULT_CANCELED)
        this.activity.finish()
    }
}
