/*
 * Handles geofence broadcasts. The intent is parsed into a geofencing event, and errors are only
 * logged. On an enter transition, a navigation notification is shown for the coordinates carried
 * as intent extras.
 */
package spark.app.background.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

import spark.app.misc.NavigationNotification

import timber.log.Timber

class GeofenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.i("Received")
        // If either the context or the intent is null, the receiver does nothing beyond the log
        // line.
        if (intent != null && context != null) {
            val geofencingEvent = GeofencingEvent.fromIntent(intent)
            if (geofencingEvent.hasError()) {
                Timber.e(geofencingEvent.errorCode.toString())
            } else {
                // Test that the reported transition was of interest.
                val geofenceTransition = geofencingEvent.geofenceTransition

                // Exit and dwell transitions are ignored; only entering shows a notification.
                if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                    // Navigation Notification
                    val latitude =
                        intent.getDoubleExtra(GeofenceBroadcastReceiverConstants.LATITUDE, 0.0)
                    val longitude =
                        intent.getDoubleExtra(GeofenceBroadcastReceiverConstants.LONGITUDE, 0.0)
                    // If the sender omitted either extra, the 0.0 default is passed on and the
                    // notification still shows.
                    NavigationNotification(context).show(latitude, longitude)
                }
            }
        }
    }

}
