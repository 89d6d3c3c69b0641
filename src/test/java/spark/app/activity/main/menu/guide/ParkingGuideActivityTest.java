/*
 * Checks that the parking guide loads its web page with the device's coordinates appended as lat
 * and lon query parameters, and loads nothing when no location is known. Fine-location permission
 * is granted before each test, so the two tests differ only in whether a fix exists. Both tests
 * build the activity fully and read the last loaded URL from the web view's shadow.
 */
package spark.app.activity.main.menu.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import spark.app.parking.R;

/**
 * The parking guide opens at the device's location as the host gives it, and stays closed while
 * the host has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParkingGuideActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted before every test, so the permission is never the reason a page is missing.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void guideOpensAtTheHostLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.85);
        location.setLongitude(2.35);
        location.setTime(System.currentTimeMillis());
        // Both timestamps are set to now, so the simulated fix is current rather than zeroed.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(application.getSystemService(LocationManager.class)).simulateLocation(location);

        // With the fix above, the expected URL is the guide address followed by
        // ?lat=48.85&lon=2.35.
        assertEquals(application.getString(R.string.tourist_web_url) + "?lat=48.85&lon=2.35", loadedGuideUrl());
    }

    @Test
    public void noLocationNoGuide() {
        // No fix was simulated, so the web view has loaded no URL at all.
        assertNull(loadedGuideUrl());
    }

    private String loadedGuideUrl() {
        // setup() takes the activity through create, start and resume before its web view is read.
        ParkingGuideActivity activity = Robolectric.buildActivity(ParkingGuideActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.spark_web_view_tourist_fragment);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
