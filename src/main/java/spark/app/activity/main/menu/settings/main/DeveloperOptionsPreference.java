/*
 * A preference row that opens DeveloperSettings above the current settings list when tapped. Every
 * constructor ends in init, so the row is its own click listener however it is inflated. The click
 * resolves the hosting Activity from the preference's context and commits a fragment transaction
 * into settings_container with a back stack entry, so back returns to the list.
 */
package spark.app.activity.main.menu.settings.main;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import spark.app.activity.main.menu.settings.developer.DeveloperSettings;
import spark.app.parking.R;

public class DeveloperOptionsPreference extends Preference implements Preference.OnPreferenceClickListener {
    public DeveloperOptionsPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public DeveloperOptionsPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DeveloperOptionsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeveloperOptionsPreference(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final Activity activity = getPrefActivity();

        // Only an AppCompatActivity offers the support fragment manager; when the context resolves
        // to anything else, including null, the tap does nothing.
        if (activity instanceof AppCompatActivity) {
            final DeveloperSettings settings = new DeveloperSettings();

            // Begin the transaction
            ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction()
                    // Add the new fragment on top of the container
                    .add(R.id.settings_container, settings)
                    // Add the transaction to the back stack
                    .addToBackStack(null)
                    // Commit the transaction
                    .commit();
        }

        // False leaves the click unconsumed, so the preference's default handling, such as a
        // configured intent, still runs afterwards.
        return false;
    }

    /**
     * The Activity itself, or exactly one ContextThemeWrapper layer around it, is unwrapped.
     * Any other context yields null.
     */
    private Activity getPrefActivity() {
        final Context context = getContext();

        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ContextThemeWrapper) {
            final ContextThemeWrapper wrapper = (ContextThemeWrapper) context;

            if (wrapper.getBaseContext() instanceof Activity) {
                return (Activity) wrapper.getBaseContext();
            }
        }

        return null;
    }
}
