/*
 * Copies the views of one reservation row into the fields of a ReservationsAdapter.VHReservation
 * and routes taps to its onGoClick and onCardClick handlers. The Go area is both stored in a field
 * and given a listener. The card area only gets a listener, so the holder keeps no field for it.
 * unbind nulls every field and removes both listeners. A second unbind call throws, because the
 * target has already been cleared.
 */
package spark.app.activity.main.fragments.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class ReservationsAdapter$VHReservation_ViewBinding implements Unbinder {
  private ReservationsAdapter.VHReservation target;

  /**
   * Both clickable views are kept here so unbind can detach their listeners once the holder's
   * references are gone.
   */
  private View rlGoView;

  private View rlCardView;

  public ReservationsAdapter$VHReservation_ViewBinding(final ReservationsAdapter.VHReservation target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_reserve_tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.item_reserve_tv_address, "field 'tvAddress'", TextView.class);
    target.tvVehicle = Utils.findRequiredViewAsType(source, R.id.item_reserve_tv_vehicle, "field 'tvVehicle'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.item_reserve_tv_duration, "field 'tvDuration'", TextView.class);
    target.tvDriveTime = Utils.findRequiredViewAsType(source, R.id.item_reserve_tv_drive_time, "field 'tvDriveTime'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.item_reserve_iv_icon, "field 'ivIcon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.item_reserve_rl_go, "field 'rlGo' and method 'onGoClick'");
    target.rlGo = Utils.castView(view, R.id.item_reserve_rl_go, "field 'rlGo'", RelativeLayout.class);
    rlGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGoClick();
      }
    });
    // The card view is looked up only to receive a click handler, so nothing on the target is
    // assigned for it.
    view = Utils.findRequiredView(source, R.id.item_reserve_rl_card, "method 'onCardClick'");
    rlCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCardClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReservationsAdapter.VHReservation target = this.target;
    // Guards against clearing the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAddress = null;
    target.tvVehicle = null;
    target.tvDuration = null;
    target.tvDriveTime = null;
    target.ivIcon = null;
    target.rlGo = null;

    // Removing both listeners releases the anonymous classes' references to the row holder.
    rlGoView.setOnClickListener(null);
    rlGoView = null;
    rlCardView.setOnClickListener(null);
    rlCardView = null;
  }
}
