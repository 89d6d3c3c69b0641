/*
 * Drives the continue-registration screen and forwards its clicks to a listener. The constructor
 * inflates the layout, binds the widgets and gives the new-account label a rounded shadow
 * background. The activity then pushes state in through the setters: one complete or missing icon
 * for each of the three steps, and the visibility of the existing-account row. Taps on the top bar
 * back button and on the two account rows go to the single listener set by setListener. Each
 * forwarding method does nothing while no listener is set, so clicks that arrive before
 * setListener are dropped.
 */
package spark.app.activity.opngo.account.sign.up.resume;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import spark.app.parking.R;
import spark.app.views.CustomTextView;
import spark.app.views.TopBarLayout;
import spark.app.views.factories.ShadowFactory;

public class OPnGoContinueRegistrationViewImpl implements OpngoContinueRegistrationView,
        TopBarLayout.TopBarComponentCallback {

    private View rootView;

    @BindView(R.id.register_bar)
    TopBarLayout topBarLayout;
    @BindView(R.id.register_iv_create)
    ImageView ivCreateIcon;
    @BindView(R.id.register_iv_vehicle)
    ImageView ivVehicleIcon;
    @BindView(R.id.register_iv_credit)
    ImageView ivCreditIcon;
    @BindView(R.id.register_tv_create)
    TextView tvCreate;
    @BindView(R.id.register_tv_vehicle)
    TextView tvVehicle;
    @BindView(R.id.register_tv_credit)
    TextView tvCredit;
    @BindView(R.id.register_ll_have_account)
    LinearLayout llHaveAccount;
    @BindView(R.id.register_tv_new_account)
    CustomTextView tvNewAccount;

    private OpngoContinueRegistrationViewListener listener;

    public OPnGoContinueRegistrationViewImpl(LayoutInflater inflater, ViewGroup container, Activity activity) {
        rootView = inflater.inflate(R.layout.activity_opngo_continue_registration, container, false);
        // Binding reads the widgets from the activity's window, not from rootView, so the activity
        // must already have set this layout as its content view or the required lookups throw.
        ButterKnife.bind(this, activity);
        // Registering as the top bar callback routes its back button to onBackClick and its action
        // button to onActionButtonClick.
        topBarLayout.setTopBarComponentCallback(this);
        // The shadow and the fill use the same color resource. The radius dimension is truncated
        // to whole pixels by the int cast.
        tvNewAccount.setBackground(new ShadowFactory(activity).setResShadowColor(R.color.color_back_16)
                .setResBackColor(R.color.color_back_16)
                .setCornerRadius((int) activity.getResources().getDimension(R.dimen.spark_radius)).setDpPadding(1.0F)
                .create(tvNewAccount));
    }

    @Override
    public void setListener(OpngoContinueRegistrationViewListener listener) {
        this.listener = listener;
    }

    @Override
    public Bundle getViewState() {
        return null;
    }

    @Override
    public void setCreateAccountImage(boolean isComplete) {
        // The three step setters all pick between the same two drawables: the ok icon when the
        // step is complete, otherwise the missing-detail icon.
        ivCreateIcon.setImageResource(isComplete ? R.drawable.ok : R.drawable.missing_detail);
    }

    @Override
    public void setAddVehicleImage(boolean isComplete) {
        ivVehicleIcon.setImageResource(isComplete ? R.drawable.ok : R.drawable.missing_detail);
    }

    @Override
    public void setAddCreditCardImage(boolean isComplete) {
        ivCreditIcon.setImageResource(isComplete ? R.drawable.ok : R.drawable.missing_detail);
    }

    @Override
    public void setExistingAccountButtonVisibility(int visibility) {
        // Expects a View visibility constant such as View.GONE, which is passed straight to the
        // row.
        llHaveAccount.setVisibility(visibility);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onBackClick() {
        if (listener != null) {
            listener.onBackButtonClick();
        }
    }

    /**
     * The click handler on the new-account row is attached by the binding class with debouncing.
     * The row itself is never stored in a field.
     */
    @OnClick(R.id.register_ll_new_account)
    public void onNewAccountClick() {
        if (listener != null) {
            listener.onNewAccountClick();
        }
    }

    @OnClick(R.id.register_ll_have_account)
    public void onExistingAccountClick() {
        if (listener != null) {
            listener.onExistingAccountClick();
        }
    }

    @Override
    public void onActionButtonClick() {
        // Nothing
    }

}
