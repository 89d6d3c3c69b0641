/*
 * Binds EndOfRouteViewImpl's view fields and click handlers to views looked up by id in a source
 * view, and undoes that binding on request. The constructor stores each view on the target. The
 * payment and walking containers also get click listeners that call the target's handlers, and
 * those two views are kept here so unbind can detach the listeners later. unbind clears every
 * field it set, then the listeners, and works only once.
 */
package spark.app.activity.navigation.end;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CustomTextView;
import spark.app.views.TopBarLayout;

public class EndOfRouteViewImpl_ViewBinding implements Unbinder {
  private EndOfRouteViewImpl target;

  private View clickablePaymentView;

  private View clickableWalkView;

  public EndOfRouteViewImpl_ViewBinding(final EndOfRouteViewImpl target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if source lacks the id or the view is of another type, so the
    // layout must contain every required id.
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.end_of_route_title_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.parkingLotImageView = Utils.findRequiredViewAsType(source, R.id.pic_of_parking_lot, "field 'parkingLotImageView'", AppCompatImageView.class);
    target.timeToDestinationTextView = Utils.findRequiredViewAsType(source, R.id.end_of_tv_time_to_dest, "field 'timeToDestinationTextView'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.wrapper_payment_layout, "field 'paymentContainer' and method 'onPaymentContainerClick'");
    target.paymentContainer = Utils.castView(view, R.id.wrapper_payment_layout, "field 'paymentContainer'", ViewGroup.class);
    clickablePaymentView = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself, so
    // one quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentContainerClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.end_of_route_progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.walking_to_destination_layout, "field 'walkLayout' and method 'onWalkToDestinationClick'");
    target.walkLayout = Utils.castView(view, R.id.walking_to_destination_layout, "field 'walkLayout'", ViewGroup.class);
    clickableWalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalkToDestinationClick();
      }
    });
    // Optional lookups leave walkTextView and payTextView null when the layout lacks these ids, so
    // the target has to null-check them.
    target.walkTextView = Utils.findOptionalViewAsType(source, R.id.end_of_tv_walk, "field 'walkTextView'", CustomTextView.class);
    target.payTextView = Utils.findOptionalViewAsType(source, R.id.end_of_tv_pay, "field 'payTextView'", CustomTextView.class);
    target.lotNameTextView = Utils.findRequiredViewAsType(source, R.id.parking_lot_name, "field 'lotNameTextView'", CustomTextView.class);
    target.lotAddressTextView = Utils.findRequiredViewAsType(source, R.id.end_of_tv_address, "field 'lotAddressTextView'", CustomTextView.class);
    target.lotIconImageView = Utils.findRequiredViewAsType(source, R.id.end_of_iv_parking_icon, "field 'lotIconImageView'", AppCompatImageView.class);
    target.paymentTextView = Utils.findRequiredViewAsType(source, R.id.payment_string, "field 'paymentTextView'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    EndOfRouteViewImpl target = this.target;
    // A second call fails here rather than running the clearing steps again on a binding that is
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.parkingLotImageView = null;
    target.timeToDestinationTextView = null;
    target.paymentContainer = null;
    target.progressBar = null;
    target.walkLayout = null;
    target.walkTextView = null;
    target.payTextView = null;
    target.lotNameTextView = null;
    target.lotAddressTextView = null;
    target.lotIconImageView = null;
    target.paymentTextView = null;

    // The views can outlive this binding, and a listener left on them would still call into the
    // target after unbind.
    clickablePaymentView.setOnClickListener(null);
    clickablePaymentView = null;
    clickableWalkView.setOnClickListener(null);
    clickableWalkView = null;
  }
}
