/*
 * Follows turn-by-turn guidance along a computed three-waypoint route and checks the
 * NavigationAdvice values that HereNavigationListener passes to a recording screen. The test
 * starts the map engine and positioning, builds the route synchronously in route(), starts
 * navigation, and then feeds GPS fixes with drive, spinning the main looper after each one so the
 * callbacks arrive. The first leg runs 0.0030° of longitude east, about 237 m at this latitude,
 * and the second runs 0.0020° of latitude north, about 222 m.
 */
package spark.app.map.vendors.here;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteWaypoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import spark.app.map.listeners.SparkAbstractNavigationInterface;
import spark.app.parking.R;
import spark.app.pojos.local.NavigationAdvice;

/**
 * The guidance advice the navigation screen gets while driving: the next maneuver with the distance
 * to it and what is left to the destination, then the arrival maneuver, and nothing left at the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuidanceAdviceTest {
    /** East 237 m to the turn, then north 222 m to the destination. */
    private static final GeoCoordinate START = new GeoCoordinate(44.7300, 4.5900), TURN = new GeoCoordinate(44.7300, 4.5930),
            END = new GeoCoordinate(44.7320, 4.5930);

    /**
     * Every navigation-state update in arrival order; the test reads the latest entry after each
     * drive.
     */
    private final List<NavigationAdvice> states = new ArrayList<>();
    /**
     * Every visual-advice update, used to read the icon resource of the current maneuver.
     */
    private final List<NavigationAdvice> visuals = new ArrayList<>();
    private final SparkAbstractNavigationInterface screen = new SparkAbstractNavigationInterface() {
        @Override
        public void onVisualAdviceChanged(boolean show, boolean animateIn, NavigationAdvice advice) {
            visuals.add(advice);
        }

        @Override
        public void onUpdateNavigationState(NavigationAdvice navigationAdvice) {
            states.add(navigationAdvice);
        }

        @Override
        public boolean isSoundEnabled() {
            // Sound is turned off so no voice output is attempted during the test.
            return false;
        }
    };

    private HereNavigationListener listener;

    @After
    public void tearDown() {
        // Both managers are singletons, so they are stopped after each test to keep a running
        // guidance session from reaching the next one.
        NavigationManager.getInstance().stop();
        PositioningManager.getInstance().stop();
    }

    @Test
    public void nextManeuverThenArrivalThenNothingLeft() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location must be granted before positioning is started.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapEngine.getInstance().init(new ApplicationContext(app), error -> { });
        PositioningManager.getInstance().start(PositioningManager.LocationMethod.GPS_NETWORK);
        // Kept in a field: the guidance engine holds its listeners weakly.
        listener = new HereNavigationListener(null, screen);
        // route() has already idled the looper, so the route passed here is computed and not null.
        NavigationManager.getInstance().startNavigation(route());

        // 100 m along the first leg: the turn is next.
        drive(44.7300, 4.5900 + 0.0030 * 100 / 237.0);
        NavigationAdvice turn = states.get(states.size() - 1);
        assertEquals(137, turn.getDistanceToNextAdvice(), 1);
        assertEquals(359, turn.getDistanceToDestination(), 1);
        assertTrue(turn.isValid());
        // On the first leg the latest visual advice has no icon resource, 0.
        assertEquals(0, visuals.get(visuals.size() - 1).getVisualAdviceRes());

        // Past the turn: the arrival maneuver, with its own icon.
        drive(44.7310, 4.5930);
        NavigationAdvice arrival = visuals.get(visuals.size() - 1);
        assertEquals(R.drawable.maneuver_icon_44, arrival.getVisualAdviceRes());
        assertEquals(111, states.get(states.size() - 1).getDistanceToNextAdvice(), 1);
        assertEquals(111, states.get(states.size() - 1).getDistanceToDestination(), 1);

        // At the destination nothing is left: the advice is no longer valid.
        drive(END.getLatitude(), END.getLongitude());
        // At the end point the remaining distance is exactly 0, and that zero makes the advice
        // invalid.
        assertEquals(0, states.get(states.size() - 1).getDistanceToDestination(), 0);
        assertFalse(states.get(states.size() - 1).isValid());
    }

    private Route route() {
        RoutePlan plan = new RoutePlan();
        plan.addWaypoint(new RouteWaypoint(START));
        plan.addWaypoint(new RouteWaypoint(TURN));
        plan.addWaypoint(new RouteWaypoint(END));
        plan.setRouteOptions(new RouteOptions());
        // A one-element array lets the anonymous listener hand the route out of its callback.
        Route[] route = new Route[1];
        new CoreRouter().calculateRoute(plan, new CoreRouter.Listener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onCalculateRouteFinished(List<com.here.android.mpa.routing.RouteResult> results, com.here.android.mpa.routing.RoutingError error) {
                route[0] = results.get(0).getRoute();
            }
        });
        // The route answer is posted to the main looper, so it must be idled before route[0] is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return route[0];
    }

    private void drive(double lat, double lon) {
        // A fix simulated on the shadow LocationManager reaches the positioning manager as a GPS
        // location; the idle delivers the guidance callbacks before the assertions.
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
