/*
 * Binds the on-street payment layout and acts as the passive view for a presenter. Setters write
 * texts and picker data into the bound widgets. Clicks from the rows, the confirm button, the top
 * bar, the bottom popups and the duration pager are forwarded to a single listener, and each is
 * ignored while no listener is set. Two bottom popups, one for payment cards and one for vehicles,
 * are built in code, added hidden to the top layout and raised above it. While the loader shows,
 * the pager, the confirm button and the selection rows are disabled; hiding the loader enables
 * them again.
 */
package spark.app.activity.opngo.on.street.payment;

import android.content.Context;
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

import com.spark.network.models.opngo.Vehicle;
import com.spark.network.models.opngo.data.OpngoPaymentSource;

import java.util.List;

import org.joda.time.DateTime;

import spark.app.activity.opngo.account.CreditCardAdapter;
import spark.app.activity.opngo.account.VehiclesAdapter;
import spark.app.dialog.loading_indicator.SPLoadingIndicator;
import spark.app.parking.R;
import spark.app.view.popup.BottomPopupComponent;
import spark.app.views.OnStreetPagerView;
import spark.app.views.TopBarLayout;
import spark.app.views.factories.ShadowFactory;

public class OnStreetPaymentViewImpl implements OnStreetPaymentView, TopBarLayout.TopBarComponentCallback, OnStreetParkingDurationListener,
                                         BottomPopupComponent.BottomPopupItemClickedListener, BottomPopupComponent.BottomPopupTitleActionClickListener {
    @BindView(R.id.street_payment_tv_address) TextView tvAddress;
    @BindView(R.id.street_payment_tv_location) TextView tvLocation;
    @BindView(R.id.street_payment_tv_credit_card) TextView tvCreditCard;
    @BindView(R.id.street_payment_tv_vehicle) TextView tvVehicle;
    @BindView(R.id.street_payment_tv_cost) TextView tvCost;
    @BindView(R.id.street_payment_tv_confirm) TextView tvConfirm;
    @BindView(R.id.street_payment_ll_credit_card) LinearLayout creditCardContainer;
    @BindView(R.id.street_payment_ll_vehicle) LinearLayout vehicleContainer;
    @BindView(R.id.street_payment_vp) OnStreetPagerView onStreetPagerView;
    @BindView(R.id.street_payment_bar) TopBarLayout topBarLayout;
    @BindView(R.id.street_payment_ll_confirm_container) View llConfirmContainer;
    @BindView(R.id.fragment_onstreet_payment) ViewGroup topLayout;

    /**
     * Null until setListener is called; every forwarding method checks it first.
     */
    private OnStreetPaymentViewListener listener;
    private Unbinder unbinder;
    private View rootView;
    /**
     * Built in code and added to topLayout; hiding keeps them attached so they can be shown again.
     */
    private BottomPopupComponent cardsPopupComponent;
    private BottomPopupComponent vehiclesPopupComponent;

    /**
     * Created on the first loader show and reused afterwards.
     */
    private SPLoadingIndicator dialog;
    /**
     * Shared builder whose colors setConfirmButtonEnabled changes before creating a fresh
     * background on each call.
     */
    private ShadowFactory buttonBackgroundFactory;

    /**
     * Attached to the cards popup only on the first setCreditCardsPopupItems call.
     */
    private CreditCardAdapter creditCardAdapter;

    @OnClick(R.id.street_payment_ll_vehicle)
    public void onVehicleClick() {
        if (listener != null) {
            listener.onVehicleClick();
        }
    }

    @OnClick(R.id.street_payment_ll_credit_card)
    public void onCreditCardClick() {
        if (listener != null) {
            listener.onCreditCardClick();
        }
    }

    @OnClick(R.id.street_payment_tv_confirm)
    public void onConfirmClick() {
        if (listener != null) {
            listener.onConfirmClick();
        }
    }

    public OnStreetPaymentViewImpl(View rootView, Context context) {
        this.rootView = rootView;
        // Binding must come first, because every line below uses the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        topBarLayout.setTopBarComponentCallback(this);
        onStreetPagerView.setDurationListener(this);


        // setConfirmButtonEnabled(false) below replaces this background at once, so the button
        // starts with the disabled look.
        tvConfirm.setBackground(new ShadowFactory(rootView.getContext())
                                        .setResShadowColor(R.color.turquoise)
                                        .setResBackColor(R.color.turquoise)
                                        .setDpPadding(1)
                                        .setCornerRadius((int) rootView.getContext().getResources().getDimension(R.dimen.spark_radius))
                                        .create(tvConfirm));

        // Holds the corner radius and padding shared by both confirm-button states; the color is
        // set per call.
        buttonBackgroundFactory = new ShadowFactory(rootView.getContext())
                .setCornerRadius((int) rootView.getContext().getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1);

        // The confirm button starts disabled until the presenter enables it.
        setConfirmButtonEnabled(false);

        creditCardAdapter = new CreditCardAdapter(context, null, 0);
        initCreditCardsPopup();
        initVehiclesPopup();
    }

    private void initCreditCardsPopup() {
        cardsPopupComponent = new BottomPopupComponent(rootView.getContext());
        cardsPopupComponent.setItemClickedListener(this);
        cardsPopupComponent.setTitleActionClickListener(this);
        cardsPopupComponent.setActionImage(R.drawable.add_payment_popup);
        cardsPopupComponent.setTitle(rootView.getContext().getString(R.string.opngo_services__cradit_card_header));
        // A generated id lets hideCardsPopup find the popup under topLayout with findViewById.
        cardsPopupComponent.setId(View.generateViewId());
        cardsPopupComponent.setVisibility(View.GONE);
        topLayout.addView(cardsPopupComponent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 15dp of elevation in pixels using the system density, for example 15 × 2.0 = 30 px
            // at density 2.0; translationZ needs API 21.
            cardsPopupComponent.setTranslationZ(15 * Resources.getSystem().getDisplayMetrics().density);
        }
    }

    private void initVehiclesPopup() {
        vehiclesPopupComponent = new BottomPopupComponent(rootView.getContext());
        vehiclesPopupComponent.setItemClickedListener(this);
        vehiclesPopupComponent.setTitleActionClickListener(this);
        vehiclesPopupComponent.setActionImage(R.drawable.add_payment_popup);
        vehiclesPopupComponent.setTitle(rootView.getContext().getString(R.string.opngo_services__my_vehicles));
        vehiclesPopupComponent.setId(View.generateViewId());
        vehiclesPopupComponent.setVisibility(View.GONE);
        topLayout.addView(vehiclesPopupComponent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vehiclesPopupComponent.setTranslationZ(15 * Resources.getSystem().getDisplayMetrics().density);
        }
    }

    @Override
    public void setListener(OnStreetPaymentViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void showCardsPopup() {
        cardsPopupComponent.show();
    }

    @Override
    public boolean hideCardsPopup() {
        // True only if the popup exists, is still attached under topLayout and is visible;
        // otherwise nothing is hidden and the method returns false.
        if (cardsPopupComponent != null && topLayout.findViewById(cardsPopupComponent.getId()) != null &&
            cardsPopupComponent.getVisibility() == View.VISIBLE) {
            cardsPopupComponent.hideWithoutRemovingFromParent();
            return true;
        }
        return false;
    }

    @Override
    public void setCreditCardsPopupItems(int selectedCardId, List<OpngoPaymentSource> items) {
        // The adapter is attached on first use only; later calls just refresh its cards and
        // selected id.
        if (cardsPopupComponent.getAdapter() == null) {
            cardsPopupComponent.setAdapter(creditCardAdapter);
        }
        creditCardAdapter.updateCards(items, selectedCardId);
    }

    @Override
    public void showVehiclesPopup() {
        vehiclesPopupComponent.show();
    }

    @Override
    public boolean hideVehiclesPopup() {
        // Unlike the cards popup, visibility is not checked here, so this returns true whenever
        // the popup is attached.
        if (vehiclesPopupComponent != null && topLayout.findViewById(vehiclesPopupComponent.getId()) != null) {
            vehiclesPopupComponent.hideWithoutRemovingFromParent();
            return true;
        }
        return false;
    }

    @Override
    public void setVehiclesPopupItems(Vehicle selected, List<Vehicle> vehicles) {
        // The first call builds the adapter from the selected vehicle's number, so selected must
        // be non-null then; later calls replace only the list.
        VehiclesAdapter vehiclesAdapter = (VehiclesAdapter) vehiclesPopupComponent.getAdapter();
        if (vehiclesAdapter == null) {
            vehiclesAdapter = new VehiclesAdapter(selected.getNumber(), vehicles);
            vehiclesPopupComponent.setAdapter(vehiclesAdapter);
        } else {
            vehiclesAdapter.updateVehicles(vehicles);
        }
    }


    @Override
    public void setAddressText(CharSequence address) {
        tvAddress.setText(address);
    }

    @Override
    public void setLocationText(CharSequence location) {
        tvLocation.setText(location);
    }

    @Override
    public void setVehicleText(CharSequence text) {
        tvVehicle.setText(text);
    }

    @Override
    public void setCreditCardText(CharSequence text) {
        tvCreditCard.setText(text);
    }

    @Override
    public void setConfirmText(CharSequence text) {
        tvConfirm.setText(text);
    }

    @Override
    public void setCostText(CharSequence text) {
        tvCost.setText(text);
    }

    @Override
    public void setVisitorPickerInfo(CharSequence text) {
        onStreetPagerView.setVisitorPickerInfo(text);
    }

    @Override
    public void setVisitorPickerDays(List<DateTime> days) {
        onStreetPagerView.setVisitorPickerDays(days);
    }

    @Override
    public void setVisitorPickerHours(List<DateTime> hours) {
        onStreetPagerView.setVisitorPickerHours(hours);
    }

    @Override
    public void setResidentPickerInfo(CharSequence text) {
        onStreetPagerView.setResidentPickerInfo(text);
    }

    @Override
    public void setResidentPickerDays(List<DateTime> days) {
        onStreetPagerView.setResidentPickerDays(days);
    }

    @Override
    public void setResidentPickerHours(List<DateTime> hours) {
        onStreetPagerView.setResidentPickerHours(hours);
    }

    @Override
    public void setParkingAvailability(int index, boolean available) {
        onStreetPagerView.setTabAvailability(index, available);
    }

    @Override
    public void reselectCurrentTime() {
        onStreetPagerView.reselectCurrentItem();
    }

    @Override
    public void setConfirmButtonEnabled(boolean enabled) {
        // The enabled state and the background change together: turquoise when enabled, lavender
        // when not.
        tvConfirm.setEnabled(enabled);
        tvConfirm.setBackground(buttonBackgroundFactory.setShadowAndBackgroundColor(
                enabled ? R.color.turquoise : R.color.languid_lavender).create(tvConfirm));
    }

    @Override
    public void setLoaderVisibility(int visibility) {
        // Example: View.VISIBLE disables the pager, the confirm button and both rows and shows the
        // dialog; View.GONE or INVISIBLE enables them all and dismisses it.
        onStreetPagerView.setEnabled(visibility != View.VISIBLE);
        setConfirmButtonEnabled(visibility != View.VISIBLE);
        vehicleContainer.setEnabled(visibility != View.VISIBLE);
        creditCardContainer.setEnabled(visibility != View.VISIBLE);
        if (visibility == View.VISIBLE) {
            // The isShowing checks keep repeated calls from showing the dialog twice or dismissing
            // one that is not shown.
            if (dialog == null) {
                dialog = new SPLoadingIndicator(rootView.getContext());
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void unbind() {
        // A second call throws, because the ButterKnife binding rejects a repeated unbind.
        unbinder.unbind();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Bundle getViewState() {
        // No state is saved for this view.
        return null;
    }

    @Override
    public void onBackClick() {
        if(listener != null) {
            // Back taps on the top bar map to the listener's onBackButtonClick.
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
    public boolean onBottomItemClicked(final int position) {
        // False when no listener is set, meaning the tap was not handled.
        return listener != null && listener.onBottomItemClicked(position);
    }

    @Override
    public void onBottomTitleActionClicked() {
        if(listener != null) {
            listener.onBottomTitleActionClicked();
        }
    }

    @Override
    public void onParkingDurationSelected(int tabIndex, DateTime duration) {
        if(listener != null) {
            // Duration picks from the pager pass straight through with the same tab index.
            listener.onParkingDurationSelected(tabIndex, duration);
        }
    }
}
