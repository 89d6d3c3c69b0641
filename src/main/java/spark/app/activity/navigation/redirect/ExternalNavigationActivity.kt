/*
 * Acts as a pass-through screen. It clears a notification, registers a geofence, and hands the
 * coordinates from the launching intent to an external navigation app via a URI. It then closes
 * itself at once.
 */
package spark.app.activity.navigation.redirect

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.app.NotificationManagerCompat

import java.util.Locale

import spark.app.base.BaseActivity
import spark.app.base.ScreenTag
import spark.app.misc.GeofencingManager
import spark.app.parking.R

class ExternalNavigationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_external_navigation)
        // Cancel the user notification with the appropriate id.
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.cancel(2300)

        // Missing extras default to 0.0, so a launch without coordinates still proceeds with
        // latitude and longitude zero.
        val latitude = intent.getDoubleExtra(ExternalNavigationActivityConstants.EXTRA_LATITUDE, 0.0)
        val longitude = intent.getDoubleExtra(ExternalNavigationActivityConstants.EXTRA_LONGITUDE, 0.0)

        // create a geofence for the requested coordinates
        val geofencingManager = GeofencingManager(this)
        geofencingManager.addGeofence(latitude, longitude, 32.074665, 34.794365)


        // Locale.US keeps the decimal separator a period, and %f prints six decimals: 51.5 and
        // -0.12 give q=51.500000,-0.120000.
        val link = String.format(Locale.US, "google.navigation:q=%f,%f", latitude, longitude)

        val gmmIntentUri: Uri = Uri.parse(link)
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        startActivity(mapIntent)
        finish()
    }

    override fun getScreenTag(): ScreenTag {
        return ScreenTag.EXPERIMENTAL_SCREEN
    }
}
