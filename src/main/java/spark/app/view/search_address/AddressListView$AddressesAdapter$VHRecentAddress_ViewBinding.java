/*
 * Wires the four row widgets of a recent-address holder to views found by id in the row layout,
 * and clears them again later. The constructor fills each field, or throws if a view with that id
 * is missing or has the wrong type. Unbind may run only once: a second call finds the target
 * already null and throws.
 */
package spark.app.view.search_address;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class AddressListView$AddressesAdapter$VHRecentAddress_ViewBinding implements Unbinder {
  private AddressListView.AddressesAdapter.VHRecentAddress target;

  public AddressListView$AddressesAdapter$VHRecentAddress_ViewBinding(
      AddressListView.AddressesAdapter.VHRecentAddress target, View source) {
    this.target = target;

    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.item_address_tv_street, "field 'tvAddress'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.item_address_tv_city, "field 'tvCity'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.item_address_iv_pic, "field 'ivPic'", ImageView.class);
    target.distanceContainer = Utils.findRequiredViewAsType(source, R.id.item_address_ll_dist_container, "field 'distanceContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AddressListView.AddressesAdapter.VHRecentAddress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.tvAddress = null;
    target.tvCity = null;
    target.ivPic = null;
    target.distanceContainer = null;
  }
}
