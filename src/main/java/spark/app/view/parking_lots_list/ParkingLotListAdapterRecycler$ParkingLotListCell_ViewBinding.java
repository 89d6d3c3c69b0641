/*
 * Connects a parking lot list cell to the views of its inflated layout, then undoes that
 * connection. The constructor fills each of the cell's view fields from the source view by
 * resource ID and puts a click handler on the root view that calls the cell's onArrowClick. unbind
 * nulls those same fields and removes the handler, and works only once per binding.
 */
package spark.app.view.parking_lots_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class ParkingLotListAdapterRecycler$ParkingLotListCell_ViewBinding implements Unbinder {
  private ParkingLotListAdapterRecycler.ParkingLotListCell target;

  /**
   * Keeps the root view that got the click listener, so unbind can still remove the listener after
   * the cell's rootView field is nulled.
   */
  private View view7f09032a;

  public ParkingLotListAdapterRecycler$ParkingLotListCell_ViewBinding(
      final ParkingLotListAdapterRecycler.ParkingLotListCell target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given class; the quoted text names the field
    // in the error raised when it does not.
    target.icon = Utils.findRequiredViewAsType(source, R.id.parking_lot_list_icon, "field 'icon'", ImageView.class);
    target.relativeArrow = Utils.findRequiredViewAsType(source, R.id.arrow_selected, "field 'relativeArrow'", RelativeLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.parking_lot_list_parking_address, "field 'address'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.parking_lot_list_parking_name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.parking_lot_list_price, "field 'price'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.parking_lot_list_destination, "field 'distance'", TextView.class);
    target.timeInterval = Utils.findRequiredViewAsType(source, R.id.parking_lot_list_price_interval, "field 'timeInterval'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.parking_lot_list_destination_text, "field 'destination'", TextView.class);
    target.tvArrivalTime = Utils.findRequiredViewAsType(source, R.id.parking_lot_list_arrival_time, "field 'tvArrivalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.parking_lot_list_view_root, "field 'rootView' and method 'onArrowClick'");
    target.rootView = view;
    view7f09032a = view;
    // The debouncing listener filters out rapid repeat clicks, so a quick double tap reaches
    // onArrowClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onArrowClick();
      }
    });
  }

  @Override
  public void unbind() {
    ParkingLotListAdapterRecycler.ParkingLotListCell target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.icon = null;
    target.relativeArrow = null;
    target.address = null;
    target.name = null;
    target.price = null;
    target.distance = null;
    target.timeInterval = null;
    target.destination = null;
    target.tvArrivalTime = null;
    target.rootView = null;

    // Detaching the listener drops the anonymous handler's reference to the cell.
    view7f09032a.setOnClickListener(null);
    view7f09032a = null;
  }
}
