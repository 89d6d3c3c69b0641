/*
 * Implements the terms-of-use screen on top of an activity's layout by binding the top bar, a text
 * view and a web view, and turning top-bar back clicks into listener calls. The constructor
 * inflates its own root view but resolves the bound fields from the activity, so the activity's
 * content must already hold these ids. Showing or hiding the web view animates its alpha and
 * switches its visibility at the start of a fade-in or the end of a fade-out.
 */
package spark.app.activity.opngo.legal.terms;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import spark.app.parking.R;
import spark.app.view.SparkWebView;
import spark.app.views.TopBarLayout;

public class OpngoTermsOfUseViewImpl implements OpngoTermsOfUseView,
        TopBarLayout.TopBarComponentCallback {
    /**
     * Null until setListener is called; back clicks before that are ignored.
     */
    private OpngoTermsOfUseViewListener listener;
    private View rootView;

    @BindView(R.id.opngo_terms_bar)
    TopBarLayout topBarLayout;

    @BindView(R.id.opngo_terms_tv_legal)
    TextView tvTerms;

    @BindView(R.id.opngo_terms_swv)
    SparkWebView sparkWebView;

    public OpngoTermsOfUseViewImpl(LayoutInflater inflater,
                                   ViewGroup container,
                                   Activity activity) {
        rootView = inflater.inflate(R.layout.activity_opngo_terms_of_use,
                container, false);
        // Binds against the activity's window, not rootView, and must come before the next line,
        // which uses the bound top bar.
        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);
    }

    @Override
    public void setListener(OpngoTermsOfUseViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTermsText(CharSequence text) {
        tvTerms.setText(text);
    }

    @Override
    public void setWebViewVisibility(int visibility) {
        // Any value other than VISIBLE, such as INVISIBLE or GONE, takes the hide path.
        if (visibility == View.VISIBLE) {
            showWebView();
        } else {
            hideWebView();
        }
    }

    private void showWebView() {
        sparkWebView.animate()
                .alpha(1)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Made visible as the fade starts, so the rise of alpha to 1 over 300 ms
                        // is seen.
                        sparkWebView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .setDuration(300)
                .start();
    }

    private void hideWebView() {
        sparkWebView.animate()
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Set GONE only once alpha reaches 0 after 200 ms, so the fade plays
                        // before the view leaves the layout.
                        sparkWebView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .setDuration(200)
                .start();
    }

    @Override
    public void loadUrlIntoWebView(CharSequence charSequence) {
        // String.valueOf turns a null argument into the text "null" rather than throwing.
        sparkWebView.loadUrl(String.valueOf(charSequence));
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onBackClick() {
        if (null != listener) {
            listener.onBackButtonClick();
        }
    }

    @Override
    public Bundle getViewState() {
        return null;
    }

    @Override
    public void onActionButtonClick() {

    }
}
