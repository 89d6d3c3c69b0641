/*
 * Shows one high-priority notification that opens ExternalNavigationActivity with a target
 * latitude and longitude when tapped. The constructor gets the notification services and, on
 * Android O and later, registers the channel that show posts to. Each call to show replaces any
 * earlier notification under the same ID and attaches a new PendingIntent.
 */
package spark.app.misc

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import spark.app.activity.navigation.redirect.ExternalNavigationActivity
import spark.app.parking.R

class NavigationNotification(private val context: Context) {

    companion object {
        const val CHANNEL_ID = "navigation"
        const val CHANNEL_NAME = "Navigation"

        const val importance = NotificationManager.IMPORTANCE_HIGH
        const val NOTIFICATION_ID = 2300
        /**
         * Shared by all instances and raised on every show, so each tap target gets its own
         * request code and earlier PendingIntents are not reused.
         */
        var pendingIntentId = 58000
    }

    private val notificationManager: NotificationManager
    private val notificationManagerCompat: NotificationManagerCompat

    init {
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManagerCompat = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            initNavigationChannel()
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun initNavigationChannel() {
        // Channels exist only from O on. There, this channel decides sound and vibration instead
        // of setDefaults, with lights and vibration off and full lockscreen visibility.
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
        channel.enableLights(false)
        channel.enableVibration(false)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(channel)
    }

    fun show(latitude: Double, longitude: Double) {
        // Cancelling the old notification first means the new one is posted afresh, not as an
        // update of the old one.
        notificationManagerCompat.cancel(NOTIFICATION_ID)
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle("Navigating to Move")
            .setContentText("Tap here to start navigating on the Move")
            .setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.destination_flag_map
                )

            )
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
            .apply {
                setColor(ContextCompat.getColor(context, R.color.color_blue_application))
            }
        val intent = Intent(context, ExternalNavigationActivity::class.java).apply {
            putExtra("latitude", latitude)
            putExtra("longitude", longitude)
        }
        // Flags 0 and a new request code on each call give a distinct PendingIntent that holds
        // these coordinates.
        val contentIntent = PendingIntent.getActivity(context, pendingIntentId++, intent, 0)
        builder.setContentIntent(contentIntent)

        val notification = builder.build()
        notificationManagerCompat.notify(NOTIFICATION_ID, notification)
    }
}
