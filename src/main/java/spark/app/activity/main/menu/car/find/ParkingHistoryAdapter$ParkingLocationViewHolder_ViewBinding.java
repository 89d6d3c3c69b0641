/*
 * Looks up the four views of one parking-history row inside the given source view and stores them
 * in the holder's fields, then clears them again on unbind. Each lookup is required and
 * type-checked, so a missing id or a view of another type fails here rather than leaving a null
 * field for getView to hit later.
 */
package spark.app.activity.main.menu.car.find;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class ParkingHistoryAdapter$ParkingLocationViewHolder_ViewBinding implements Unbinder {
  private ParkingHistoryAdapter.ParkingLocationViewHolder target;

  public ParkingHistoryAdapter$ParkingLocationViewHolder_ViewBinding(ParkingHistoryAdapter.ParkingLocationViewHolder target,
      View source) {
    this.target = target;

    target.parkingAddress = Utils.findRequiredViewAsType(source, R.id.parking_address, "field 'parkingAddress'", TextView.class);
    target.walkingTime = Utils.findRequiredViewAsType(source, R.id.walkingTime, "field 'walkingTime'", TextView.class);
    target.parkingTime = Utils.findRequiredViewAsType(source, R.id.parking_time, "field 'parkingTime'", TextView.class);
    target.walkingDistanceContainer = Utils.findRequiredViewAsType(source, R.id.where_parked_ll_dist, "field 'walkingDistanceContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ParkingHistoryAdapter.ParkingLocationViewHolder target = this.target;
    // Nulling target right after this check makes a second unbind throw instead of silently
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parkingAddress = null;
    target.walkingTime = null;
    target.parkingTime = null;
    target.walkingDistanceContainer = null;
  }
}
