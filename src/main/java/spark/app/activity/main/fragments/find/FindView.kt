/*
 * Contract for the find screen's view: listener, unbinding and the search progress indicator.
 */
package spark.app.activity.main.fragments.find

import spark.app.activity.MvpView

interface FindView : MvpView {
    interface FindViewListener {

    }

    fun setListener(listener: FindViewListener)

    fun unbind()

    fun setWhisperProgressVisibility(visibility: Int)
}
