/*
 * Binds ConfirmOnStreetDialog's four annotated view fields and its two click handlers to the views
 * in its window, and undoes that in unbind. The accept and cancel views get debounced listeners
 * that call the dialog's handlers, and they are stored so unbind can detach those listeners. The
 * other two views are looked up only to fill fields. Any required id that is missing or has the
 * wrong type throws with a message naming the field.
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

public class ConfirmOnStreetDialog_ViewBinding implements Unbinder {
  private ConfirmOnStreetDialog target;

  private View view14c9;

  private View view14c6;

  @UiThread
  public ConfirmOnStreetDialog_ViewBinding(ConfirmOnStreetDialog target) {
    // Uses the decor view of the dialog's window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOnStreetDialog_ViewBinding(final ConfirmOnStreetDialog target, View source) {
    this.target = target;

    View view;
    // The description text appears only in the error message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.dialog_confirm_booking_tv_ok, "field 'tvOK' and method 'onAcceptBookingClick'");
    target.tvOK = Utils.castView(view, R.id.dialog_confirm_booking_tv_ok, "field 'tvOK'", TextView.class);
    view14c9 = view;
    // The debounced wrapper drops rapid repeat taps before they call onAcceptBookingClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptBookingClick();
      }
    });
    // Display-only field: no listener is set and no view is kept for unbinding.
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
  }

  /**
   * Throws if called twice. It nulls the dialog's fields, then removes the listeners from the two
   * stored views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ConfirmOnStreetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOK = null;
    target.tvCarParkName = null;
    target.tvCancel = null;
    target.tvDates = null;

    view14c9.setOnClickListener(null);
    view14c9 = null;
    view14c6.setOnClickListener(null);
    view14c6 = null;
  }
}
