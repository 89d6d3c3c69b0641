/*
 * Developer options screen, built from the developer_settings XML and shown above the main
 * settings list. While its view exists, each shared preference change is forwarded to
 * DeveloperMode as a boolean mode switch. Tapping the mixpanel_user_id entry drops the stored
 * spark_user_id and sends the current name and mail to Lytics again. The change listener is
 * registered in onActivityCreated and removed in onDestroyView.
 */
package spark.app.activity.main.menu.settings.developer;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import spark.app.analytics.Lytics;
import spark.app.debug.ToastDebugCenter;
import spark.app.misc.DeveloperMode;
import spark.app.misc.SharedManager;
import spark.app.parking.R;

import timber.log.Timber;

public class DeveloperSettings extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private Lytics lytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lytics = new Lytics(getContext());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.developer_settings);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getView() != null) {
            // The fragment is added over the main settings list in the same container rather than
            // replacing it, so an opaque background keeps that list from showing through.
            getView().setBackgroundColor(Color.WHITE);
        }

        getPreferenceScreen().findPreference("mixpanel_user_id").setOnPreferenceClickListener(this);
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Timber.e("onSharedPreferenceChanged: %s", key);

        // getBoolean throws ClassCastException when the changed key holds a non-boolean value, so
        // such keys are logged and skipped instead of breaking the listener.
        try {
            DeveloperMode.Mode.changeModeByKey(key, sharedPreferences.getBoolean(key, false));
        } catch (ClassCastException e) {
            Timber.e("onSharedPreferenceChanged: key: %s", key);

            e.printStackTrace();
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Timber.e("onPreferenceClick: %s", preference.getKey());

        if ("mixpanel_user_id".equals(preference.getKey())) {
            SharedManager.getInstance().remove("spark_user_id");

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            String name = preferences.getString("user_name", "");
            String mail = preferences.getString("user_mail", "");
            lytics.setUser(name, mail);

            ToastDebugCenter.debugToast(getContext(), "Mixpanel UserId changed", true);
        }

        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs.
        return false;
    }
}
