/*
 * ButterKnife binding for the menu view: the constructor finds five views and stores them in the
 * target's fields, then finds seven clickable views and gives each a debouncing listener that
 * calls the matching target method. Each clickable view is also kept here so unbind can remove its
 * listener. Unbind clears both the target's fields and these references, and works only once.
 */
package spark.app.activity.opngo.menu;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class OpngoMenuViewImpl_ViewBinding implements Unbinder {
  private OpngoMenuViewImpl target;

  /**
   * Held only so unbind can detach the click listener; the six fields below serve the same
   * purpose.
   */
  private View logOutView;

  private View editView;

  private View vehiclesView;

  private View supportView;

  private View subscriptionsView;

  private View historyView;

  private View paymentView;

  public OpngoMenuViewImpl_ViewBinding(OpngoMenuViewImpl target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has another type;
    // fields assigned before a failure stay set.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.services_tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.services_tv_number, "field 'tvNumber'", TextView.class);
    target.tvMail = Utils.findRequiredViewAsType(source, R.id.services_tv_mail, "field 'tvMail'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.activity_opngo_menu, "field 'topLayout'", RelativeLayout.class);
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.services_bar, "field 'topBarLayout'", TopBarLayout.class);
    View view;
    // The view variable is reused for each row; its value is copied into a field before the next
    // lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.services_rl_log_out, "method 'onLogOutClick'");
    logOutView = view;
    // DebouncingOnClickListener ignores clicks until it re-enables itself on the next main-thread
    // pass, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogOutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.services_iv_edit, "method 'onEditClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.services_rl_support, "method 'onSupportClick'");
    supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSupportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.services_rl_subscript, "method 'onMySubscriptionsClick'");
    subscriptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMySubscriptionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.services_rl_history, "method 'onHistoryClick'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.services_rl_payment, "method 'onPaymentClick'");
    paymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPaymentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.services_rl_vehicles, "method 'onVehiclesClick'");
    vehiclesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVehiclesClick();
      }
    });
  }

  @Override
  public void unbind() {
    OpngoMenuViewImpl target = this.target;
    // Calling unbind a second time fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvNumber = null;
    target.tvMail = null;
    target.topLayout = null;
    target.topBarLayout = null;

    // Removing each listener drops the anonymous class that captured the target, so the views no
    // longer keep the menu view reachable.
    logOutView.setOnClickListener(null);
    logOutView = null;
    editView.setOnClickListener(null);
    editView = null;
    supportView.setOnClickListener(null);
    supportView = null;
    subscriptionsView.setOnClickListener(null);
    subscriptionsView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    paymentView.setOnClickListener(null);
    paymentView = null;
    vehiclesView.setOnClickListener(null);
    vehiclesView = null;
  }
}
