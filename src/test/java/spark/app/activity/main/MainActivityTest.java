/*
 * Starts the app as a launcher user past GET STARTED and with no OPnGO account, runs it until
 * MainActivity shows, and checks what Main sets up. The city looked up for the device's location
 * decides the API host. That host is checked in two places: the base URL of NetModule's Retrofit
 * instance, and the "host" user preference that the database keeps for the next start. Each test
 * depends on setUp for the running stub server and the placed device. tearDown stops the stub
 * server and, when a test made one, its own city server.
 */
package spark.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.Vehicle;
import com.spark.network.models.opngo.data.OpngoPaymentSource;
import com.spark.network.modules.NetModule;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kotlin.Unit;
import spark.app.AppHost;
import spark.app.activity.main.fragments.book.BookFragment;
import spark.app.activity.main.fragments.find.FindFragment;
import spark.app.activity.main.fragments.pay.PayFragment;
import spark.app.activity.main.menu.car.find.WhereIsMyCarActivity;
import spark.app.activity.main.menu.guide.ParkingGuideActivity;
import spark.app.activity.main.menu.settings.SettingsActivity;
import spark.app.activity.opngo.account.sign.up.resume.OpngoContinueRegistrationActivity;
import spark.app.activity.opngo.account.unsigned.OpngoUnsignedActivity;
import spark.app.activity.opngo.menu.OpngoMenuActivity;
import spark.app.application.SparkApplication;
import spark.app.background.database.DatabaseModule;
import spark.app.misc.SharedManager;
import spark.app.parking.R;
import stubserver.StubServer;

/**
 * Main, reached from the launcher by a user past GET STARTED: the city of the location and its
 * endpoint as the API host, the drawer and its items, the Find, Pay and Book tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();
    /**
     * Only cityWithoutEndpointLeavesTheDefaultHost creates this server, so it stays null in the
     * other tests and tearDown checks for that.
     */
    private HttpServer cityServer;

    @Before
    public void setUp() throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        SharedManager.getInstance().add("get_started", true);
        // The OpngoUser singleton outlives a test, so it is emptied here; the drawer test relies
        // on starting unsigned.
        OpngoUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        if (cityServer != null) cityServer.stop(0);
    }

    private MainActivity main() {
        // A null URI is a plain launcher start with no deep link to follow.
        host.launch(null);
        host.run(7000);
        assertTrue(host.current instanceof MainActivity);
        return (MainActivity) host.current;
    }

    private String storedHost() {
        // The callback may answer later, so it writes into a one-element array that the lambda can
        // change.
        String[] stored = new String[1];
        DatabaseModule.getUserPreferenceRepository(app).getUserPreference("host", preference -> {
            stored[0] = preference == null ? null : preference.getValue();
            return Unit.INSTANCE;
        });
        // Runs the app 100 ms at a time, at most 100 times (10 s of app time), until the callback
        // has answered; the result is null if it never did.
        for (int i = 0; i < 100 && stored[0] == null; i++) {
            host.run(100);
        }
        return stored[0];
    }

    private static String apiHost() {
        return NetModule.getSparkRetrofitInstance().baseUrl().toString();
    }

    @Test
    public void cityEndpointBecomesTheApiHost() {
        // The default host names the same server otherwise than the city's endpoint does
        String byName = StubServer.baseUrl().replace("127.0.0.1", "localhost");
        // The property names the stub server as "localhost" while the city's endpoint names it as
        // 127.0.0.1. That way a base URL equal to StubServer.baseUrl() can only have come from the
        // city.
        System.setProperty(NetModule.HOST_PROPERTY, byName);
        NetModule.updateHost("");
        main();
        assertEquals(StubServer.baseUrl(), apiHost());
        assertEquals(StubServer.baseUrl(), storedHost());

        // The next start reads the stored host back
        NetModule.updateHost("");
        assertEquals(byName, apiHost());
        ((SparkApplication) app).onCreate();
        host.run(500);
        assertEquals(StubServer.baseUrl(), apiHost());
    }

    @Test
    public void cityWithoutEndpointLeavesTheDefaultHost() throws Exception {
        // A server whose city has no mobile endpoint
        cityServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cityServer.createContext("/", exchange -> {
            // StaticMap requests get a 404; a length of -1 sends no body.
            if (exchange.getRequestURI().getPath().contains("StaticMap")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // A city with a mobile block but no endpoint in it.
            byte[] body = ("{\"status\":\"OK\",\"code\":200,\"data_format\":\"list\",\"data_length\":1,"
                    + "\"data\":[{\"id\":7,\"caption\":\"Valmoray\",\"latitude\":44.73,\"longitude\":4.59,\"radius\":5000,\"mobile\":{\"theme\":\"opngo\",\"supported\":[\"SERVICE_BOOKING\"]}}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        cityServer.start();
        NetModule.updateHost("http://127.0.0.1:" + cityServer.getAddress().getPort() + "/");
        main();
        assertEquals(StubServer.baseUrl(), apiHost());
        // With no endpoint, the stored host is the empty string rather than a missing preference.
        assertEquals("", storedHost());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivity main = main();
        AppHost.tap(main.findViewById(R.id.fragment_find_drawer_button));
        // The drawer slides in as frames are drawn
        View screen = main.getWindow().getDecorView();
        // Bitmap.createBitmap needs a positive size, so the decor view must be laid out by now.
        // Each pass draws the whole window into an off-screen bitmap of the same size.
        for (int i = 0; i < 5; i++) {
            host.run(100);
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.activity_main)).isDrawerOpen(GravityCompat.START));

        NavigationView drawer = main.findViewById(R.id.activity_main_drawer);
        // performIdentifierAction runs an item's handler as a tap would; opened() then returns the
        // intent that the handler started.
        assertEquals(WhereIsMyCarActivity.class.getName(), opened(() -> drawer.getMenu().performIdentifierAction(R.id.where_is_my_car, 0)).getComponent().getClassName());
        assertEquals(ParkingGuideActivity.class.getName(), opened(() -> drawer.getMenu().performIdentifierAction(R.id.parking_guide, 0)).getComponent().getClassName());
        // Sharing starts a chooser, so its action is checked instead of a component.
        assertEquals(Intent.ACTION_CHOOSER, opened(() -> drawer.getMenu().performIdentifierAction(R.id.share_with_friends, 0)).getAction());
        assertEquals(SettingsActivity.class.getName(), opened(() -> drawer.getMenu().performIdentifierAction(R.id.settings, 0)).getComponent().getClassName());

        // The same header row leads to a different screen as the user's state changes, so one
        // Runnable is reused for all three checks.
        Runnable opngo = () -> AppHost.tap(drawer.getHeaderView(0).findViewById(R.id.nave_header_rl_opngo));
        assertEquals(OpngoUnsignedActivity.class.getName(), opened(opngo).getComponent().getClassName());
        // A signed-in user with no vehicle and no card is sent to finish the registration.
        OpngoUser user = AppHost.returningUser("alex.martin@example.com", "secret123");
        OpngoUser.getInstance().set(user);
        assertEquals(OpngoContinueRegistrationActivity.class.getName(), opened(opngo).getComponent().getClassName());
        // Once the user has one vehicle and one payment source, the same row opens the OPnGO menu.
        OpngoUser.getInstance().getVehicles().add(NetModule.getGsonInstance().fromJson("{\"carID\":\"AB-123-CD\"}", Vehicle.class));
        ((List<OpngoPaymentSource>) OpngoUser.getInstance().getCreditCards()).add(NetModule.getGsonInstance().fromJson("{\"paymentSourceID\":1}", OpngoPaymentSource.class));
        assertEquals(OpngoMenuActivity.class.getName(), opened(opngo).getComponent().getClassName());
    }

    private Intent opened(Runnable click) {
        click.run();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // what its own click started. If nothing started it returns null, and the caller's
        // getComponent then throws.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tabsSwitchBetweenFindPayAndBook() {
        MainActivity main = main();
        TabLayout tabs = main.findViewById(R.id.activity_main_tabs);
        ViewPager pager = main.findViewById(R.id.activity_main_pager);
        MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();
        // The EXTRA_TAB constants are used both as tab indexes and as pager positions; selecting a
        // tab moves the pager there.
        tabs.getTabAt(MainActivity.EXTRA_TAB_PAY).select();
        host.run(300);
        assertEquals(MainActivity.EXTRA_TAB_PAY, pager.getCurrentItem());
        // getRegisteredFragment gives the fragment that the adapter holds for the pager's current
        // position.
        assertTrue(adapter.getRegisteredFragment(pager.getCurrentItem()) instanceof PayFragment);
        tabs.getTabAt(MainActivity.EXTRA_TAB_BOOK).select();
        host.run(300);
        assertTrue(adapter.getRegisteredFragment(pager.getCurrentItem()) instanceof BookFragment);
        tabs.getTabAt(MainActivity.EXTRA_TAB_FIND).select();
        host.run(300);
        assertTrue(adapter.getRegisteredFragment(pager.getCurrentItem()) instanceof FindFragment);
    }
}
