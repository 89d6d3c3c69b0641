/*
 * Contract between the onboarding activity and its view. The activity drives page switches, the
 * web view, the back button and the clickable legal texts through these methods, and the view
 * reports user taps through OnboardingViewListener.
 */
package spark.app.activity.onboarding;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;
import spark.app.parking.R;

public interface OnboardingView extends MvpView {

    /**
     * Each CONTENT_ value is the id of a child of the content animator. getCurrentContent returns
     * one of them, or CONTENT_NONE (-1) when the shown child has none of these ids.
     */
    int CONTENT_GET_STARTED = R.id.get_started_first;
    int CONTENT_PERMISSIONS = R.id.get_started_permissions;
    int CONTENT_TERMS = R.id.get_started_terms;
    int CONTENT_NONE = -1;

    interface OnboardingViewListener extends TopBarLayoutListener {
        void onShowPermissionRequestClick();

        void onTermsClick();

        void onPrivacyPolicyClick();

        void onGetStartedClick();

        void onDeviceSettingsClick();
    }

    void setListener(OnboardingViewListener listener);

    void setBackButtonVisibility(int visibility);

    void setDeviceSettingsTextVisibility(int visibility);

    void setWebViewVisibility(int visibility);

    int getWebViewVisibility();

    void loadUrlIntoWebView(CharSequence url);

    void showGetStarted();

    /**
     * Switches to the permissions page and shows the message for one of OnboardingActivity's
     * request codes.
     */
    void showMissingPermissionsRequest(int permissionsRequestCode);

    void showTermsOfUse();

    int getCurrentContent();

    void setPrivacyPolicyClickableSpan(String fullText,
                                       String clickableText,
                                       int textLinkColor);

    void setTermsClickableSpan(String fullText,
                               String clickableText,
                               int textLinkColor);
}
