/*
 * Drives the on-street parking session screen. The constructor binds the layout's views with
 * ButterKnife, makes this object the top bar callback, and gives the stop and extend buttons a
 * rounded turquoise shadow background. The presenter calls setters that push the countdown, end
 * time, vehicle name, info text, button row and loader state into the views. The extension picker
 * is an ExtendStreetParkingBP added to the root view on demand, and before each cost update,
 * loader change or hide the code checks by id that it is still on screen. Clicks from the buttons,
 * the top bar and the picker are passed to the OnStreetSessionViewListener only after one has been
 * set.
 */
package spark.app.activity.opngo.on.street.session;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.spark.network.models.opngo.PriceQuote;

import java.util.List;

import org.joda.time.DateTime;

import spark.app.dialog.loading_indicator.SPLoadingIndicator;
import spark.app.parking.R;
import spark.app.utils.NumberUtils;
import spark.app.view.popup.ExtendStreetParkingBP;
import spark.app.views.CountDownTextView;
import spark.app.views.TopBarLayout;
import spark.app.views.factories.ShadowFactory;

/**
 * The onstreet session screen impl.
 */
public class OnStreetSessionViewImpl implements OnStreetSessionView, ExtendStreetParkingBP.ExtendListener, TopBarLayout.TopBarComponentCallback {
    /**
     * These fields are filled by ButterKnife.bind in the constructor and set back to null by
     * unbind(), so the setters cannot be used after unbind().
     */
    @BindView(R.id.street_session_bar) TopBarLayout topBarLayout;
    @BindView(R.id.street_session_ll_container_with_extend) LinearLayout llTwoBtnsContainer;
    @BindView(R.id.street_session_ll_container_no_extend) LinearLayout llOneBtnContainer;
    @BindView(R.id.street_session_tv_timer) CountDownTextView tvTimer;
    @BindView(R.id.street_session_tv_end_time) TextView tvEndTime;
    @BindView(R.id.street_session_tv_vehicle) TextView tvVehicle;
    @BindView(R.id.street_session_tv_info) TextView tvInfo;
    @BindView(R.id.street_session_tv_stop) View tvStop;
    @BindView(R.id.street_session_tv_stop_large) View tvStopLarge;
    @BindView(R.id.street_session_tv_extend) View tvExtend;

    private Unbinder unbinder;
    private ViewGroup rootView;
    /**
     * Holds the loading dialog on screen, or null. setLoaderVisibility keeps at most one at a time
     * and drops the reference when hiding it.
     */
    private SPLoadingIndicator dialog;
    private OnStreetSessionViewListener listener;
    /**
     * Holds the most recent extension picker. The reference stays after the picker leaves the
     * screen, which is why areExtendOptionsShown also looks up its id under rootView.
     */
    private ExtendStreetParkingBP bottomPopup;

    /**
     * Instantiates a new Street session view.
     *
     * @param rootView the root view
     */
    public OnStreetSessionViewImpl(View rootView) {
        // The root must be a ViewGroup because showExtensionOptions adds the picker to it as a
        // child.
        this.rootView = (ViewGroup) rootView;
        // Binding must come before the next line, because topBarLayout is null until ButterKnife
        // fills it.
        unbinder = ButterKnife.bind(this, this.rootView);
        topBarLayout.setTopBarComponentCallback(this);

        // One factory, with its radius from spark_radius and 1 dp padding, serves all three
        // buttons, and create is called once per button.
        ShadowFactory factory = new ShadowFactory(rootView.getContext())
                .setCornerRadius((int) rootView.getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1)
                .setResShadowColor(R.color.turquoise);

        tvStop.setBackground(factory.create(tvStop));
        tvStopLarge.setBackground(factory.create(tvStopLarge));
        tvExtend.setBackground(factory.create(tvExtend));
    }

    @Override
    public void setListener(OnStreetSessionViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void unbind() {
        unbinder.unbind();
    }

    @Override
    public void setTimerTime(long timeInMilis) {
        tvTimer.setTime(timeInMilis);
    }

    @Override
    public void stopTimer() {
        tvTimer.stopTime();
    }

    @Override
    public void setEndTime(final String time) {
        // The label is the localized prefix, a space, then the given time, for example prefix + "
        // " + "18:30".
        String formedEnd = tvEndTime.getContext().getString(R.string.on_street_payment__live_payment_end_payment) + " " + time;
        tvEndTime.setText(formedEnd);
    }

    @Override
    public void setVehicleName(String name) {
        tvVehicle.setText(name);
    }

    @Override
    public void setInfo(String info) {
        tvInfo.setText(info);
    }

    @Override
    public void setCanExtend(boolean extend, boolean predictive) {
        // Exactly one of the two rows is visible. When extend is true the with_extend row shows;
        // otherwise the no_extend row shows.
        llOneBtnContainer.setVisibility(extend ? View.GONE : View.VISIBLE);
        llTwoBtnsContainer.setVisibility(extend ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoaderVisibility(int visibility) {
        // While the picker is on screen, its confirm button stays disabled for as long as the
        // loader is visible.
        if (areExtendOptionsShown()) {
            bottomPopup.setConfirmButtonEnabled(visibility != View.VISIBLE);
        }

        if (visibility == View.VISIBLE) {
            // A second VISIBLE call while a dialog exists is ignored, so dialogs never stack.
            if (dialog == null) {
                dialog = new SPLoadingIndicator(rootView.getContext());
                dialog.show();
            }
        } else {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The reference is cleared even if the dialog was already dismissed, so the next
            // VISIBLE call creates a fresh dialog.
            dialog = null;
        }
    }

    @Override
    public void showExtensionOptions(List<DateTime> optionalStops, List<DateTime> dateCosts) {
        // Each call adds a new picker with a newly generated id, and bottomPopup then refers only
        // to that newest picker.
        bottomPopup = new ExtendStreetParkingBP(rootView.getContext());
        bottomPopup.setListener(this);
        bottomPopup.setData(optionalStops, dateCosts);
        // areExtendOptionsShown looks up this id to tell whether the picker is still attached.
        bottomPopup.setId(View.generateViewId());
        rootView.addView(bottomPopup);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The elevation is 15 dp converted with the system density, for example 15 × 2.0 = 30
            // px. Below Lollipop translationZ does not exist, so this step is skipped.
            float density = Resources.getSystem().getDisplayMetrics().density;
            bottomPopup.setTranslationZ(15f * density);
        }
        bottomPopup.setTitle(bottomPopup.getContext().getString(R.string.on_street_payment__select_parking_duration));
    }

    @Override
    public void setCostPerHourText(PriceQuote priceQuote) {
        if (areExtendOptionsShown()) {
            // The cost is formatted by NumberUtils and followed by the euro sign. A quote that
            // arrives while no picker is shown is dropped.
            String price = NumberUtils.formatNumber(priceQuote.getCost()) + "€";
            bottomPopup.setCost(priceQuote.getStartTime(), priceQuote.getStopTime(), price);
        }
    }

    @Override
    public void hideExtendConf() {
        if (areExtendOptionsShown())
            bottomPopup.hide();
    }

    @Override
    public boolean areExtendOptionsShown() {
        // Returns true only if a picker was created and a view with its id is still found under
        // the root. Once the picker leaves the hierarchy, this returns false.
        return null != bottomPopup && null != rootView.findViewById(bottomPopup.getId());
    }

    /**
     * Both the normal and the large stop rows land here, so the listener gets one onStopPressed
     * whichever row is showing.
     */
    @OnClick({R.id.street_session_ll_stop, R.id.street_session_ll_stop_large})
    public void onStopSessionClick() {
        if (null != listener) {
            listener.onStopPressed();
        }
    }

    @OnClick(R.id.street_session_ll_extend)
    public void onExtendSessionClick() {
        if (null != listener) {
            listener.onExtendPressed();
        }
    }

    /**
     * The picker calls this with the chosen end time and combo flag, which are passed on
     * unchanged.
     */
    @Override
    public void onConfigurationSelected(DateTime endTime, boolean combo) {
        if (null != listener) {
            listener.onConfigurationSelected(endTime, combo);
        }
    }

    @Override
    public void onBackClick() {
        if (null != listener) {
            listener.onBackClick();
        }
    }

    @Override
    public void onActionButtonClick() {
        if (null != listener) {
            listener.onActionButtonClick();
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * No view state is saved, so this returns null.
     */
    @Override
    public Bundle getViewState() {
        return null;
    }
}
