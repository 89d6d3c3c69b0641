/*
 * Binds the suggestion-row holder's five widgets to views with the same ids the result row uses,
 * so both holders work from one row layout, and nulls them again on unbind. Each lookup throws if
 * its view is missing or not of the expected class.
 */
package spark.app.view.search_address;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class AddressListView$AddressesAdapter$VHSuggestionAddress_ViewBinding implements Unbinder {
  private AddressListView.AddressesAdapter.VHSuggestionAddress target;

  public AddressListView$AddressesAdapter$VHSuggestionAddress_ViewBinding(
      AddressListView.AddressesAdapter.VHSuggestionAddress target, View source) {
    this.target = target;

    // Only the holder's fields are set here. The holder's constructor styles these views right
    // after ButterKnife.bind returns, so they must already be assigned by then.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.item_address_iv_pic, "field 'ivPic'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.item_address_tv_street, "field 'tvAddress'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.item_address_tv_city, "field 'tvCity'", TextView.class);
    target.tvDist = Utils.findRequiredViewAsType(source, R.id.item_address_tv_dist_num, "field 'tvDist'", TextView.class);
    target.tvDistText = Utils.findRequiredViewAsType(source, R.id.item_address_tv_dist_text, "field 'tvDistText'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressListView.AddressesAdapter.VHSuggestionAddress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvAddress = null;
    target.tvCity = null;
    target.tvDist = null;
    target.tvDistText = null;
  }
}
