/*
 * Binds each annotated field of OpngoHistoryViewImpl to a view found by id under a source view. It
 * also attaches click listeners to the four tabs that forward to the matching tab click methods.
 * The four tab views are kept in their own fields so unbind can later detach those listeners.
 * unbind clears every field and listener and can run only once; a second call throws
 * IllegalStateException.
 */
package spark.app.activity.opngo.menu.actions.history;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.dialog.loading_indicator.LoadingIndicatorView;
import spark.app.parking.R;
import spark.app.views.OnStreetTab;
import spark.app.views.TopBarLayout;

public class OpngoHistoryViewImpl_ViewBinding implements Unbinder {
  private OpngoHistoryViewImpl target;

  /**
   * Held only so unbind can remove the click listener from the all tab; the next three fields do
   * the same for the booking, on-street and subscription tabs.
   */
  private View view7f09020a;

  private View view7f09020b;

  private View view7f09020c;

  private View view7f09020d;

  @UiThread
  public OpngoHistoryViewImpl_ViewBinding(final OpngoHistoryViewImpl target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another class, so a layout missing one of these ids fails at bind time
    // rather than later.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.activity_opngo_history, "field 'topLayout'", RelativeLayout.class);
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.history_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.history_liv, "field 'loader'", LoadingIndicatorView.class);
    // Each tab is looked up once and used for both the field and the click listener; the
    // description names both, so a lookup error points at either use.
    view = Utils.findRequiredView(source, R.id.history_tab_all, "field 'tabAll' and method 'onAllTabClick'");
    target.tabAll = Utils.castView(view, R.id.history_tab_all, "field 'tabAll'", OnStreetTab.class);
    view7f09020a = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a rapid double
    // tap calls onAllTabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllTabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.history_tab_booking, "field 'tabBooking' and method 'onBookingTabClick'");
    target.tabBooking = Utils.castView(view, R.id.history_tab_booking, "field 'tabBooking'", OnStreetTab.class);
    view7f09020b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBookingTabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.history_tab_onstreet, "field 'tabOnStreet' and method 'onOnStreetTabClick'");
    target.tabOnStreet = Utils.castView(view, R.id.history_tab_onstreet, "field 'tabOnStreet'", OnStreetTab.class);
    view7f09020c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOnStreetTabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.history_tab_subscription, "field 'tabSubscription' and method 'onSubscriptionsTabClick'");
    target.tabSubscription = Utils.castView(view, R.id.history_tab_subscription, "field 'tabSubscription'", OnStreetTab.class);
    view7f09020d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscriptionsTabClick();
      }
    });
    // Fetched as a plain View with no class check, matching the field's View type.
    target.emptyState = Utils.findRequiredView(source, R.id.history_ll_empty_state, "field 'emptyState'");
    target.content = Utils.findRequiredViewAsType(source, R.id.history_v_content, "field 'content'", HistoryContent.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpngoHistoryViewImpl target = this.target;
    // target is cleared right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.topBarLayout = null;
    target.loader = null;
    target.tabAll = null;
    target.tabBooking = null;
    target.tabOnStreet = null;
    target.tabSubscription = null;
    target.emptyState = null;
    target.content = null;

    // Removing the listeners releases the anonymous classes that capture target, so the tab views
    // no longer keep it reachable.
    view7f09020a.setOnClickListener(null);
    view7f09020a = null;
    view7f09020b.setOnClickListener(null);
    view7f09020b = null;
    view7f09020c.setOnClickListener(null);
    view7f09020c = null;
    view7f09020d.setOnClickListener(null);
    view7f09020d = null;
  }
}
