/*
 * Implements the account menu view: ButterKnife binds its text fields, layout and top bar, and
 * routes each row click to a method that forwards to the listener when one is set. The constructor
 * inflates a root view but resolves bound fields from the activity, which must already show this
 * layout. The support popup is added to the top layout on request, and its presence there, found
 * by id, is what later counts as visible.
 */
package spark.app.activity.opngo.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import spark.app.parking.R;
import spark.app.view.popup.BottomPopupComponent;
import spark.app.views.TopBarLayout;

public class OpngoMenuViewImpl implements OpngoMenuView,
        TopBarLayout.TopBarComponentCallback {

    /**
     * Clicks arriving before setListener is called are dropped by the null checks below.
     */
    private OpngoMenuViewListener listener;
    private View rootView;

    @BindView(R.id.services_tv_name)
    TextView tvName;

    @BindView(R.id.services_tv_number)
    TextView tvNumber;

    @BindView(R.id.services_tv_mail)
    TextView tvMail;

    @BindView(R.id.activity_opngo_menu)
    RelativeLayout topLayout;

    @BindView(R.id.services_bar)
    TopBarLayout topBarLayout;

    private BottomPopupComponent bottomPopupComponent;
    private OpngoSupportAdapter supportAdapter;

    @OnClick(R.id.services_rl_log_out)
    public void onLogOutClick() {
        if (null != listener) {
            listener.onLogOutClick();
        }
    }

    @OnClick(R.id.services_iv_edit)
    public void onEditClick() {
        if (null != listener) {
            listener.onEditClick();
        }
    }

    @OnClick(R.id.services_rl_support)
    public void onSupportClick() {
        if (null != listener) {
            listener.onSupportClick();
        }
    }

    @OnClick(R.id.services_rl_subscript)
    public void onMySubscriptionsClick() {
        if (null != listener) {
            listener.onMySubscriptionsClick();
        }
    }

    @OnClick(R.id.services_rl_history)
    public void onHistoryClick() {
        if (null != listener) {
            listener.onHistoryClick();
        }
    }

    @OnClick(R.id.services_rl_payment)
    public void onPaymentClick() {
        if (null != listener) {
            listener.onPaymentClick();
        }
    }

    @OnClick(R.id.services_rl_vehicles)
    public void onVehiclesClick() {
        if (null != listener) {
            listener.onVehiclesClick();
        }
    }

    public OpngoMenuViewImpl(LayoutInflater inflater,
                             ViewGroup container,
                             Activity activity) {
        rootView = inflater.inflate(R.layout.activity_opngo_menu,
                container, false);
        // Fields come from the activity's window, so the activity must have set this layout first;
        // the top bar must be bound before its callback is set.
        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);
    }


    @Override
    public void setListener(OpngoMenuViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void showSupportView(BottomPopupComponent popupComponent) {
        // Keeps only the newest popup; an earlier one stays in topLayout but is no longer tracked.
        bottomPopupComponent = popupComponent;
        topLayout.addView(popupComponent);
    }

    @Override
    public int getSupportViewVisibility() {
        // VISIBLE only while a popup has been given and a view with its id is still under
        // topLayout; before any showSupportView the answer is GONE.
        return (null != bottomPopupComponent
                && topLayout.findViewById(bottomPopupComponent.getId()) != null) ?
                View.VISIBLE : View.GONE;
    }

    @Override
    public void setSupportViewVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // Requires showSupportView to have run first, since bottomPopupComponent is null until
            // then.
            bottomPopupComponent.show();
        } else {
            bottomPopupComponent.hide();
        }
    }

    @Override
    public void setNameText(CharSequence text) {
        tvName.setText(text);
    }

    @Override
    public void setNumberText(CharSequence text) {
        tvNumber.setText(text);
    }

    @Override
    public void setEmailText(CharSequence text) {
        tvMail.setText(text);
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
