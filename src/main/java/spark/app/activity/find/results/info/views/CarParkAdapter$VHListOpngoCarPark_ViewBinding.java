/*
 * Connects each view field of a CarParkAdapter.VHListOpngoCarPark row holder to the matching view
 * in the row layout, and later detaches them. The constructor looks up fourteen views inside the
 * given source view and writes them into the holder's package-visible fields. unbind clears the
 * same fields and may run only once per binding object.
 */
package spark.app.activity.find.results.info.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class CarParkAdapter$VHListOpngoCarPark_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private CarParkAdapter.VHListOpngoCarPark target;

  public CarParkAdapter$VHListOpngoCarPark_ViewBinding(CarParkAdapter.VHListOpngoCarPark target,
      View source) {
    this.target = target;

    // Each lookup searches the source view by id and throws an exception naming the field if the
    // view is missing or is not of the requested class, so the row layout must contain every id
    // below.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.item_carpark_list_opngo_tv_address, "field 'tvAddress'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_carpark_list_opngo_tv_name, "field 'tvName'", TextView.class);
    target.tvArrival = Utils.findRequiredViewAsType(source, R.id.item_carpark_list_opngo_tv_arrival, "field 'tvArrival'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.item_carpark_list_opngo_tv_cost, "field 'tvCost'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_carpark_list_opngo_tv_time, "field 'tvTime'", TextView.class);
    target.tvCapacityStatus = Utils.findRequiredViewAsType(source, R.id.item_carpark_list_tv_capacity_status, "field 'tvCapacityStatus'", TextView.class);
    target.tvSpaces = Utils.findRequiredViewAsType(source, R.id.item_carpark_list_tv_spaces, "field 'tvSpaces'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.item_carpark_list_opngo_iv, "field 'ivIcon'", AppCompatImageView.class);
    target.ivWalk = Utils.findRequiredViewAsType(source, R.id.item_carpark_list_opngo_iv_walk, "field 'ivWalk'", AppCompatImageView.class);
    target.ivOpngo = Utils.findRequiredViewAsType(source, R.id.item_carpark_list_opngo_iv_opngo, "field 'ivOpngo'", AppCompatImageView.class);
    target.ivSpaces = Utils.findRequiredViewAsType(source, R.id.item_carpark_list_iv_spaces, "field 'ivSpaces'", AppCompatImageView.class);
    // The two containers are looked up without a type cast, since the holder declares them as
    // plain View.
    target.llCapacity = Utils.findRequiredView(source, R.id.item_carpark_list_ll_capacity, "field 'llCapacity'");
    target.llWalkETA = Utils.findRequiredView(source, R.id.item_carpark_list_opngo_ll_walk, "field 'llWalkETA'");
    target.pbArrival = Utils.findRequiredViewAsType(source, R.id.item_carpark_list_opngo_pb_arrival, "field 'pbArrival'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CarParkAdapter.VHListOpngoCarPark target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the holder's references to the row's views.
    target.tvAddress = null;
    target.tvName = null;
    target.tvArrival = null;
    target.tvCost = null;
    target.tvTime = null;
    target.tvCapacityStatus = null;
    target.tvSpaces = null;
    target.ivIcon = null;
    target.ivWalk = null;
    target.ivOpngo = null;
    target.ivSpaces = null;
    target.llCapacity = null;
    target.llWalkETA = null;
    target.pbArrival = null;
  }
}
