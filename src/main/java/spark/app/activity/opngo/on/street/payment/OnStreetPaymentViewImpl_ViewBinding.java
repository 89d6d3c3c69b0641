/*
 * Binds the views of the on-street payment layout into the fields of OnStreetPaymentViewImpl and
 * sends taps on the confirm button, vehicle row and credit card row to its handler methods. The
 * constructor looks up each view by id in the given root and keeps its own references to the three
 * clickable views. unbind releases everything and may run only once per binding. A second call
 * throws.
 */
package spark.app.activity.opngo.on.street.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.OnStreetPagerView;
import spark.app.views.TopBarLayout;

public class OnStreetPaymentViewImpl_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings were already released.
   */
  private OnStreetPaymentViewImpl target;

  /**
   * These three raw View references exist only so that unbind can detach the click listeners. The
   * target's typed fields are cleared separately.
   */
  private View tvConfirmView;

  private View vehicleContainerView;

  private View creditCardContainerView;

  public OnStreetPaymentViewImpl_ViewBinding(final OnStreetPaymentViewImpl target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type. The quoted
    // text names the field in that error.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.fragment_onstreet_payment, "field 'topLayout'", ViewGroup.class);
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.street_payment_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.onStreetPagerView = Utils.findRequiredViewAsType(source, R.id.street_payment_vp, "field 'onStreetPagerView'", OnStreetPagerView.class);
    // Bound as a plain View with no type check, unlike the fields around it.
    target.llConfirmContainer = Utils.findRequiredView(source, R.id.street_payment_ll_confirm_container, "field 'llConfirmContainer'");
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.street_payment_tv_address, "field 'tvAddress'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.street_payment_tv_location, "field 'tvLocation'", TextView.class);
    target.tvVehicle = Utils.findRequiredViewAsType(source, R.id.street_payment_tv_vehicle, "field 'tvVehicle'", TextView.class);
    target.tvCreditCard = Utils.findRequiredViewAsType(source, R.id.street_payment_tv_credit_card, "field 'tvCreditCard'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.street_payment_tv_cost, "field 'tvCost'", TextView.class);
    // One lookup serves both the field and the click handler. The view is found once, then cast
    // for the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.street_payment_tv_confirm, "field 'tvConfirm' and method 'onConfirmClick'");
    target.tvConfirm = Utils.castView(view, R.id.street_payment_tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again, so a
    // quick double tap calls onConfirmClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.street_payment_ll_vehicle, "field 'vehicleContainer' and method 'onVehicleClick'");
    target.vehicleContainer = Utils.castView(view, R.id.street_payment_ll_vehicle, "field 'vehicleContainer'", LinearLayout.class);
    vehicleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVehicleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.street_payment_ll_credit_card, "field 'creditCardContainer' and method 'onCreditCardClick'");
    target.creditCardContainer = Utils.castView(view, R.id.street_payment_ll_credit_card, "field 'creditCardContainer'", LinearLayout.class);
    creditCardContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCreditCardClick();
      }
    });
  }

  @Override
  public void unbind() {
    OnStreetPaymentViewImpl target = this.target;
    // Nulling target just below is what makes a second call fail here instead of touching a
    // released view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.topBarLayout = null;
    target.onStreetPagerView = null;
    target.llConfirmContainer = null;
    target.tvAddress = null;
    target.tvLocation = null;
    target.tvVehicle = null;
    target.tvCreditCard = null;
    target.tvCost = null;
    target.tvConfirm = null;
    target.vehicleContainer = null;
    target.creditCardContainer = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // target.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    vehicleContainerView.setOnClickListener(null);
    vehicleContainerView = null;
    creditCardContainerView.setOnClickListener(null);
    creditCardContainerView = null;
  }
}
