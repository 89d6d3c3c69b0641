package spark.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): the app started as a user would, in Robolectric. Not a test:
 * run alone with -Dtest=AppStart. Options: -Dstart.returning=true (GET STARTED passed and an OPnGO
 * account stored), -Dstart.uri=... (a deep link to start with), -Dstart.millis (how long the app runs).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        if (Boolean.getBoolean("start.returning")) {
            AppHost.returningUser("alex.martin@example.com", "secret123");
        }
        AppHost host = new AppHost();
        host.launch(System.getProperty("start.uri"));
        host.run(Long.getLong("start.millis", 10000L));
        System.out.println("Screen reached: " + host.current.getClass().getName());
        for (String text : host.texts()) {
            System.out.println("  " + text);
        }
        File screenshot = new File("target/screenshot.png");
        host.screenshot(screenshot);
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
    }
}
