/*
 * Connects a ParkingDurationView to its inflated layout: required views are looked up by id and
 * stored in the view's package-visible fields, and four views get click listeners that call the
 * view's handlers. Both the duration text and the other-time row lead to onDurationOptionsClick,
 * the Go button to onGoClick, and the booking view to onReservationClick. unbind undoes this once,
 * nulling the fields and removing every listener, and throws if called again.
 */
package spark.app.view.search_address;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class ParkingDurationView_ViewBinding implements Unbinder {
  private ParkingDurationView target;

  private View view2131297043;

  private View view2131297049;

  private View view2131297040;

  private View view2131297048;

  /**
   * With one argument the view itself is searched, so its layout must already be inflated, as
   * ParkingDurationView.init does before binding.
   */
  public ParkingDurationView_ViewBinding(ParkingDurationView target) {
    this(target, target);
  }

  public ParkingDurationView_ViewBinding(final ParkingDurationView target, View source) {
    this.target = target;

    View view;
    // Each clickable view is kept in its own field so unbind can remove the listener;
    // DebouncingOnClickListener ignores clicks in quick succession.
    view = Utils.findRequiredView(source, R.id.parking_duration_tv_time, "field 'tvTime' and method 'onDurationOptionsClick'");
    target.tvTime = Utils.castView(view, R.id.parking_duration_tv_time, "field 'tvTime'", TextView.class);
    view2131297043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDurationOptionsClick();
      }
    });
    target.tvOtherTime = Utils.findRequiredViewAsType(source, R.id.parking_duration_ctv_another, "field 'tvOtherTime'", TextView.class);
    target.mapCenter = Utils.findRequiredView(source, R.id.parking_duration_map_center, "field 'mapCenter'");
    view = Utils.findRequiredView(source, R.id.parking_duration_ll_another, "field 'llOtherTime' and method 'onDurationOptionsClick'");
    target.llOtherTime = view;
    view2131297049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDurationOptionsClick();
      }
    });
    target.llMain = Utils.findRequiredView(source, R.id.parking_duration_ll_main, "field 'llMain'");
    // go and llOtherTime are declared as plain View, so they are assigned without the cast that
    // tvTime needs.
    view = Utils.findRequiredView(source, R.id.parking_duration_btn_go, "field 'go' and method 'onGoClick'");
    target.go = view;
    view2131297040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoClick();
      }
    });
    // Only the listener is attached here: ParkingDurationView.init fills the booking field by
    // findViewById, and unbind leaves that field alone.
    view = Utils.findRequiredView(source, R.id.parking_duration_tv_booking, "method 'onReservationClick'");
    view2131297048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReservationClick();
      }
    });
  }

  @Override
  public void unbind() {
    ParkingDurationView target = this.target;
    // Nulling target first makes a repeated unbind fail here instead of reaching the listener
    // fields it already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvOtherTime = null;
    target.mapCenter = null;
    target.llOtherTime = null;
    target.llMain = null;
    target.go = null;

    view2131297043.setOnClickListener(null);
    view2131297043 = null;
    view2131297049.setOnClickListener(null);
    view2131297049 = null;
    view2131297040.setOnClickListener(null);
    view2131297040 = null;
    view2131297048.setOnClickListener(null);
    view2131297048 = null;
  }
}
