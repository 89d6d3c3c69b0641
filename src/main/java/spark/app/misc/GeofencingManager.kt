/*
 * Registers one circular geofence with Play Services so that a broadcast receiver hears when the
 * device enters or leaves it. addGeofence puts a separate notification coordinate into the
 * receiver intent and wraps that intent in a broadcast PendingIntent. It then passes the intent
 * with a request built by buildGeofence and buildGeofencingRequest, and only logs the outcome.
 */
package spark.app.misc

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import spark.app.background.receivers.GeofenceBroadcastReceiver
import timber.log.Timber

class GeofencingManager(private val context: Context) {
    private val geofencingClient: GeofencingClient = LocationServices.getGeofencingClient(context)
    private val geofenceRadiusInMeters = 70.0

    /**
     * Every geofence uses the same request ID, so adding a new one replaces the one registered
     * before. The radius defaults to 70 m.
     */
    private fun buildGeofence(
        latitude: Double,
        longitude: Double,
        radius: Double = geofenceRadiusInMeters
    ) =
        Geofence.Builder()
            .setRequestId("NEXT_MOVE")
            .setCircularRegion(latitude, longitude, radius.toFloat())
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
            .build()

    fun addGeofence(
        geofenceLatitude: Double,
        geofenceLongitude: Double,
        notificationLatitude: Double,
        notificationLongitude: Double
    ) {
        // The notification coordinate can differ from the fence centre, and it travels to the
        // receiver in these extras.
        val intent = Intent(context, GeofenceBroadcastReceiver::class.java).apply {
            putExtra("latitude", notificationLatitude)
            putExtra("longitude", notificationLongitude)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras on each call.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val task = geofencingClient.addGeofences(
            buildGeofencingRequest(
                buildGeofence(
                    geofenceLatitude,
                    geofenceLongitude
                )
            ), pendingIntent
        )
        task?.run {
            addOnSuccessListener { Timber.i("Added a geofence $geofenceLatitude,$geofenceLongitude") }
            addOnFailureListener { Timber.e(it) }
        }
    }

    private fun buildGeofencingRequest(geofence: Geofence) =
        GeofencingRequest.Builder()
            .apply {
                // If the device is already inside the fence when it is added, an enter transition
                // fires at once.
                setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                addGeofences(mutableListOf(geofence))
            }.build()
}
