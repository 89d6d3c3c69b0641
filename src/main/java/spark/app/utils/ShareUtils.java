package spark.app.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import java.util.Locale;

public class ShareUtils {

    /**
     * Lets the user share the app, as its store page, through the app of their choice.
     */
    public static void shareIntent(Context context) {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        share(context, appName, appName + "\n" + getStoreUri(context.getPackageName()));
    }

    /**
     * Lets the user share a location, as a geo link, through the app of their choice.
     */
    public static void shareIntent(Context context, Location location) {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String geoUri = String.format(Locale.US, "geo:%1$f,%2$f?q=%1$f,%2$f",
                location.getLatitude(), location.getLongitude());
        share(context, appName, geoUri);
    }

    /**
     * Opens the app with the package name, or its store page when it is not installed.
     */
    public static void launchApplicationByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, getStoreUri(packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void share(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        Intent chooser = Intent.createChooser(intent, subject);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static Uri getStoreUri(String packageName) {
        return Uri.parse("market://details?id=" + packageName);
    }
}
