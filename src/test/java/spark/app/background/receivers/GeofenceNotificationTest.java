/*
 * Passes geofence transitions straight to GeofenceBroadcastReceiver.onReceive and checks the
 * NavigationNotification it posts. deliver builds the intent the receiver reads, with the
 * transition and the coordinates, and the enter test then opens the activity named in the
 * notification's content intent to check the tap path. An exit transition must post nothing.
 */
package spark.app.background.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.location.Geofence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import spark.app.AppHost;
import spark.app.misc.NavigationNotification;

/** A geofence transition delivered to the receiver, and the notification's tap. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager records posted notifications by id, which the tests look up.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void deliver(int transition) {
        // The transition goes under the extra key used by geofencing event intents; the
        // coordinates use the receiver's own constants.
        Intent intent = new Intent(app, GeofenceBroadcastReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra(GeofenceBroadcastReceiverConstants.LATITUDE, AppHost.LAT)
                .putExtra(GeofenceBroadcastReceiverConstants.LONGITUDE, AppHost.LON);
        new GeofenceBroadcastReceiver().onReceive(app, intent);
    }

    @Test
    public void enterShowsTheNotificationWhoseTapOpensExternalNavigation() throws Exception {
        // Providers are installed only for the enter path; the exit test expects nothing to be
        // posted and does not need them.
        AppHost.installProviders();
        deliver(Geofence.GEOFENCE_TRANSITION_ENTER);
        Notification notification = shadowOf(notifications).getNotification(NavigationNotification.NOTIFICATION_ID);
        assertEquals("Navigating to Move", shadowOf(notification).getContentTitle().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The activity class is read from the pending intent's saved intent, and that intent is
        // used to build and set up the activity.
        Robolectric.buildActivity(Class.forName(tap.getComponent().getClassName()).asSubclass(android.app.Activity.class), tap).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the tap target cancels the notification and starts an external ACTION_VIEW
        // navigation intent for the delivered coordinates.
        assertNull(shadowOf(notifications).getNotification(NavigationNotification.NOTIFICATION_ID));
        Intent external = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("google.navigation:q=44.730000,4.590000", external.getData().toString());
    }

    @Test
    public void exitShowsNothing() {
        deliver(Geofence.GEOFENCE_TRANSITION_EXIT);
        assertEquals(0, shadowOf(notifications).size());
    }
}
