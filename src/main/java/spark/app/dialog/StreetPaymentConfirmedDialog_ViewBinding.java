/*
 * Binds StreetPaymentConfirmedDialog's four views with ButterKnife and forwards taps on the OK
 * view to onOkClick(); unbind() clears the fields and the click listener. Every view is required,
 * so a layout missing any of them makes the constructor throw.
 */
package spark.app.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class StreetPaymentConfirmedDialog_ViewBinding implements Unbinder {
  private StreetPaymentConfirmedDialog target;

  private View viewOk;

  @UiThread
  public StreetPaymentConfirmedDialog_ViewBinding(StreetPaymentConfirmedDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StreetPaymentConfirmedDialog_ViewBinding(final StreetPaymentConfirmedDialog target,
      View source) {
    this.target = target;

    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.dialog_street_pay_confirmed_tv_duration, "field 'tvDuration'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.dialog_street_pay_confirmed_tv_cost, "field 'tvCost'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.dialog_street_pay_confirmed_tv_move, "field 'tvSubTitle'", TextView.class);
    // The OK view is kept as a plain View and also carries the click listener.
    View viewOk = Utils.findRequiredView(source, R.id.dialog_street_pay_confirmed_tv_ok, "field 'tvOK' and method 'onOkClick'");
    target.tvOK = viewOk;
    this.viewOk = viewOk;
    viewOk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StreetPaymentConfirmedDialog target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDuration = null;
    target.tvCost = null;
    target.tvSubTitle = null;
    target.tvOK = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
