/*
 * Looks up the views of an AddressListView layout by resource id, stores them in the target's
 * fields, and connects two clickable rows to the target's handlers. The constructor does all the
 * binding at once, and Utils throws if a required id is missing or has the wrong type. unbind
 * reverses the binding: it nulls every field and removes both click listeners. Between those calls
 * the binding holds the target and the two views that carry listeners, and unbind may run only
 * once.
 */
package spark.app.view.search_address;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class AddressListView_ViewBinding implements Unbinder {
  private AddressListView target;

  private View view2131297184;

  private View view2131297155;

  /**
   * With one argument the target itself is the root searched for the ids, so its layout must
   * already be inflated.
   */
  public AddressListView_ViewBinding(AddressListView target) {
    this(target, target);
  }

  public AddressListView_ViewBinding(final AddressListView target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.address_list_rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.rlBase = Utils.findRequiredViewAsType(source, R.id.address_list_rl_base, "field 'rlBase'", RelativeLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.address_list_ll_title, "field 'llTitle'", LinearLayout.class);
    View view;
    // The view is kept in view2131297184 so unbind can detach its listener; the description string
    // names both the field and the method for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.address_list_ll_select, "field 'llSelect' and method 'onSelectAddressClick'");
    target.llSelect = Utils.castView(view, R.id.address_list_ll_select, "field 'llSelect'", LinearLayout.class);
    view2131297184 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls onSelectAddressClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAddressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_list_fixed_location, "field 'llSetFixed' and method 'onPinYourDestinationClick'");
    target.llSetFixed = Utils.castView(view, R.id.address_list_fixed_location, "field 'llSetFixed'", LinearLayout.class);
    view2131297155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPinYourDestinationClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.address_list_tv_title, "field 'tvTitle'", TextView.class);
    target.rvAddresses = Utils.findRequiredViewAsType(source, R.id.address_list_rv_addresses, "field 'rvAddresses'", RecyclerView.class);
    target.center = Utils.findRequiredView(source, R.id.address_list_ll_center, "field 'center'");
  }

  @Override
  public void unbind() {
    AddressListView target = this.target;
    // Nulling target first makes a second unbind fail here instead of reaching setOnClickListener
    // on the view fields it already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.rlBase = null;
    target.llTitle = null;
    target.llSelect = null;
    target.tvTitle = null;
    target.rvAddresses = null;
    target.llSetFixed = null;
    target.center = null;

    view2131297184.setOnClickListener(null);
    view2131297184 = null;
    view2131297155.setOnClickListener(null);
    view2131297155 = null;
  }
}
