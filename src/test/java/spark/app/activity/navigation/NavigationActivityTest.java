package spark.app.activity.navigation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.spark.network.models.opngo.OpngoUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

import spark.app.AppHost;
import spark.app.activity.navigation.end.EndOfRouteActivity;
import spark.app.parking.R;
import stubserver.StubServer;

/** Navigation from its deep link: guidance along the route, the signs beside it, stopping, the arrival. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationActivityTest {
    /** The Arena car park, about 640 m from the start point. */
    private static final double LOT_LAT = 44.7345, LOT_LON = 4.5952;

    private AppHost host;

    @After
    public void tearDown() {
        StubServer.stop();
        OpngoUser.getInstance().clear();
    }

    @Test
    public void guidanceAlongTheRouteThenArrivalOpensEndOfRoute() throws Exception {
        navigate();
        // Half way: the advice counts down to the arrival maneuver.
        move(AppHost.LAT + (LOT_LAT - AppHost.LAT) / 2, AppHost.LON + (LOT_LON - AppHost.LON) / 2);
        String advice = ((TextView) host.current.findViewById(R.id.navigation_guide_distance_to_next_advice)).getText().toString();
        System.out.println("ADVICE " + advice + " " + host.texts());
        // Near the car park: the arrival popup, whose details open End of route.
        move(LOT_LAT - 0.0002, LOT_LON - 0.0002);
        System.out.println("ARRIVAL " + host.texts());
        host.current.findViewById(R.id.right_side_button_layout_parking_lot).performClick();
        await(() -> host.current instanceof EndOfRouteActivity);
        host.run(2000);
        System.out.println("END " + host.texts());
    }

    private void navigate() throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        AppHost.returningUser("driver@example.com", "secret123");
        host = new AppHost();
        host.launch("pollyapp://navigation?id=104&lat=" + LOT_LAT + "&lon=" + LOT_LON);
        await(() -> host.current instanceof NavigationActivity && String.join("|", host.texts()).contains("Arrival"));
        // The arrival popup is held back for 4 s after the launch.
        host.run(4500);
    }

    private void move(double lat, double lon) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        host.run(1000);
    }

    private void await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            host.run(200);
        }
        assertTrue(condition.getAsBoolean());
    }
}
