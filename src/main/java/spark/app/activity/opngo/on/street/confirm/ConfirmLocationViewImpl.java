/*
 * Implements the confirm-location screen by driving a bound layout: a ViewAnimator whose pages
 * fade in and out, location texts, a confirm button, a session badge, a meter icon, a map area, a
 * redirects list and a WebView. The constructor binds the widgets, builds three button
 * backgrounds, and posts two runnables that capture sizes and positions once the layout has been
 * measured. The confirm button's enabled flag also records whether the meter is raised.
 * animateMeterUp and animateMeterDown flip that flag, and each does nothing until the posted
 * runnable has stored the meter's positions. Clicks reach the listener, which the click handlers
 * skip while it is unset.
 */
package spark.app.activity.opngo.on.street.confirm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PointF;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import spark.app.parking.R;
import spark.app.views.CustomTextView;
import spark.app.views.factories.ShadowFactory;

public class ConfirmLocationViewImpl implements ConfirmLocationView {
    @BindView(R.id.confirm_location_va)
    ViewAnimator content;
    @BindView(R.id.confirm_location_tv_location)
    TextView tvLocation;
    @BindView(R.id.confirm_location_tv_address)
    TextView tvAddress;
    @BindView(R.id.confirm_location_tv_city)
    TextView tvCity;
    @BindView(R.id.confirm_location_error_text)
    CustomTextView errorTextView;
    @BindView(R.id.confirm_location_ll_explain_text)
    CustomTextView explanationTextView;

    @BindView(R.id.confirm_location_tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.confirm_location_tv_active)
    TextView tvSessions;
    @BindView(R.id.confirm_location_iv_active)
    AppCompatImageView ivSessions;
    @BindView(R.id.confirm_location_iv_back)
    AppCompatImageView backButtonImageView;
    @BindView(R.id.confirm_location_iv_meter)
    AppCompatImageView ivMeter;
    @BindView(R.id.confirm_location_rl_map)
    ViewGroup mapContainer;
    @BindView(R.id.confirm_location_map_location_center)
    View mapCenter;

    @BindView(R.id.confirm_location_redirect_website)
    WebView onStreetRedirectWebView;
    @BindView(R.id.confirm_location_redirects_list_container)
    RelativeLayout onStreetRedirectsContainer;
    @BindView(R.id.confirm_location_redirects_list)
    RecyclerView onStreetRedirectsRecyclerView;

    private View rootView;
    private Unbinder unbinder;
    private ConfirmLocationViewListener listener;

    /**
     * Backgrounds built once and swapped onto the confirm button: enabled, disabled and error.
     * Each has the same corner radius and 1 dp padding, and only the colour differs.
     */
    private LayerDrawable confirmEnabled, confirmDisabled, confirmError;
    /**
     * Meter positions captured after first layout. The meter animations stay no-ops while either
     * is null.
     */
    private PointF flagNotAnimated;
    private PointF flagAnimated;

    public ConfirmLocationViewImpl(View view) {
        rootView = view;
        // Binding must happen first, because every following statement uses a bound field.
        unbinder = ButterKnife.bind(this, view);
        content.setInAnimation(view.getContext(), R.anim.fade_in);
        content.setOutAnimation(view.getContext(), R.anim.fade_out);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        onStreetRedirectsRecyclerView.setLayoutManager(linearLayoutManager);

        int radius = (int) (view.getContext().getResources().getDimension(R.dimen.spark_radius));
        confirmDisabled = new ShadowFactory(view.getContext())
                .setResShadowColor(R.color.languid_lavender)
                .setResBackColor(R.color.languid_lavender)
                .setDpPadding(1)
                .setCornerRadius(radius)
                .create(tvConfirm);
        confirmEnabled = new ShadowFactory(view.getContext())
                .setResShadowColor(R.color.turquoise)
                .setResBackColor(R.color.turquoise)
                .setDpPadding(1)
                .setCornerRadius(radius)
                .create(tvConfirm);
        confirmError = new ShadowFactory(view.getContext())
                .setResShadowColor(R.color.color_back_13)
                .setResBackColor(R.color.color_back_13)
                .setDpPadding(1)
                .setCornerRadius(radius)
                .create(tvConfirm);
        // Posted so that getX, getY and getHeight read laid-out values instead of zeros. The null
        // check covers the runnable running after unbind has cleared the field.
        ivMeter.post(() -> {
            if (ivMeter != null) {
                if (flagNotAnimated == null) {
                    flagNotAnimated = new PointF(ivMeter.getX(), ivMeter.getY());
                }
                if (flagAnimated == null) {
                    // The raised position is one third of the icon's height above its rest
                    // position, using integer division. For example, a height of 100 puts it 33 px
                    // higher.
                    flagAnimated = new PointF(ivMeter.getX(), ivMeter.getY() - (ivMeter.getHeight() / 3));
                }
            }
        });
        // After layout the session badge is made square, with a side of 1.5 times its larger
        // measured dimension. For example, 40×20 becomes 60×60. The rounded background is then
        // built to fit the new size.
        tvSessions.post(() -> {
            if (tvSessions != null) {
                RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) tvSessions.getLayoutParams();
                linearLayoutParams.width = linearLayoutParams.height = (int) (Math.max(tvSessions.getWidth(), tvSessions.getHeight()) * 1.5);
                tvSessions.setLayoutParams(linearLayoutParams);

                tvSessions.setBackground(
                        new ShadowFactory(view.getContext())
                                .setResShadowColor(R.color.turquoise)
                                .setResBackColor(R.color.turquoise)
                                .setCornerRadius(150)
                                .setDpPadding(1)
                                .create(tvSessions));
            }
        });
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setListener(ConfirmLocationViewListener listener) {
        this.listener = listener;
    }

    @Override
    public Bundle getViewState() {
        return null;
    }

    /**
     * Clears every bound view field to null. Only callbacks that check for null, such as the
     * posted runnables and the hide animation's end, can run safely afterwards.
     */
    @Override
    public void unbind() {
        unbinder.unbind();
    }

    @Override
    public void setCityText(CharSequence text) {
        tvCity.setText(text);
    }

    @Override
    public void setAddressText(CharSequence text) {
        tvAddress.setText(text);
    }

    @Override
    public void setLocationText(CharSequence text) {
        tvLocation.setText(text);
    }

    @Override
    public void clearLocationTexts() {
        tvCity.setText("");
        tvAddress.setText("");
        tvLocation.setText("");
    }

    @Override
    public void setErrorText(CharSequence text) {
        errorTextView.setText(text);
    }

    @Override
    public void setConfirmText(CharSequence text) {
        tvConfirm.setText(text);
    }

    @Override
    public void setSessionsText(CharSequence text) {
        tvSessions.setText(text);
    }

    @Override
    public void setExplanationText(CharSequence text) {
        explanationTextView.setText(text);
    }

    @Override
    public void setSessionsIcon(int resId) {
        ivSessions.setImageResource(resId);
    }

    /**
     * The scale factors are ints, so only whole-number scales such as 0 or 1 can be passed. When
     * animate is true the change runs over 200 ms.
     */
    @Override
    public void setSessionsScale(int scaleX, int scaleY, boolean animate) {
        if (animate)
            tvSessions.animate()
                    .scaleX(scaleX).scaleY(scaleY)
                    .setDuration(200)
                    .start();
        else {
            tvSessions.setScaleX(scaleX);
            tvSessions.setScaleY(scaleY);
        }
    }

    @Override
    public void setDisplayedChild(int childIndex) {
        content.setDisplayedChild(childIndex);
    }

    /**
     * Sets the clickable state and the matching background together. animateMeterUp and
     * animateMeterDown also read and change this same enabled flag.
     */
    @Override
    public void setConfirmButtonEnabled(boolean enabled) {
        tvConfirm.setEnabled(enabled);
        tvConfirm.setBackground(enabled ?
                confirmEnabled :
                confirmDisabled);
    }

    /**
     * Changes only the background. The enabled state and click handling stay as they were.
     */
    @Override
    public void setConfirmButtonError() {
        tvConfirm.setBackground(confirmError);
    }

    @Override
    public void setBackButtonVisibility(int visibility) {
        backButtonImageView.setVisibility(visibility);
    }

    @Override
    public void setOnStreetRedirectsListVisibility(int visibility) {

        // Fades the container to alpha 1 for VISIBLE and to 0 for any other value. The visibility
        // flag itself is switched at whichever end keeps the fade on screen.
        onStreetRedirectsContainer.animate()
                .alpha(visibility == View.VISIBLE ?
                        1f : 0f)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // When showing, the view becomes visible before the fade-in starts, so the
                        // fade-in can be seen.
                        if (visibility == View.VISIBLE) {
                            onStreetRedirectsContainer.setVisibility(visibility);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When hiding, INVISIBLE or GONE is applied only after the fade-out
                        // finishes. The null check covers an unbind that happens during the 200 ms
                        // animation.
                        if (visibility != View.VISIBLE && onStreetRedirectsContainer != null) {
                            onStreetRedirectsContainer.setVisibility(visibility);
                        }
                    }
                })
                .start();
    }

    @Override
    public int getOnStreetRedirectsListVisibility() {
        return onStreetRedirectsContainer.getVisibility();
    }

    @Override
    public void setWebsiteVisibility(int visibility) {
        onStreetRedirectWebView.setVisibility(visibility);
    }

    @Override
    public int getWebsiteVisibility() {
        return onStreetRedirectWebView.getVisibility();
    }

    @Override
    public void setOnStreetRedirectsListAdapter(OnStreetRedirectsAdapter adapter) {
        onStreetRedirectsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void openWebsite(CharSequence url) {
        // Shows the WebView, enables JavaScript, and sets a plain WebViewClient so links keep
        // loading inside this view before the URL is requested.
        onStreetRedirectWebView.setVisibility(View.VISIBLE);
        onStreetRedirectWebView.getSettings().setJavaScriptEnabled(true);
        onStreetRedirectWebView.setWebViewClient(new WebViewClient());
        onStreetRedirectWebView.loadUrl(url.toString());
    }

    @Override
    public boolean canWebsiteGoBack() {
        return onStreetRedirectWebView.canGoBack();
    }

    @Override
    public void websiteGoBack() {
        onStreetRedirectWebView.goBack();
    }

    @Override
    public PointF getMapCenter() {
        // Returns the marker view's left and top position relative to its parent, including any
        // translation. It is not the marker's midpoint.
        return new PointF(mapCenter.getX(), mapCenter.getY());
    }

    @Override
    public Rectangle getMapRectangle() {
        Rectangle rectangle = new Rectangle();
        // Position floats are rounded to whole pixels, and width and height come from layout, so
        // the values are only meaningful after the container has been measured.
        rectangle.setBounds(Math.round(mapContainer.getX()), Math.round(mapContainer.getY()), mapContainer.getWidth(), mapContainer.getHeight());
        return rectangle;
    }

    @Override
    public ViewGroup getMapContainer() {
        return mapContainer;
    }

    @Override
    public void postMapContainer() {
        // Runs once the view's queued layout has been processed. It calls the listener without a
        // null check, so setListener has to have been called first.
        mapContainer.post(() -> listener.onMapContainerLayoutFinish());
    }

    @Override
    public void animateMeterUp() {
        // Acts only when the confirm button is enabled and the raised position is known. Disabling
        // the button marks the meter as up, so repeated calls do nothing.
        if (tvConfirm.isEnabled() && flagAnimated != null) {
            tvConfirm.setEnabled(false);
            ivMeter.animate()
                    .x(flagAnimated.x).y(flagAnimated.y)
                    .setDuration(200)
                    .start();
        }
    }

    @Override
    public void animateMeterDown() {
        // The inverse of animateMeterUp. It acts only while the button is disabled, re-enables it,
        // and moves the meter back to its captured rest position.
        if (!tvConfirm.isEnabled() && flagNotAnimated != null) {
            tvConfirm.setEnabled(true);
            ivMeter.animate()
                    .x(flagNotAnimated.x).y(flagNotAnimated.y)
                    .setDuration(200)
                    .start();
        }
    }

    @OnClick(R.id.confirm_location_tv_confirm)
    public void onConfirmLocationClick() {
        // Reports which ViewAnimator page was visible, so the listener can tell which step the
        // confirm press belongs to.
        if (listener != null)
            listener.onConfirmLocationClick(content.getDisplayedChild());
    }

    @OnClick(R.id.confirm_location_iv_back)
    public void onBackButtonClick() {
        if (listener != null)
            listener.onBackButtonClick();
    }

    @OnClick(R.id.confirm_location_iv_parking_list)
    public void onParkingListClick() {
        if (listener != null)
            listener.onParkingListClick();
    }

    @OnClick(R.id.confirm_location_iv_find_location)
    public void onFindMyLocationClick() {
        if (listener != null)
            listener.onFindMyLocationClick();
    }
}
