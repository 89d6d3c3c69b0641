package spark.app.activity.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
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

/** The navigation deep link parsed: a missing or unreadable coordinate is reported by name. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDeepLinkTest {
    @After
    public void tearDown() {
        StubServer.stop();
        OpngoUser.getInstance().clear();
    }

    @Test
    public void linkWithoutAUsableLongitudeGivesItsError() throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        List<Object> results = new ArrayList<>();
        NavigationEventGenerator generator = new NavigationEventGenerator(RuntimeEnvironment.getApplication(),
                new NavigationEventGenerator.NavigationEventGeneratorListener() {
                    @Override
                    public void onNavigationEventGeneratedSuccessfully(NavigationEvent navigationEvent) {
                        results.add(navigationEvent);
                    }

                    @Override
                    public void onNavigationEventGeneratedWithError(CharSequence error) {
                        results.add(String.valueOf(error));
                    }
                });
        Location device = new Location("");
        device.setLatitude(AppHost.LAT);
        device.setLongitude(AppHost.LON);
        generator.parseNavigationEventUri(Uri.parse("pollyapp://navigation?lat=44.7312"), "pollyapp", device);
        generator.parseNavigationEventUri(Uri.parse("pollyapp://navigation?lat=44.7312&lon=east"), "pollyapp", device);
        assertEquals(List.of("Input longitude is missing", "Input longitude is invalid"), results);
    }
}
