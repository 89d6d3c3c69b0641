/*
 * Feeds deep link URIs to NavigationEventGenerator.parseNavigationEventUri and collects what its
 * listener reports in one list: a NavigationEvent on success, or the error text as a String. The
 * success test polls, because the event comes only after the stub server answers and main-looper
 * callbacks run. The error test reads the list without waiting, so it expects both errors to be
 * reported before the calls return, in call order. tearDown stops the server and clears the shared
 * user so no state carries into the next test.
 */
package spark.app.activity.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.net.Uri;

import com.spark.network.models.opngo.OpngoUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import spark.app.AppHost;
import spark.app.pojos.local.NavigationEvent;
import stubserver.StubServer;

/**
 * The navigation deep link parsed: a car park's link becomes its event (the lot, the route to it and
 * the address from the server); a missing or unreadable coordinate is reported by name.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDeepLinkTest {
    @After
    public void tearDown() {
        // Stop the server before clearing the user singleton; without the clear, a user left by
        // one test would be seen by the next through OpngoUser.getInstance().
        StubServer.stop();
        OpngoUser.getInstance().clear();
    }

    @Test
    public void carParkLinkBecomesItsEvent() throws Exception {
        List<Object> results = new ArrayList<>();
        generator(results).parseNavigationEventUri(Uri.parse("pollyapp://navigation?id=101&lat=44.7304&lon=4.5908"), "pollyapp", device());
        // Up to 250 rounds of a 20 ms sleep plus a main-looper idle, about five seconds. It stops
        // as soon as the listener adds anything; if nothing ever arrives, results.get(0) below
        // throws IndexOutOfBoundsException instead of failing an assertion.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the first report was an error, it is a String and this cast throws
        // ClassCastException.
        NavigationEvent event = (NavigationEvent) results.get(0);
        assertEquals("Parking Mairie", event.getDestinationParkingLot().getName());
        assertTrue(event.getRouteToNavigate().getTotalLengthInMeters() > 0);
        assertTrue(event.getAddress() != null);
    }

    @Test
    public void linkWithoutAUsableLongitudeGivesItsError() throws Exception {
        List<Object> results = new ArrayList<>();
        NavigationEventGenerator generator = generator(results);
        Location device = device();
        // The first link has no lon parameter at all, and the second has one that is not a number;
        // each call must add exactly one message.
        generator.parseNavigationEventUri(Uri.parse("pollyapp://navigation?lat=44.7312"), "pollyapp", device);
        generator.parseNavigationEventUri(Uri.parse("pollyapp://navigation?lat=44.7312&lon=east"), "pollyapp", device);
        assertEquals(List.of("Input longitude is missing", "Input longitude is invalid"), results);
    }

    private static NavigationEventGenerator generator(List<Object> results) throws Exception {
        // Each call installs providers and starts the stub server before building the generator;
        // tearDown is what stops the server again.
        AppHost.installProviders();
        AppHost.startServer();
        NavigationEventGenerator generator = new NavigationEventGenerator(RuntimeEnvironment.getApplication(),
                new NavigationEventGenerator.NavigationEventGeneratorListener() {
                    @Override
                    public void onNavigationEventGeneratedSuccessfully(NavigationEvent navigationEvent) {
                        results.add(navigationEvent);
                    }

                    @Override
                    public void onNavigationEventGeneratedWithError(CharSequence error) {
                        // String.valueOf turns the CharSequence into a String, so List.equals in
                        // the error test can match plain string literals; a Spanned value would
                        // not equal them.
                        results.add(String.valueOf(error));
                    }
                });
        return generator;
    }

    private static Location device() {
        // The provider name is left empty; only the coordinates, taken from AppHost, are read from
        // it.
        Location device = new Location("");
        device.setLatitude(AppHost.LAT);
        device.setLongitude(AppHost.LON);
        return device;
    }
}
