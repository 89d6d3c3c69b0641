/*
 * Connects an OPnGoContinueRegistrationViewImpl to the widgets under a source view. The
 * constructor looks up each bound id, checks its type, stores it in the target's fields and
 * attaches debounced click listeners to the two account rows. unbind reverses all of this, nulling
 * the fields and detaching the listeners so the views stop referencing the target. unbind may run
 * only once.
 */
package spark.app.activity.opngo.account.sign.up.resume;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CustomTextView;
import spark.app.views.TopBarLayout;

public class OPnGoContinueRegistrationViewImpl_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and that null is what marks the bindings as already cleared.
   */
  private OPnGoContinueRegistrationViewImpl target;

  /**
   * The two click-target rows are kept so unbind can detach their listeners later.
   */
  private View llHaveAccountView;
  private View llNewAccountView;

  public OPnGoContinueRegistrationViewImpl_ViewBinding(final OPnGoContinueRegistrationViewImpl target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws here, with the field name in the message.
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.register_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.ivCreateIcon = Utils.findRequiredViewAsType(source, R.id.register_iv_create, "field 'ivCreateIcon'", ImageView.class);
    target.ivVehicleIcon = Utils.findRequiredViewAsType(source, R.id.register_iv_vehicle, "field 'ivVehicleIcon'", ImageView.class);
    target.ivCreditIcon = Utils.findRequiredViewAsType(source, R.id.register_iv_credit, "field 'ivCreditIcon'", ImageView.class);
    target.tvCreate = Utils.findRequiredViewAsType(source, R.id.register_tv_create, "field 'tvCreate'", TextView.class);
    target.tvVehicle = Utils.findRequiredViewAsType(source, R.id.register_tv_vehicle, "field 'tvVehicle'", TextView.class);
    target.tvCredit = Utils.findRequiredViewAsType(source, R.id.register_tv_credit, "field 'tvCredit'", TextView.class);
    // This row is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.register_ll_have_account, "field 'llHaveAccount' and method 'onExistingAccountClick'");
    target.llHaveAccount = Utils.castView(view, R.id.register_ll_have_account, "field 'llHaveAccount'", LinearLayout.class);
    llHaveAccountView = view;
    // The debouncing listener ignores a repeat tap that lands before the previous one has been
    // handled, so a quick double tap triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExistingAccountClick();
      }
    });
    target.tvNewAccount = Utils.findRequiredViewAsType(source, R.id.register_tv_new_account, "field 'tvNewAccount'", CustomTextView.class);
    // The new-account row is only a click target and has no field on the target.
    view = Utils.findRequiredView(source, R.id.register_ll_new_account, "method 'onNewAccountClick'");
    llNewAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewAccountClick();
      }
    });
  }

  @Override
  public void unbind() {
    OPnGoContinueRegistrationViewImpl target = this.target;
    // A second call fails here instead of touching already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.ivCreateIcon = null;
    target.ivVehicleIcon = null;
    target.ivCreditIcon = null;
    target.tvCreate = null;
    target.tvVehicle = null;
    target.tvCredit = null;
    target.llHaveAccount = null;
    target.tvNewAccount = null;

    // Removing the listeners releases the anonymous classes, each of which holds the target.
    llHaveAccountView.setOnClickListener(null);
    llHaveAccountView = null;
    llNewAccountView.setOnClickListener(null);
    llNewAccountView = null;
  }
}
