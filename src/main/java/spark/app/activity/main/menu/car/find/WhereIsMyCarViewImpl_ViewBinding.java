/*
 * Connects a WhereIsMyCarViewImpl to the views of its layout and wires the clear-history header
 * view to its onClearHistoryClick method. The top bar, history list, error text and icon are
 * optional lookups and may be left null when the layout lacks them, while the clear-history view
 * is required and fails binding if absent. unbind reverses this: it nulls each field and removes
 * the click listener from the view kept in view7f0901e2.
 */
package spark.app.activity.main.menu.car.find;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CustomTextView;
import spark.app.views.TopBarLayout;

public final class WhereIsMyCarViewImpl_ViewBinding implements Unbinder {
  private WhereIsMyCarViewImpl target;

  private View view7f0901e2;

  public WhereIsMyCarViewImpl_ViewBinding(WhereIsMyCarViewImpl target, View source) {
    this.target = target;

    View view;
    target.topBarLayout = Utils.findOptionalViewAsType(source, R.id.where_did_i_parked_top_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.historyListView = Utils.findOptionalViewAsType(source, R.id.where_i_parked_list, "field 'historyListView'", ListView.class);
    target.errorTextView = Utils.findOptionalViewAsType(source, R.id.error_in_where_i_parked, "field 'errorTextView'", CustomTextView.class);
    target.iconImageView = Utils.findOptionalViewAsType(source, R.id.where_did_i_parked_icon, "field 'iconImageView'", AppCompatImageView.class);
    // Plain findViewById with no type check and no failure; the field is null if the header is not
    // in the layout.
    target.headerView = source.findViewById(R.id.where_did_i_parked_header);
    view = Utils.findRequiredView(source, R.id.header_parking_history_clear, "method 'onClearHistoryClick'");
    view7f0901e2 = view;
    // A debounced listener, so a quick second tap does not call onClearHistoryClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearHistoryClick();
      }
    });
  }

  @Override
  public void unbind() {
    WhereIsMyCarViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.historyListView = null;
    target.errorTextView = null;
    target.iconImageView = null;
    target.headerView = null;

    // The clicked view is kept only so its listener can be removed here, which drops the
    // listener's hold on target.
    view7f0901e2.setOnClickListener(null);
    view7f0901e2 = null;
  }
}
