/*
 * Defines the screen contract for the parking-history view and the callbacks it raises for clear,
 * row, back and action clicks.
 */
package spark.app.activity.main.menu.car.find

import spark.app.activity.MvpView
import spark.app.views.TopBarLayout

interface WhereIsMyCarView : MvpView {

    fun setListener(listener: WhereIsMyCarViewListener)

    fun setParkingLocationsAdapter(parkingHistoryAdapter: ParkingHistoryAdapter)

    /**
     * The Impl assigns these values straight to View.visibility, so they take the Android View
     * visibility constants.
     */
    fun setHeaderViewVisibility(visibility: Int)

    fun setHistoryListVisibility(visibility: Int)

    fun setErrorTextVisibility(visibility: Int)

    fun setErrorIconVisibility(visibility: Int)

    interface WhereIsMyCarViewListener : TopBarLayout.TopBarComponentCallback {
        fun onClearHistoryClick()
        fun onParkingLocationClick(position: Int)
    }
}
