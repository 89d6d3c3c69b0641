/*
 * Checks, under Robolectric, that postbacks sent by PostbackManager carry the car's coordinates
 * when the simulated LocationManager has a fix, and still go out without them when it has none. A
 * local HttpServer on a free loopback port puts each request body into a queue. Each test builds a
 * fresh manager pointed at that port, appends one "listed" Timeline and sends it. It then waits on
 * the queue for the body. setUp grants fine location before either test runs.
 */
package spark.app.misc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.spark.network.models.postback.Timeline;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device's location as the host gives it, through LocationServicesManager, in the postbacks
 * the app sends: with the car's coordinates when the host has a location, without them when not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostbackManagerLocationTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> postbacks = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which sendListedTimeline reads back, so no
        // fixed port can clash; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                // The handler runs on the server's thread while the test thread polls, so the body
                // goes through a thread-safe blocking queue.
                postbacks.add(new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 sends a 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Both tests get the permission, so the second test's missing coordinates come from having
        // no fix, not from a refused permission.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void hostLocationGoesWithTheTimeline() throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.8566);
        location.setLongitude(2.3522);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(application.getSystemService(LocationManager.class)).simulateLocation(location);

        String postback = sendListedTimeline();
        // The coordinates are expected as quoted JSON strings, for example "car_lat":"48.8566",
        // not as bare numbers.
        assertTrue(postback, postback.contains("\"car_lat\":\"48.8566\""));
        assertTrue(postback, postback.contains("\"car_lon\":\"2.3522\""));
    }

    @Test
    public void noLocationStillSendsTheTimeline() throws InterruptedException {
        String postback = sendListedTimeline();
        assertTrue(postback, postback.contains("\"status\":\"listed\""));
        assertFalse(postback, postback.contains("car_lat"));
    }

    private String sendListedTimeline() throws InterruptedException {
        PostbackManager postbackManager = new PostbackManager(application);
        postbackManager.initPostback("//127.0.0.1:" + server.getAddress().getPort() + "/Postback/p1.json");
        postbackManager.append(new Timeline(1L, "listed", null));
        postbackManager.send(null);

        // poll gives null after 10 s instead of blocking forever, and assertNotNull turns that
        // into a clear failure.
        String postback = postbacks.poll(10, TimeUnit.SECONDS);
        assertNotNull("no postback sent", postback);
        // The body goes as a JSON string: its quotes come escaped.
        return postback.replace("\\\"", "\"");
    }
}
