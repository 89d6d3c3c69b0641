/*
 * Wraps the inflated reservation layout. It binds the child views with ButterKnife, applies the
 * state the fragment sets, and forwards clicks and touches to a ReservationViewListener. It also
 * registers itself as the top bar's callback and relays those clicks to the same listener. Two
 * background builders are prepared once in the constructor and swapped by
 * setRecommendButtonEnabled. Each forwarding method does nothing, or returns false, while no
 * listener is set.
 */
package spark.app.activity.find.reservation;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import spark.app.parking.R;
import spark.app.pojos.local.ParkingDuration;
import spark.app.view.opngo.reservation.ReservationTimeComponent;
import spark.app.views.CustomTextView;
import spark.app.views.TopBarLayout;
import spark.app.views.factories.ShadowFactory;

public class NewReservationViewImpl implements NewReservationView, TopBarLayout.TopBarComponentCallback {

    /**
     * The result goes back to Android as the touch listener's answer on whether the event is
     * consumed; it is false when no listener is set.
     */
    @OnTouch(R.id.reservation_v_pre_booking)
    public boolean onPrebookingTouch(View view, MotionEvent event) {
        if (listener != null) {
            return listener.onPrebookingTouch();
        }
        return false;
    }

    @OnTouch(R.id.reservation_v_monthly_plan)
    public boolean onMonthlyPlanTouch(View view, MotionEvent event) {
        if (listener != null) {
            return listener.onMonthlyPlanTouch();
        }
        return false;
    }

    /**
     * Bound to the address text, which acts as the search bar.
     */
    @OnClick(R.id.reservation_tv_address)
    public void onSearchBarClick() {
        if (listener != null) {
            listener.onSearchBarClick();
        }
    }

    @OnClick(R.id.reservation_tv_recommend)
    public void onRecommendCarparkClick() {
        if (listener != null) {
            listener.onRecommendCarparkClick();
        }
    }



    /**
     * Returned by ButterKnife.bind; unbind must run only once, since the binding throws on a
     * second call.
     */
    private Unbinder unbinder;
    private View rootView;
    /**
     * Built once in the constructor; each call to setRecommendButtonEnabled creates a fresh
     * background from one of them.
     */
    private ShadowFactory enabledBackgroundShadowFactory;
    private ShadowFactory disabledBackgroundShadowFactory;
    /**
     * Package-visible so the binding class can assign them; they become null after unbind, so
     * setters must not be called after that.
     */
    @BindView(R.id.reservation_pre_booking_v) View prebookingRadioButton;
    @BindView(R.id.reservation_monthly_plan_v) View monthlyPlanRadioButton;
    @BindView(R.id.reservation_ll_pre_booking) LinearLayout prebookingContainer;
    @BindView(R.id.reservation_ll_monthly_plan) LinearLayout monthlyPlanContainer;
    @BindView(R.id.reservation_rtc) ReservationTimeComponent reservationTimeView;
    @BindView(R.id.reservation_bar) TopBarLayout topBarLayout;
    @BindView(R.id.reservation_tv_recommend) CustomTextView recommendTextView;
    @BindView(R.id.reservation_tv_address) CustomTextView searchBarTextView;

    /**
     * Null until setListener; every forwarding method checks it.
     */
    private ReservationViewListener listener;

    public NewReservationViewImpl(View view) {

        rootView = view;
        // Must run before topBarLayout is touched, because bind is what assigns that field.
        unbinder = ButterKnife.bind(this, view);
        topBarLayout.setTopBarComponentCallback(this);

        // Both builders share radius, layer count and padding, and differ only in colour.
        enabledBackgroundShadowFactory = new ShadowFactory(view.getContext())
                .setResShadowColor(R.color.color_back_6)
                .setResBackColor(R.color.color_back_6)
                .setCornerRadius((int) view.getContext().getResources().getDimension(R.dimen.spark_radius))
                .setLayersSize(7)
                .setDpPadding(1);

        disabledBackgroundShadowFactory = new ShadowFactory(view.getContext())
                .setResShadowColor(R.color.color_gray)
                .setResBackColor(R.color.color_gray)
                .setCornerRadius((int) view.getContext().getResources().getDimension(R.dimen.spark_radius))
                .setLayersSize(7)
                .setDpPadding(1);
    }

    @Override
    public void setListener(ReservationViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void unbind() {
        unbinder.unbind();
    }

    @Override
    public void setSearchBarText(CharSequence text) {
        searchBarTextView.setText(text);
    }

    @Override
    public void setPrebookingAlpha(float alpha) {
        prebookingContainer.setAlpha(alpha);
    }

    @Override
    public void setMonthlyPlanAlpha(float alpha) {
        monthlyPlanContainer.setAlpha(alpha);
    }

    @Override
    public void setPrebookingEnabled(boolean isEnabled) {
        prebookingRadioButton.setEnabled(isEnabled);
    }

    @Override
    public void setMonthlyPlanEnabled(boolean isEnabled) {
        monthlyPlanRadioButton.setEnabled(isEnabled);
    }

    @Override
    public void setRecommendButtonEnabled(boolean isEnabled) {
        // Making the view non-clickable also stops the bound click listener from firing for the
        // recommend button.
        recommendTextView.setBackground(isEnabled ? enabledBackgroundShadowFactory.create(recommendTextView): disabledBackgroundShadowFactory.create(recommendTextView));
        recommendTextView.setClickable(isEnabled);
    }

    @Override
    public void setTopBarVisibility(int visibility) {
        topBarLayout.setVisibility(visibility);
    }

    @Override
    public ParkingDuration getParkingDuration() {
        // The duration comes from whatever the time component currently holds; nothing is cached
        // here.
        return reservationTimeView.getParkingDuration();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Bundle getViewState() {
        // No view state is kept, so this always returns null.
        return null;
    }

    @Override
    public void onBackClick() {
        // Top-bar clicks are relayed to the same listener, which itself implements the top-bar
        // callback.
        if (listener != null) {
            listener.onBackClick();
        }
    }

    @Override
    public void onActionButtonClick() {
        if (listener != null) {
            listener.onActionButtonClick();
        }
    }
}
