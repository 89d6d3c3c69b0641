/*
 * Sets up process-wide services when the app process starts. MultiDex is installed in
 * attachBaseContext, and onCreate then initializes time zones, shared preferences, debug
 * configuration, analytics and AppsFlyer. It also queues a delayed crash-report user id and
 * applies any stored host override. In developer mode it chains a crash handler that writes to a
 * debug file. Static getters expose a per-process session id and a fixed routing type.
 */
package spark.app.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.spark.network.modules.NetModule;

import java.util.UUID;

import net.danlew.android.joda.JodaTimeAndroid;

import spark.app.analytics.Lytics;
import spark.app.background.database.DatabaseModule;
import spark.app.debug.DebugConfiguration;
import spark.app.misc.DeveloperMode;
import spark.app.misc.FileDebugLogger;
import spark.app.misc.SharedManager;
import spark.app.routing.RoutesType;
import spark.app.utils.FileUtils;

import timber.log.Timber;

public class SparkApplication extends Application {

    /**
     * Created once when the class loads, so it is shared by the whole process and different after
     * each restart.
     */
    private static final UUID sessionId = UUID.randomUUID();
    private static final int routesType = RoutesType.HERE;
    private FileDebugLogger debugPollyEventLogger;
    private Lytics lytics;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done here, before onCreate, so classes from secondary dex files are available to all
        // later setup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize Joda
        JodaTimeAndroid.init(this);

        //ShPrefs init
        SharedManager.init(getApplicationContext());
        // This follows SharedManager.init because later code, including the delayed user-id lookup
        // and SplashActivity, calls SharedManager.getInstance.
        DebugConfiguration.initDebugVariable(this);

        lytics = new Lytics(this);
        lytics.onApplicationCreate();

        // Initialize AppsFlyer SDK
        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, getApplicationContext());

        debugPollyEventLogger = new FileDebugLogger(this, "_PollyActivityLog.txt");

        // The crash-report user id is read from shared preferences one second after startup, not
        // immediately.
        new Handler().postDelayed(() -> {
            FirebaseCrashlytics.getInstance().setUserId(SharedManager.getInstance().getUserId());
        }, 1000L);

        // A stored "host" preference replaces the network host; a missing result or a null value
        // leaves the default. The callback returns null because its type needs a return value.
        DatabaseModule.getUserPreferenceRepository(SparkApplication.this).getUserPreference("host", result -> {
            //Force setting host
            if (result != null && result.getValue() != null) {
                NetModule.updateHost(result.getValue());
            }
            return null;
        });

        if (DeveloperMode.Mode.isDevMode()) {
            // The previous handler is kept so the new one can hand the crash back to it after
            // logging, which keeps the normal crash behavior.
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

            Thread.setDefaultUncaughtExceptionHandler((paramThread, paramThrowable) -> {
                paramThrowable.printStackTrace();
                Timber.tag("spark_detected_crash").e(paramThrowable);

                debugPollyEventLogger.logEvent("spark_detected_crash-reason: " + paramThrowable.getMessage());

                // The crash message is logged first, then the stack trace text taken from the
                // extracted log file.
                String stackTrace = FileUtils.extractLogToFile(this);
                debugPollyEventLogger.logEvent("spark_detected_crash-stackTrace: " + stackTrace);

                defaultHandler.uncaughtException(paramThread, paramThrowable);
            });
        }

        FileUtils.deploySparkFiles(this, false);
    }

    public static UUID getSessionId() {
        return sessionId;
    }

    public static int getRoutesType() {
        return routesType;
    }

}
