/*
 * Connects OnStreetSessionViewImpl to its layout. The constructor finds each bound view under
 * source and assigns it to the matching target field. It also attaches debouncing click listeners
 * to the two stop rows and the extend row, and these call the target's click methods. unbind()
 * undoes this by nulling the target's fields and removing those listeners, and it can run only
 * once.
 */
package spark.app.activity.opngo.on.street.session;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CountDownTextView;
import spark.app.views.TopBarLayout;

public class OnStreetSessionViewImpl_ViewBinding implements Unbinder {
  /**
   * The target is held until unbind(), and null afterwards marks the bindings as cleared.
   */
  private OnStreetSessionViewImpl target;

  /**
   * view2131297488, view2131297489 and view2131297486 keep the clickable views so that unbind()
   * can detach their listeners.
   */
  private View view2131297488;

  private View view2131297489;

  private View view2131297486;

  public OnStreetSessionViewImpl_ViewBinding(final OnStreetSessionViewImpl target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has a different
    // type. A layout missing any of these views therefore fails during binding, not on first use.
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.street_session_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.llTwoBtnsContainer = Utils.findRequiredViewAsType(source, R.id.street_session_ll_container_with_extend, "field 'llTwoBtnsContainer'", LinearLayout.class);
    target.llOneBtnContainer = Utils.findRequiredViewAsType(source, R.id.street_session_ll_container_no_extend, "field 'llOneBtnContainer'", LinearLayout.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.street_session_tv_timer, "field 'tvTimer'", CountDownTextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.street_session_tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvVehicle = Utils.findRequiredViewAsType(source, R.id.street_session_tv_vehicle, "field 'tvVehicle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.street_session_tv_info, "field 'tvInfo'", TextView.class);
    target.tvStop = Utils.findRequiredView(source, R.id.street_session_tv_stop, "field 'tvStop'");
    target.tvStopLarge = Utils.findRequiredView(source, R.id.street_session_tv_stop_large, "field 'tvStopLarge'");
    target.tvExtend = Utils.findRequiredView(source, R.id.street_session_tv_extend, "field 'tvExtend'");
    view2131297488 = Utils.findRequiredView(source, R.id.street_session_ll_stop, "method 'onStopSessionClick'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
    // onStopSessionClick once.
    view2131297488.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopSessionClick();
      }
    });
    // The large stop row calls the same target method as the normal stop row.
    view2131297489 = Utils.findRequiredView(source, R.id.street_session_ll_stop_large, "method 'onStopSessionClick'");
    view2131297489.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopSessionClick();
      }
    });
    view2131297486 = Utils.findRequiredView(source, R.id.street_session_ll_extend, "method 'onExtendSessionClick'");
    view2131297486.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtendSessionClick();
      }
    });
  }

  @Override
  public void unbind() {
    OnStreetSessionViewImpl target = this.target;
    // A second unbind() throws instead of quietly nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.llTwoBtnsContainer = null;
    target.llOneBtnContainer = null;
    target.tvTimer = null;
    target.tvEndTime = null;
    target.tvVehicle = null;
    target.tvInfo = null;
    target.tvStop = null;
    target.tvStopLarge = null;
    target.tvExtend = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the unbound target.
    view2131297488.setOnClickListener(null);
    view2131297488 = null;
    view2131297489.setOnClickListener(null);
    view2131297489 = null;
    view2131297486.setOnClickListener(null);
    view2131297486 = null;
  }
}
