/*
 * A preference row that opens the FAQ page on top of the settings list when tapped. All four
 * constructors end in init, which makes the row its own click listener. The click finds the
 * hosting Activity through getPrefActivity and, for an AppCompatActivity, adds a FAQFragment to
 * settings_container and records the transaction on the back stack, so back returns to the list.
 */
package spark.app.activity.main.menu.settings.main;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import spark.app.activity.main.menu.settings.FAQFragment;
import spark.app.parking.R;

public class FaqPreference extends Preference implements Preference.OnPreferenceClickListener {
    public FaqPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public FaqPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FaqPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FaqPreference(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final Activity activity = getPrefActivity();

        // Any other activity type, or a null from getPrefActivity, makes the tap a no-op.
        if (activity instanceof AppCompatActivity) {
            // No arguments are set, so FAQFragment finds no "url" and loads the polly_faq_url
            // resource instead.
            final FAQFragment fragment = new FAQFragment();

            // Begin the transaction
            ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction()
                    // Add the new fragment on top of the container
                    .add(R.id.settings_container, fragment)
                    // Add the transaction to the back stack
                    .addToBackStack(null)
                    // Commit the transaction
                    .commit();
        }

        // Returning false keeps the click unconsumed, so the default preference click handling
        // continues after the fragment is added.
        return false;
    }

    /**
     * The Activity itself, or a single ContextThemeWrapper around it, is unwrapped. Any other
     * context gives null.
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
