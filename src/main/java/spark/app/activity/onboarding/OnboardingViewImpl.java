/*
 * Implements the onboarding view over a ViewAnimator with three pages (get started, permissions,
 * terms), a fading web view, a top bar and texts with clickable spans. Widgets are bound from the
 * activity's content view. Taps on buttons, spans and top-bar controls go to the single listener
 * set by setListener, which decides what happens next. Page changes use fixed child indices while
 * getCurrentContent reads the shown child's id, so both depend on the layout's child order and
 * ids. Visibility changes of the web view and the settings hint are animated rather than
 * immediate.
 */
package spark.app.activity.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import spark.app.parking.R;
import spark.app.utils.SpannableStringUtils;
import spark.app.view.SparkWebView;
import spark.app.views.CustomTextView;
import spark.app.views.TopBarLayout;
import spark.app.views.factories.ShadowFactory;

public class OnboardingViewImpl implements OnboardingView, TopBarLayout.TopBarComponentCallback {

    @BindView(R.id.get_started_bar)
    TopBarLayout topBarLayout;
    @BindView(R.id.get_started_swv)
    SparkWebView sparkWebView;
    @BindView(R.id.get_started_content)
    ViewAnimator content;
    @BindView(R.id.get_started_tv_get_started)
    View tvGetStarted;
    @BindView(R.id.get_started_tv_terms)
    TextView tvTerms;
    @BindView(R.id.get_started_tv_legal)
    TextView tvLegal;
    @BindView(R.id.get_started_tv_go)
    View tvGo;
    @BindView(R.id.get_started_permission_request)
    TextSwitcher permissionRequestTextView;
    @BindView(R.id.get_started_show_permission_dialog)
    AppCompatButton showPermissionDialogButton;
    @BindView(R.id.get_started_device_settings)
    CustomTextView deviceSettingsTextView;

    /**
     * Null until setListener is called; every callback checks it, so taps before that are dropped.
     */
    private OnboardingViewListener listener;
    private SpannableStringUtils spannableStringUtils = new SpannableStringUtils();
    private View rootView;

    public OnboardingViewImpl(LayoutInflater inflater, ViewGroup parent, Activity activity) {
        rootView = inflater.inflate(R.layout.activity_onboarding, parent, false);
        // Binds from the activity, so the fields point at widgets in the activity's content view,
        // not in rootView. The activity must have set its content before this constructor runs.
        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);
        // Page switches made by setDisplayedChild fade in and out.
        content.setInAnimation(activity, R.anim.fade_in);
        content.setOutAnimation(activity, R.anim.fade_out);

        ShadowFactory shadowFactory = new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_6)
                .setResBackColor(R.color.color_back_6)
                .setCornerRadius((int) activity.getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1.0f);
        // create is called once per view, so each of the three buttons gets its own background
        // built from the same settings.
        tvGetStarted.setBackground(shadowFactory.create(tvGetStarted));
        showPermissionDialogButton.setBackground(shadowFactory.create(showPermissionDialogButton));
        tvGo.setBackground(shadowFactory.create(tvGo));

        // Only the words Device Settings in the hint are clickable, and the click is forwarded
        // through the listener.
        SpannableString ss = spannableStringUtils.getPartlyClickableString("You can always change it in Device Settings", "Device Settings", view -> {
            if (listener != null) {
                listener.onDeviceSettingsClick();
            }
        });
        deviceSettingsTextView.setText(ss);
        deviceSettingsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the highlight that LinkMovementMethod draws on a pressed link.
        deviceSettingsTextView.setHighlightColor(Color.TRANSPARENT);
    }

    @OnClick(R.id.get_started_show_permission_dialog)
    public void onShowPermissionDialogClick() {
        if (listener != null) {
            listener.onShowPermissionRequestClick();
        }
    }

    /**
     * Both buttons start the same permission flow in the listener.
     */
    @OnClick({R.id.get_started_tv_get_started, R.id.get_started_tv_go})
    public void onGetStartedClick() {
        if (listener != null) {
            listener.onGetStartedClick();
        }
    }

    @Override
    public void setListener(OnboardingViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDeviceSettingsTextVisibility(int visibility) {
        // Only alpha changes, over 600 ms; the view keeps its visibility, so when faded out it
        // still takes its space in the layout. Any value other than VISIBLE fades out.
        float alpha = visibility == View.VISIBLE ? 1.0f : 0.0f;
        deviceSettingsTextView.animate()
                .alpha(alpha)
                .setDuration(600)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setBackButtonVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            topBarLayout.showBackButton();
        } else {
            topBarLayout.hideBackButton();
        }
    }

    @Override
    public void setWebViewVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            showWebView();
        } else {
            hideWebView();
        }
    }

    @Override
    public int getWebViewVisibility() {
        return sparkWebView.getVisibility();
    }

    /**
     * Visibility is set at the start of the 300 ms fade so the web view is on screen while its
     * alpha rises.
     */
    private void showWebView() {
        sparkWebView.animate()
                .alpha(1.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        sparkWebView.setVisibility(View.VISIBLE);
                    }
                })
                .setDuration(300)
                .start();

    }

    /**
     * Visibility becomes GONE only when the 200 ms fade ends, so getWebViewVisibility still
     * reports VISIBLE during the fade.
     */
    private void hideWebView() {
        sparkWebView.animate()
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        sparkWebView.setVisibility(View.GONE);
                    }
                })
                .setDuration(200)
                .start();
    }

    @Override
    public void loadUrlIntoWebView(CharSequence url) {
        sparkWebView.loadUrl(String.valueOf(url));
    }

    @Override
    public void showGetStarted() {
        // Indices 0, 1 and 2 must match the layout order of the get-started, permissions and terms
        // pages, which getCurrentContent identifies by id instead.
        content.setDisplayedChild(0);
    }

    @Override
    public void showMissingPermissionsRequest(int permissionsRequestCode) {
        content.setDisplayedChild(1);
        int permissionRequestMessageRes = 0;
        // The message resource is chosen from the request code: location text or storage text.
        switch (permissionsRequestCode) {
            case OnboardingActivity.LOCATION_PERMISSIONS_REQUEST_CODE:
                permissionRequestMessageRes = R.string.permission_msg_location;
                break;
            case OnboardingActivity.STORAGE_PERMISSIONS_REQUEST_CODE:
                permissionRequestMessageRes = R.string.permission_memory_access_msg;
                break;
        }
        permissionRequestTextView.setText(permissionRequestTextView.getContext().getString(permissionRequestMessageRes));
    }

    @Override
    public void showTermsOfUse() {
        content.setDisplayedChild(2);
    }

    @Override
    public int getCurrentContent() {
        int id = content.getCurrentView().getId();
        switch (id) {
            case R.id.get_started_first:
                return CONTENT_GET_STARTED;
            case R.id.get_started_permissions:
                return CONTENT_PERMISSIONS;
            case R.id.get_started_terms:
                return CONTENT_TERMS;
            default:
                return CONTENT_NONE;
        }
    }

    @Override
    public void setPrivacyPolicyClickableSpan(String fullText, String clickableText, int textLinkColor) {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if(listener != null) {
                    listener.onPrivacyPolicyClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        setClickableSpan(tvLegal, fullText, clickableText, textLinkColor, span);
    }

    @Override
    public void setTermsClickableSpan(String fullText, String clickableText, int textLinkColor) {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if(listener != null) {
                    listener.onTermsClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        setClickableSpan(tvTerms, fullText, clickableText, textLinkColor, span);
    }

    private void setClickableSpan(TextView textView, String fullText, String clickableText, int textLinkColor, ClickableSpan clickableSpan) {

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(fullText);

        int start = fullText.indexOf(clickableText);
        if (start == -1) {
            textView.setText(fullText);
            return;
        }

        int end = start + clickableText.length();
        if (end > fullText.length()) {
            textView.setText(fullText);
            return;
        }

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from joining the span.
        spanBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ForegroundColorSpan(textLinkColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onBackClick() {
        if(listener != null) {
            listener.onBackButtonClick();
        }
    }

    @Override
    public void onActionButtonClick() {
        if(listener != null) {
            listener.onActionButtonClick();
        }
    }

    @Override
    public Bundle getViewState() {
        return null;
    }

}
