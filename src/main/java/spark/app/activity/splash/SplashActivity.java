/*
 * Acts as the launch screen that decides where the user goes first. On creation it registers for
 * install attribution, starts tracking and arms a 6-second timeout. Whichever comes first
 * (attribution success, attribution failure or the timeout) fills conversionData and calls
 * launchNextActivity. That method opens onboarding with campaign text, or runs the permission,
 * location and account steps before opening the main screen, or falls back to onboarding. Every
 * launch path finishes this activity before starting the next one and copies the incoming intent's
 * extras into the new intent.
 */
package spark.app.activity.splash;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.spark.network.models.opngo.OpngoUser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import spark.app.activity.main.MainActivity;
import spark.app.activity.onboarding.OnboardingActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.misc.DeveloperMode;
import spark.app.misc.SharedManager;
import spark.app.misc.location.LocationServicesManager;
import spark.app.parking.R;
import spark.app.utils.MapUtils;
import spark.app.utils.PermissionsUtils;

import timber.log.Timber;

/**
 * SplashActivity is used as entry point for the whole app.
 * Depending on the install attribution data, the {@link DeveloperMode.Mode} flag and whether the user
 * has already passed GET STARTED, this {@link android.app.Activity} opens onboarding,
 * or asks for user permissions and then opens the main screen.
 */

public class SplashActivity extends BaseActivity implements AppsFlyerConversionListener {

    /**
     * These are requested together before the main screen opens. The granted path moves on to
     * location and the account lookup; the denied path goes to onboarding.
     */
    private static final String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private PermissionsUtils permissionsUtils;
    private LocationServicesManager locationServicesManager;
    private SplashInteractor splashInteractor;

    /**
     * This stays null until an attribution result or the timeout has been handled, so a non-null
     * value means routing has already started. The failure path stores an empty map, so both
     * first-launch flags in launchNextActivity come out false.
     */
    private Map<String, Object> conversionData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        initializeAppsFlyerSDK();

        splashInteractor = new SplashInteractorImpl(getApplication());
        permissionsUtils = new PermissionsUtils(this);
        locationServicesManager = new LocationServicesManager(this);

        logLaunchEvent("APP_LAUNCH");

        lytics.incrementUserProperty("usage_counter", 1);
        checkIfAppWasUpdated();
    }

    private void initializeAppsFlyerSDK() {
        AppsFlyerLib.getInstance().registerConversionListener(getApplicationContext(), this);
        AppsFlyerLib.getInstance().startTracking(getApplication());

        // Go on without attribution data if it has not arrived in time
        new Handler().postDelayed(() -> {
            // The null check stops the timeout from routing a second time after a result has
            // arrived. The isFinishing check stops it from navigating once this activity is
            // already leaving.
            if (conversionData == null && !isFinishing()) {
                // Going through the failure callback makes a timeout behave exactly like a real
                // attribution failure: empty map, listener unregistered, then routing.
                onConversionDataFail("This launch is blocked or delayed");
            }
        }, 6000L);
    }


    private void logLaunchEvent(String eventName) {
        // The extra arguments are alternating property names and values, giving two properties:
        // PLATFORM=Android and CLIENT_TYPE=Mobile.
        lytics.logEvent(eventName, "PLATFORM", "Android", "CLIENT_TYPE", "Mobile");
    }

    private void checkIfAppWasUpdated() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // 264 is the version code of this build
        int sparkVersionCode = preferences.getInt("spark_version_code", -1);
        Timber.d("App version: " + sparkVersionCode + " CODE: 264");

        // The -1 default means no code is stored. For example, an absent key logs
        // APP_FIRST_LAUNCH; a stored 250 logs APP_UPDATED and is overwritten; a stored 264 or
        // higher logs nothing.
        if (sparkVersionCode < 0) {
            logLaunchEvent("APP_FIRST_LAUNCH");
            preferences.edit().putInt("spark_version_code", 264).apply();
        } else if (sparkVersionCode < 264) {
            logLaunchEvent("APP_UPDATED");
            preferences.edit().putInt("spark_version_code", 264).apply();
        }
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.SPLASH;
    }

    private void launchNextActivity() {
        // String.valueOf lets either a Boolean true or the text "true" match. An absent key
        // becomes "null" and does not match.
        boolean isFirstLaunch = conversionData != null && "true".equals(String.valueOf(conversionData.get("is_first_launch")));
        boolean isFirstOrganicLaunch = conversionData != null && "Organic".equals(conversionData.get("af_status"));

        // Campaign onboarding is used only on a non-organic first launch. For example,
        // is_first_launch=true with af_status "Non-organic" opens onboarding here, while an
        // organic first launch or any later launch falls to the else branch.
        if (isFirstLaunch && !isFirstOrganicLaunch) {
            launchOnboardingActivity();
        } else {
            boolean isGetStartedTrue = SharedManager.getInstance().getBoolean("get_started");
            boolean isDevMode = DeveloperMode.Mode.SHOW_GET_STARTED.mode();

            // The main-screen path needs the stored get_started flag to be true and the
            // SHOW_GET_STARTED developer mode to be off; otherwise onboarding opens with
            // skipGetStarted false.
            if (isGetStartedTrue && !isDevMode) {
                permissionsUtils.checkPermissions(
                        Arrays.asList(permissions),
                        (list, aBoolean) -> locationServicesManager.getInitialLocationWithPrompt((aBoolean1, location) -> {
                            // Any account lookup error still opens the main screen, passing null
                            // so the shared user is cleared.
                            splashInteractor.getOpngoAccount(this::launchMainActivity, e -> launchMainActivity(null));
                        }),
                        (list, aBoolean) -> {
                            // A denied permission sends the user to onboarding with skipGetStarted
                            // true, which marks that they came from this permission step.
                            launchOnboardingActivityFallback(true);
                        });
            } else {
                launchOnboardingActivityFallback(false);
            }
        }
    }

    private void launchOnboardingActivity() {
        // The attribution map is turned into text after a fixed prefix and delivered as EXTRA_TEXT
        // of an ACTION_SEND intent.
        String campaignData = "pollyapp://booking/3rd?" + new MapUtils().mapToString(conversionData);

        Intent onboardingIntent = new Intent(this, OnboardingActivity.class);
        onboardingIntent.setAction(Intent.ACTION_SEND);
        onboardingIntent.putExtra(Intent.EXTRA_TEXT, campaignData);
        // The incoming extras are added after EXTRA_TEXT, so an incoming extra with the same key
        // replaces the campaign text.
        if (getIntent().getExtras() != null)
            onboardingIntent.putExtras(getIntent().getExtras());
        // Finishing removes the splash screen from the back stack. Passing 0,0 to
        // overridePendingTransition suppresses the switch animation.
        finish();

        startActivity(onboardingIntent);
        overridePendingTransition(0, 0);
    }

    private void launchOnboardingActivityFallback(boolean isFromSplash) {
        Intent onboardingIntent = new Intent(this, OnboardingActivity.class);
        onboardingIntent.setAction(getIntent().getAction());
        onboardingIntent.setData(getIntent().getData());
        if (getIntent().getExtras() != null)
            onboardingIntent.putExtras(getIntent().getExtras());
        // This is set after the incoming extras are copied, so it wins over any same-named
        // incoming extra.
        onboardingIntent.putExtra("skipGetStarted", isFromSplash);
        finish();

        startActivity(onboardingIntent);
        overridePendingTransition(0, 0);
    }

    private void launchMainActivity(OpngoUser user) {
        // The shared user is updated before MainActivity starts, so it sees either the fetched
        // account or none.
        if (user != null)
            OpngoUser.getInstance().set(user);
        else
            OpngoUser.getInstance().clear();

        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setAction(getIntent().getAction());
        mainIntent.setData(getIntent().getData());
        if (getIntent().getExtras() != null)
            mainIntent.putExtras(getIntent().getExtras());
        finish();

        startActivity(mainIntent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        Timber.d("onInstallConversionDataLoaded");
        lytics.logEvent("INSTALL_CONVERSION_DATA_LOADED");
        this.conversionData = conversionData;
        // Unregistering after the first result stops later attribution callbacks from routing
        // again.
        AppsFlyerLib.getInstance().unregisterConversionListener();
        launchNextActivity();
    }

    @Override
    public void onConversionDataFail(String error) {
        Timber.d(error == null ? "onInstallConversionFailure null error" : error);
        lytics.logEvent("INSTALL_CONVERSION_FAILURE");
        // An empty map, not null, so the pending timeout sees the result as handled.
        conversionData = new HashMap<>();
        AppsFlyerLib.getInstance().unregisterConversionListener();
        launchNextActivity();
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {
        // Only logged; routing depends on the install conversion callbacks alone.
        Timber.d("onAppOpenAttribution");
    }

    @Override
    public void onAttributionFailure(String error) {
        Timber.d(error == null ? "onAttributionFailure null error" : error);
    }
}
