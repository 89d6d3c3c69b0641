/*
 * View contract for the street-info screen: it shows the recommended street route and slides its
 * draggable panel, and it reports button clicks to one listener.
 */
package spark.app.activity.find.results.info.street

import spark.app.activity.MvpView

interface StreetInfoView : MvpView {

    fun showStreetRoute()

    fun animateDraggableContentUp()
    fun animateDraggableContentDown()
    fun setListener(listener: StreetInfoViewListener?)
    fun unbind()

    /**
     * Each method matches one button on the screen.
     */
    interface StreetInfoViewListener {
        fun onBackButtonClick()
        fun onCarParksListClick()
        fun onAddressClick()
        fun onIsLikelyToFindParkingClick()
        fun onShareSparklyRouteClick()
        fun onSparklyGoClick()
    }
}
