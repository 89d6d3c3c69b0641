/*
 * A settings row that opens the terms of use inside the settings screen when tapped. Each
 * constructor calls init, which makes the preference its own click listener. A click resolves the
 * hosting activity and, if it is an AppCompatActivity, adds an FAQFragment to the settings
 * container on the back stack. The fragment's "url" argument is taken from the terms string
 * resource.
 */
package spark.app.activity.main.menu.settings.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import spark.app.activity.main.menu.settings.FAQFragment;
import spark.app.parking.R;

public class TermsOfUsePreference extends Preference implements Preference.OnPreferenceClickListener {

    public TermsOfUsePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TermsOfUsePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public TermsOfUsePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();

    }

    public TermsOfUsePreference(Context context) {
        super(context);
        init();
    }

    private void init(){
        // Called from all four constructors, so XML inflation and code creation both end up with
        // the click listener set.
        setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Activity activity = getPrefActivity();

        // If the context cannot be resolved to an AppCompatActivity, including the null case, the
        // click has no visible effect.
        if(activity instanceof  AppCompatActivity) {
            FAQFragment faqFragment = new FAQFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", getContext().getString(R.string.polly_term_url));
            faqFragment.setArguments(bundle);
            ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().add(R.id.settings_container, faqFragment).addToBackStack(null).commit();
        }
        // false tells the Preference framework the click was not consumed, so its default handling
        // continues.
        return false;
    }

    /**
     * The Activity itself, or a single ContextThemeWrapper layer around it, is unwrapped. If the
     * context is wrapped deeper, null comes back.
     */
    private Activity getPrefActivity(){
        Context context = getContext();
        Activity activity = null;

        if (context instanceof Activity)
            return (Activity) context;

        if (context instanceof ContextThemeWrapper) {
            ContextThemeWrapper contextThemeWrapper = (ContextThemeWrapper) context;
            if(contextThemeWrapper.getBaseContext() instanceof Activity)
                activity = (Activity) contextThemeWrapper.getBaseContext();
        }

        return activity;
    }
}
