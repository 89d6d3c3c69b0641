/*
 * Connects NewReservationViewImpl to its layout. The constructor looks up each required view by
 * id, assigns it to the target's fields, and attaches click and touch listeners that call the
 * target's handler methods. unbind reverses all of this. The views that carry listeners are kept
 * in the view2131297226-style fields so their listeners can be detached later.
 */
package spark.app.activity.find.reservation;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.view.opngo.reservation.ReservationTimeComponent;
import spark.app.views.CustomTextView;
import spark.app.views.TopBarLayout;

public class NewReservationViewImpl_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, and its null value marks the binding as already released.
   */
  private NewReservationViewImpl target;

  /**
   * Views holding attached listeners, kept only so unbind can remove them.
   */
  private View view2131297226;

  private View view2131297225;

  private View view2131297228;

  private View view2131297227;

  public NewReservationViewImpl_ViewBinding(final NewReservationViewImpl target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the message names the field
    // that needed it.
    target.prebookingRadioButton = Utils.findRequiredView(source, R.id.reservation_pre_booking_v, "field 'prebookingRadioButton'");
    target.monthlyPlanRadioButton = Utils.findRequiredView(source, R.id.reservation_monthly_plan_v, "field 'monthlyPlanRadioButton'");
    target.prebookingContainer = Utils.findRequiredViewAsType(source, R.id.reservation_ll_pre_booking, "field 'prebookingContainer'", LinearLayout.class);
    target.monthlyPlanContainer = Utils.findRequiredViewAsType(source, R.id.reservation_ll_monthly_plan, "field 'monthlyPlanContainer'", LinearLayout.class);
    target.reservationTimeView = Utils.findRequiredViewAsType(source, R.id.reservation_rtc, "field 'reservationTimeView'", ReservationTimeComponent.class);
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.reservation_bar, "field 'topBarLayout'", TopBarLayout.class);
    // One lookup serves both the field and the click method; castView checks that the view has the
    // declared type.
    view = Utils.findRequiredView(source, R.id.reservation_tv_recommend, "field 'recommendTextView' and method 'onRecommendCarparkClick'");
    target.recommendTextView = Utils.castView(view, R.id.reservation_tv_recommend, "field 'recommendTextView'", CustomTextView.class);
    view2131297226 = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession before
    // calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecommendCarparkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reservation_tv_address, "field 'searchBarTextView' and method 'onSearchBarClick'");
    target.searchBarTextView = Utils.castView(view, R.id.reservation_tv_address, "field 'searchBarTextView'", CustomTextView.class);
    view2131297225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBarClick();
      }
    });
    // These two ids bind only a touch method, so no field receives the view.
    view = Utils.findRequiredView(source, R.id.reservation_v_pre_booking, "method 'onPrebookingTouch'");
    view2131297228 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The handler's return value is passed straight back to Android as the consumed flag.
        return target.onPrebookingTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.reservation_v_monthly_plan, "method 'onMonthlyPlanTouch'");
    view2131297227 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onMonthlyPlanTouch(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    NewReservationViewImpl target = this.target;
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped so the target no longer holds on to the layout's views.
    target.prebookingRadioButton = null;
    target.monthlyPlanRadioButton = null;
    target.prebookingContainer = null;
    target.monthlyPlanContainer = null;
    target.reservationTimeView = null;
    target.topBarLayout = null;
    target.recommendTextView = null;
    target.searchBarTextView = null;

    // Listeners are removed so the views stop calling into the target after unbinding.
    view2131297226.setOnClickListener(null);
    view2131297226 = null;
    view2131297225.setOnClickListener(null);
    view2131297225 = null;
    view2131297228.setOnTouchListener(null);
    view2131297228 = null;
    view2131297227.setOnTouchListener(null);
    view2131297227 = null;
  }
}
