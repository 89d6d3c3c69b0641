/*
 * Binds OpngoUnsignedViewImpl to its views. The constructor looks up each annotated widget in
 * source by id, stores it in the target's fields and fails on any that is absent. It also attaches
 * debouncing click listeners to the two account rows, which call the target's click methods.
 * unbind reverses all of this and may be called only once.
 */
package spark.app.activity.opngo.account.unsigned;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.BallsView;
import spark.app.views.CustomTextView;
import spark.app.views.TopBarLayout;

public class OpngoUnsignedViewImpl_ViewBinding implements Unbinder {
  private OpngoUnsignedViewImpl target;

  /**
   * These are kept so unbind can detach their click listeners, because the rows have no field on
   * the target.
   */
  private View llNewAccountView;
  private View llHaveAccountView;

  @UiThread
  public OpngoUnsignedViewImpl_ViewBinding(final OpngoUnsignedViewImpl target, View source) {
    this.target = target;

    View view;
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.opngo_boarding_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.opngo_boarding_vp_container, "field 'viewPager'", ViewPager.class);
    target.balls = Utils.findRequiredViewAsType(source, R.id.opngo_boarding_balls, "field 'balls'", BallsView.class);
    target.tvSwipe = Utils.findRequiredView(source, R.id.opngo_boarding_tv_swipe, "field 'tvSwipe'");
    target.newAccountTextView = Utils.findRequiredViewAsType(source, R.id.opngo_boarding_tv_new_account, "field 'newAccountTextView'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.opngo_boarding_ll_new_account, "method 'onNewAccountClick'");
    llNewAccountView = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNewAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.opngo_boarding_ll_have_account, "method 'onExistingAccountClick'");
    llHaveAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onExistingAccountClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpngoUnsignedViewImpl target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.viewPager = null;
    target.balls = null;
    target.tvSwipe = null;
    target.newAccountTextView = null;

    // Removing the listeners drops the anonymous classes, which hold a reference to the target.
    llNewAccountView.setOnClickListener(null);
    llNewAccountView = null;
    llHaveAccountView.setOnClickListener(null);
    llHaveAccountView = null;
  }
}
