/*
 * Binds ConfirmBookingDialog's annotated view fields and click handlers to the views in its
 * window, and undoes that in unbind. Each required lookup throws, with a message naming the field,
 * if its id is missing or its view has the wrong type. The three clickable views get debounced
 * listeners that call the dialog's handlers. Those views are also kept in fields so unbind can
 * detach their listeners.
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

public class ConfirmBookingDialog_ViewBinding implements Unbinder {
  private ConfirmBookingDialog target;

  private View view14c9;

  private View view14c6;

  private View view14c7;

  @UiThread
  public ConfirmBookingDialog_ViewBinding(ConfirmBookingDialog target) {
    // Searches the dialog's decor view, so the content view must already be set, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmBookingDialog_ViewBinding(final ConfirmBookingDialog target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.dialog_confirm_booking_tv_ok, "field 'tvOK' and method 'onAcceptBookingClick'");
    target.tvOK = Utils.castView(view, R.id.dialog_confirm_booking_tv_ok, "field 'tvOK'", TextView.class);
    view14c9 = view;
    // The debounced wrapper drops rapid repeat taps, so the handler and its dismiss don't run
    // twice for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptBookingClick();
      }
    });
    // Display-only view: no listener is set, so no view field is kept for it.
    target.tvCarParkName = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_booking_tv_carpark, "field 'tvCarParkName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_confirm_booking_tv_cancel, "field 'tvCancel' and method 'onCancelBookingClick'");
    target.tvCancel = Utils.castView(view, R.id.dialog_confirm_booking_tv_cancel, "field 'tvCancel'", TextView.class);
    view14c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBookingClick();
      }
    });
    target.tvDates = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_booking_tv_dates, "field 'tvDates'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_confirm_booking_tv_terms, "field 'tvTerms' and method 'inShowTermsClick'");
    target.tvTerms = Utils.castView(view, R.id.dialog_confirm_booking_tv_terms, "field 'tvTerms'", TextView.class);
    view14c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inShowTermsClick();
      }
    });
  }

  /**
   * A second call throws, because target is cleared first. The fields are nulled and then each
   * stored view loses its listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    ConfirmBookingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOK = null;
    target.tvCarParkName = null;
    target.tvCancel = null;
    target.tvDates = null;
    target.tvTerms = null;

    view14c9.setOnClickListener(null);
    view14c9 = null;
    view14c6.setOnClickListener(null);
    view14c6 = null;
    view14c7.setOnClickListener(null);
    view14c7 = null;
  }
}
