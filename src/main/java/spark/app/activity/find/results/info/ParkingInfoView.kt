/*
 * Contract between a parking info screen and its view, with an empty listener.
 */
package spark.app.activity.find.results.info

import spark.app.activity.MvpView

interface ParkingInfoView : MvpView {

    interface ParkingInfoViewListener {
    }

    fun setListener(listener: ParkingInfoViewListener)
    fun unbind()
}
