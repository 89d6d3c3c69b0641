/*
 * Screen view for start search: exposes the search bar, accepts a map bitmap, releases its
 * bindings, and reports three user actions to a listener.
 */
package spark.app.activity.main.fragments.find.start

import android.graphics.Bitmap
import android.view.View

import spark.app.activity.MvpView

interface StartSearchView : MvpView {

    val searchView: View?

    fun setListener(listener: StartSearchViewListener)

    fun setStaticMapBitmap(staticMapBitmap: Bitmap?)

    fun unbind()

    interface StartSearchViewListener {
        fun onSearchBarClick()
        fun onVoiceSearchClick()
        fun onDrawerButtonClick()
    }
}
