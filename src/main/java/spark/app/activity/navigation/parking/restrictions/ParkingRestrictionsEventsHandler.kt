/*
 * Forwards the layout's back-button click to the hosting activity's back handling.
 */
package spark.app.activity.navigation.parking.restrictions

import android.view.View

class ParkingRestrictionsEventsHandler(private val fragment: ParkingRestrictionsFragment) {

    fun onBackButtonClick(v: View) {
        fragment.activity?.onBackPressed()
    }
}
