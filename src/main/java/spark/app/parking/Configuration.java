package spark.app.parking;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import androidx.preference.PreferenceManager;

import java.util.Locale;

/**
 * The user's settings as the Settings screen keeps them in the default shared preferences, and
 * facts about the device's configuration.
 */
public class Configuration {
    private static final String NAVIGATION_VOICE_GUIDE = "application_sound";
    private static final String RECOMMENDATION_PRIORITY = "select_parking_lot_preferred_from_list";
    private static final String NAME = "user_name";
    private static final String EMAIL = "user_mail";

    /**
     * Whether the current language is written right to left.
     */
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Voice advice is on until the user turns it off.
     */
    public static boolean didUserAllowedSoundAdvice(Context context) {
        return getPreferences(context).getBoolean(NAVIGATION_VOICE_GUIDE, true);
    }

    /**
     * The kind of parking lot the user prefers, "" when none was chosen.
     */
    public static String getParkingLotPreferred(Context context) {
        return getPreferences(context).getString(RECOMMENDATION_PRIORITY, "");
    }

    public static String getUserName(Context context) {
        return getPreferences(context).getString(NAME, "");
    }

    public static String getEmailAddress(Context context) {
        return getPreferences(context).getString(EMAIL, "");
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
