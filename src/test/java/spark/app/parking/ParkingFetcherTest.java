/*
 * Drives ParkingFetcher against the stub server that AppHost starts. The destination comes from
 * each test and the car stands at AppHost's fixed position. The tests check the ParkingOptions or
 * SparkError that reach the listener. The listener and the tests share the fields options, error
 * and failed. JUnit makes a new instance per test, so these start as null, null and false. fetch
 * waits by sleeping and draining the main looper until either callback has fired.
 */
package spark.app.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;

import com.spark.network.models.Place;
import com.spark.network.models.error.SparkError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import spark.app.AppHost;
import spark.app.parking.whisper.handlers.WhisperHandler;
import spark.app.pojos.local.ParkingDuration;
import spark.app.pojos.local.routing.CarParkParkingOption;
import spark.app.pojos.local.routing.ParkingOption;
import spark.app.pojos.local.routing.ParkingOptions;
import spark.app.pojos.local.routing.SparklyParkingOption;
import stubserver.StubServer;

/** The whisper's answers for a destination turned into parking options, or into the errors the Find flow shows. */
@RunWith(RobolectricTestRunner.class)
public class ParkingFetcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ParkingOptions options;
    private SparkError error;
    /**
     * failed is kept apart from error because the error callback can be given null, as the third
     * test expects.
     */
    private boolean failed;
    // Held here: the fetcher keeps its listener weakly.
    private final WhisperHandler.RecommendationsListener listener = new WhisperHandler.RecommendationsListener() {
        @Override
        public void onRecommendation(ParkingOptions recommendations) {
            options = recommendations;
        }

        @Override
        public void onRecommendationError(SparkError spError) {
            error = spError;
            // failed is set whatever spError is, so a null error still ends the wait in fetch.
            failed = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server and tearDown stops it. The third test also stops it
        // halfway to make a request fail.
        AppHost.installProviders();
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Asks for parking at the destination for an hour from now, the car at the town hall. */
    private void fetch(double lat, double lon) {
        Place destination = new Place();
        // Coordinates go longitude first, so fetch(lat, lon) swaps its arguments here.
        destination.setCoordinates(Arrays.asList(lon, lat));
        Location car = new Location("gps");
        car.setLatitude(AppHost.LAT);
        car.setLongitude(AppHost.LON);
        ParkingFetcher.builder(app).address(destination).parkingDuration(new ParkingDuration())
                .flowType(1).listener(listener).build().fetch(car);
        // At most 300 rounds of 20 ms, about 6 s, ending early on either callback. If neither
        // comes, fetch returns quietly and the assertions fail on null.
        for (int i = 0; i < 300 && options == null && !failed; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Robolectric holds posted main-looper work until idle runs it, so draining here lets
            // anything the fetcher posts there run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> names(List<CarParkParkingOption> carParks) {
        List<String> names = new ArrayList<>();
        for (CarParkParkingOption carPark : carParks) {
            names.add(carPark.getParking().getName());
        }
        return names;
    }

    @Test
    public void aStreetRouteFirstIsTheRecommendedStreetOption() {
        // The expected options below depend on what the stub server answers for this destination.
        fetch(44.7312, 4.5921);
        ParkingOption recommended = options.getRecommendedParkingOption();
        assertTrue(recommended instanceof SparklyParkingOption);
        assertTrue(recommended.isRecommended());
        assertNotNull(recommended.getRoute());
        // The on-street probability is compared with a tolerance because it is read as a double.
        assertEquals(0.75, options.getStreetRecommendation().getStreetProbability().getOnstreet().doubleValue(), 1e-6);
        // The car parks ride along, none of them recommended.
        assertEquals(Arrays.asList("Parking Mairie", "Halles Car Park", "Arena Car Park", "Parking Gare"), names(options.getParkingLotRecommendations()));
        for (CarParkParkingOption carPark : options.getParkingLotRecommendations()) {
            assertFalse(carPark.isRecommended());
        }
    }

    @Test
    public void aCarParkFirstIsTheRecommendedCarParkWithItsRoute() {
        fetch(44.7275, 4.5880);
        ParkingOption recommended = options.getRecommendedParkingOption();
        assertTrue(recommended instanceof CarParkParkingOption);
        assertEquals("Parking Gare", ((CarParkParkingOption) recommended).getParking().getName());
        assertTrue(recommended.isRecommended());
        assertNotNull(recommended.getRoute());
        // The street route comes along, not recommended.
        assertFalse(options.getStreetRecommendation().isRecommended());
    }

    @Test
    public void nothingAroundIsTheNoRecommendationsErrorAndAFailedRequestAnError() {
        // A destination for which the stub server's answer has no options, so the error callback
        // fires instead.
        fetch(44.7250, 4.5800);
        assertNull(options);
        assertEquals("No recommendations", error.getDescription());
        assertTrue(error.isHumanFriendly());

        // failed is still true from the first fetch; without this reset the loop in fetch would
        // stop at once.
        failed = false;
        StubServer.stop();
        fetch(44.7312, 4.5921);
        assertTrue(failed);
        assertNull(options);
        // error still held "No recommendations" from the first fetch, so null here shows the
        // failure callback ran and overwrote it with null.
        assertNull(error);
    }
}
