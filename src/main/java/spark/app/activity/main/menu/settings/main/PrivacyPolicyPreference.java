/*
 * A settings row that opens the privacy policy inside the settings screen when tapped. Every
 * constructor calls init, which registers the preference as its own click listener. On a click,
 * the row resolves the hosting activity, builds an FAQFragment whose "url" argument is the privacy
 * policy string resource, and adds it to the settings container on the back stack.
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

public class PrivacyPolicyPreference extends Preference implements Preference.OnPreferenceClickListener {

    public PrivacyPolicyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrivacyPolicyPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public PrivacyPolicyPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();

    }

    public PrivacyPolicyPreference(Context context) {
        super(context);
        init();
    }

    private void init(){
        // Every constructor goes through here, so a click listener is set no matter how the
        // preference is inflated.
        setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Activity activity = getPrefActivity();

        // A null activity, or one that is not an AppCompatActivity, fails this check, and the
        // click then opens nothing.
        if(activity instanceof  AppCompatActivity) {
            FAQFragment faqFragment = new FAQFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", getContext().getString(R.string.polly_privacy_policy));
            faqFragment.setArguments(bundle);
            ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().add(R.id.settings_container, faqFragment).addToBackStack(null).commit();
        }

        // Returning false reports the click as unhandled, so the Preference's default click
        // handling still runs afterwards.
        return false;
    }

    /**
     * Takes the Activity itself, or looks through exactly one ContextThemeWrapper layer. A
     * context wrapped twice yields null.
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
