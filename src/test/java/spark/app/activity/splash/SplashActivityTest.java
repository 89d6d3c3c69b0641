/*
 * Launches the app with no deep link and checks where the splash screen sends the user: onboarding
 * with its get-started page on a first run, the permissions page when location is denied, or
 * MainActivity for a returning user. Each launch is followed by 6.5 s of simulated time so the
 * splash's attribution wait runs out. setUp starts a fresh stub server, clears the account
 * singleton and removes the get_started flag from SharedManager, so every test starts as a first
 * run unless it sets the flag itself.
 */
package spark.app.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.spark.network.models.opngo.OpngoUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import spark.app.AppHost;
import spark.app.activity.main.MainActivity;
import spark.app.activity.onboarding.OnboardingActivity;
import spark.app.misc.SharedManager;
import spark.app.parking.R;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start from the launcher: the splash's version check and attribution wait, then
 * Onboarding on a first run or Main for a returning user.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Built once per test instance, and JUnit creates a new instance for each test, so no host
     * state carries over.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        OpngoUser.getInstance().clear();
        // SharedManager keeps the first test's preferences for the whole sandbox
        SharedManager.getInstance().remove("get_started");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** First run, the attribution lookup falling back after its wait. */
    private ViewAnimator firstRunToGetStarted(boolean granted) {
        // The third argument sets the device's permission answer; false is the denied path checked
        // in firstRunLocationDeniedShowsPermissionPage.
        AppHost.device(AppHost.LAT, AppHost.LON, granted);
        host.launch(null);
        assertTrue(host.current instanceof SplashActivity);
        // 6.5 s covers the attribution wait, after which the splash moves on without conversion
        // data.
        host.run(6500);
        assertTrue(host.current instanceof OnboardingActivity);
        ViewAnimator content = host.current.findViewById(R.id.get_started_content);
        assertEquals(R.id.get_started_first, content.getCurrentView().getId());
        return content;
    }

    @Test
    public void firstRunGetStartedOpensMain() {
        firstRunToGetStarted(true);
        AppHost.tap(host.current.findViewById(R.id.get_started_tv_get_started));
        host.run(300);
        assertTrue(host.current instanceof MainActivity);
        // Tapping get started stores the get_started flag, which later launches use to skip the
        // first page.
        assertTrue(SharedManager.getInstance().getBoolean("get_started"));
        // The version check recorded the first launch
        assertEquals(264, PreferenceManager.getDefaultSharedPreferences(host.current).getInt("spark_version_code", -1));
    }

    @Test
    public void firstRunLocationDeniedShowsPermissionPage() {
        ViewAnimator content = firstRunToGetStarted(false);
        AppHost.tap(host.current.findViewById(R.id.get_started_tv_get_started));
        host.run(300);
        assertTrue(host.current instanceof OnboardingActivity);
        assertEquals(R.id.get_started_permissions, content.getCurrentView().getId());
        assertTrue(host.texts().contains(host.current.getString(R.string.permission_msg_location)));

        // Location granted: the storage page explains its own request.
        AppHost.tap(host.current.findViewById(R.id.get_started_show_permission_dialog));
        // Permissions are granted on the shadow application and the callback is called directly,
        // because no system dialog answers under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host.current.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        host.run(1000);
        // One second lets the next page appear before its texts are searched.
        assertTrue(host.texts().toString(), host.texts().contains(host.current.getString(R.string.permission_memory_access_msg)));
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() {
        ViewAnimator content = firstRunToGetStarted(true);
        // The terms text is a clickable span inside a TextView, so the span is called instead of
        // tapping the view.
        clickLink(R.id.get_started_tv_terms);
        assertEquals(R.id.get_started_terms, content.getCurrentView().getId());

        clickLink(R.id.get_started_tv_legal);
        // The privacy page loads in the web view, which must be visible and end with the privacy
        // policy URL resource.
        host.run(500);
        View webView = host.current.findViewById(R.id.get_started_swv);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertTrue(shadowOf((android.webkit.WebView) webView).getLastLoadedUrl().endsWith(host.current.getString(R.string.polly_privacy_policy_url)));
    }

    /**
     * Only the first ClickableSpan over the whole text is clicked; a text with no span would make
     * spans[0] throw.
     */
    private void clickLink(int textViewId) {
        TextView textView = (TextView) AppHost.reach(host.current.findViewById(textViewId));
        ClickableSpan[] spans = ((Spanned) textView.getText()).getSpans(0, textView.getText().length(), ClickableSpan.class);
        spans[0].onClick(textView);
    }

    @Test
    public void returningUserSignedInAgainOpensMain() {
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        // Stored credentials make the launch a returning-user sign-in, which the running server
        // accepts.
        AppHost.returningUser("alex.martin@example.com", "secret123");
        host.launch(null);
        host.run(6500);
        assertTrue(host.current instanceof MainActivity);
        assertTrue(OpngoUser.getInstance().isRegistered());
        assertEquals("alex.martin@example.com", OpngoUser.getInstance().getContactEmail());
    }

    @Test
    public void returningUserUnknownToServerOpensMainWithNoAccount() throws Exception {
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        AppHost.returningUser("alex.martin@example.com", "secret123");
        // A fresh server knows no accounts
        StubServer.stop();
        AppHost.startServer();
        host.launch(null);
        host.run(6500);
        assertTrue(host.current instanceof MainActivity);
        assertFalse(OpngoUser.getInstance().isRegistered());
    }

    @Test
    public void returningUserDeniedPermissionsSkipsGetStarted() {
        AppHost.device(AppHost.LAT, AppHost.LON, false);
        // With get_started already set but location denied, onboarding opens with the skip extra
        // and shows the permissions page directly.
        SharedManager.getInstance().add("get_started", true);
        host.launch(null);
        host.run(6500);
        assertTrue(host.current instanceof OnboardingActivity);
        assertTrue(host.current.getIntent().getBooleanExtra(OnboardingActivity.EXTRA_SKIP_GET_STARTED, false));
        ViewAnimator content = host.current.findViewById(R.id.get_started_content);
        assertEquals(R.id.get_started_permissions, content.getCurrentView().getId());
    }

    @Test
    public void versionCheckRecordsUpdate() {
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        // An older version code is stored before launch; launch alone, without running the looper,
        // must replace it with the current one.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("spark_version_code", 200).commit();
        host.launch(null);
        assertEquals(264, PreferenceManager.getDefaultSharedPreferences(host.current).getInt("spark_version_code", -1));
    }

    @Test
    public void nonOrganicFirstLaunchOpensCampaignOnboarding() {
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        SharedManager.getInstance().add("get_started", true);
        // The splash is kept so that its attribution callback can be called directly.
        SplashActivity splash = (SplashActivity) host.launch(null);
        host.run(500);
        Map<String, Object> data = new HashMap<>();
        data.put("is_first_launch", "true");
        data.put("af_status", "Non-organic");
        data.put("campaign", "spring");
        // The conversion data is handed in as strings and stands in for the attribution answer: a
        // non-organic first launch with a campaign.
        splash.onConversionDataSuccess(data);
        host.run(300);
        assertTrue(host.current instanceof OnboardingActivity);
        Intent intent = host.current.getIntent();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        String campaign = intent.getStringExtra(Intent.EXTRA_TEXT);
        // The campaign reaches onboarding as an ACTION_SEND intent whose text is a booking deep
        // link carrying the campaign name.
        assertTrue(campaign, campaign.startsWith("pollyapp://booking/3rd?") && campaign.contains("campaign=spring"));
    }
}
