/*
 * Connects a NavigationGuideView to the views of its inflated layout. The constructor looks up
 * each required view by id and stores it in the matching field of the target. For clickable views
 * it also attaches a debouncing listener that forwards the click to one of the target's handler
 * methods. unbind reverses both steps: it clears the fields and detaches every listener it
 * attached. It can run only once per binding, and the layout must already be inflated before
 * construction, because any missing id makes the lookup fail.
 */
package spark.app.views.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CustomTextView;

public class NavigationGuideView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind. Setting it to null is also how a second unbind call is
   * detected.
   */
  private NavigationGuideView target;

  /**
   * Each clickable view is kept in its own field solely so that unbind can remove the listener
   * attached to it.
   */
  private View view2131296975;

  private View view2131296977;

  private View view2131296981;

  private View view2131296973;

  private View view2131296974;

  private View view2131296807;

  private View view2131296806;

  private View view2131296808;

  public NavigationGuideView_ViewBinding(NavigationGuideView target) {
    // Searches the target itself for the child views, because NavigationGuideView inflates its
    // layout directly into itself (attachToRoot is true in init).
    this(target, target);
  }

  public NavigationGuideView_ViewBinding(final NavigationGuideView target, View source) {
    this.target = target;

    View view;
    // Looks up the view and casts it to the given class in one step. The quoted description only
    // appears in the failure message when the id is absent or the view has the wrong type.
    target.adviceRoundIcon = Utils.findRequiredViewAsType(source, R.id.navigation_guide_advice_icon, "field 'adviceRoundIcon'", ImageView.class);
    target.parkingRight = Utils.findRequiredViewAsType(source, R.id.navigation_guide_right_parking_restriction, "field 'parkingRight'", ImageView.class);
    target.parkingLeft = Utils.findRequiredViewAsType(source, R.id.navigation_guide_left_parking_restriction, "field 'parkingLeft'", ImageView.class);
    target.nextStreetName = Utils.findRequiredViewAsType(source, R.id.navigation_guide_next_street, "field 'nextStreetName'", TextView.class);
    target.distanceToNextAdvice = Utils.findRequiredViewAsType(source, R.id.navigation_guide_distance_to_next_advice, "field 'distanceToNextAdvice'", TextView.class);
    target.leftSighRel = Utils.findRequiredViewAsType(source, R.id.navigation_guide_left_parking_restriction_container, "field 'leftSighRel'", RelativeLayout.class);
    target.rightSighRel = Utils.findRequiredViewAsType(source, R.id.navigation_guide_right_parking_restriction_container, "field 'rightSighRel'", RelativeLayout.class);
    target.ProceedToHighlightedRoute = Utils.findRequiredViewAsType(source, R.id.navigation_guide_proceed_to_highlighted_route, "field 'ProceedToHighlightedRoute'", TextView.class);
    // A view that is both a field and a click source is looked up once. That one instance is then
    // cast into the field and also given the listener, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.navigation_nearest_parking_lot_details_go, "field 'nearestParkingLotButton' and method 'onNearestParkingLotClick'");
    target.nearestParkingLotButton = Utils.castView(view, R.id.navigation_nearest_parking_lot_details_go, "field 'nearestParkingLotButton'", Button.class);
    view2131296975 = view;
    // The debouncing listener drops taps that follow too closely on an earlier one. A quick double
    // tap therefore runs onNearestParkingLotClick only once, and the listener is not notified
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNearestParkingLotClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation_nearest_parking_lot_details_list, "field 'parkingLotsListButton' and method 'onParkingLotsListClick'");
    target.parkingLotsListButton = Utils.castView(view, R.id.navigation_nearest_parking_lot_details_list, "field 'parkingLotsListButton'", Button.class);
    view2131296977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParkingLotsListClick();
      }
    });
    target.customOneParkingLotCellFrame = Utils.findRequiredViewAsType(source, R.id.nearest_parking_lot_details, "field 'customOneParkingLotCellFrame'", FrameLayout.class);
    target.parkingLotIssueLayout = Utils.findRequiredViewAsType(source, R.id.navigation_parking_lot_issue, "field 'parkingLotIssueLayout'", ViewGroup.class);
    // Tapping the small popup runs onNearestParkingLotSmallLayoutClick, which swaps it for the
    // large popup when a lot is set.
    view = Utils.findRequiredView(source, R.id.navigation_nearest_parking_lot_small, "field 'nearestParkingLotSmallLayout' and method 'onNearestParkingLotSmallLayoutClick'");
    target.nearestParkingLotSmallLayout = Utils.castView(view, R.id.navigation_nearest_parking_lot_small, "field 'nearestParkingLotSmallLayout'", ViewGroup.class);
    view2131296981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNearestParkingLotSmallLayoutClick();
      }
    });
    // Both the large popup and the exit button at 489 route to
    // onDismissNearestParkingLotPopupClick. A tap anywhere on the large popup therefore collapses
    // it, unless a child view consumes the tap first.
    view = Utils.findRequiredView(source, R.id.navigation_nearest_parking_lot_details, "field 'nearestParkingLotLargeLayout' and method 'onDismissNearestParkingLotPopupClick'");
    target.nearestParkingLotLargeLayout = Utils.castView(view, R.id.navigation_nearest_parking_lot_details, "field 'nearestParkingLotLargeLayout'", ViewGroup.class);
    view2131296973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissNearestParkingLotPopupClick();
      }
    });
    target.nearestParkingLotTimeToArrivalSmallTextView = Utils.findRequiredViewAsType(source, R.id.navigation_nearest_parking_lot_tta, "field 'nearestParkingLotTimeToArrivalSmallTextView'", CustomTextView.class);
    target.nearestParkingLotTimeToArrivalLargeTextView = Utils.findRequiredViewAsType(source, R.id.navigation_nearest_parking_lot_details_tta, "field 'nearestParkingLotTimeToArrivalLargeTextView'", CustomTextView.class);
    target.popupContainer = Utils.findRequiredViewAsType(source, R.id.navigation_popup_container, "field 'popupContainer'", FrameLayout.class);
    // The exit button is not stored in any target field; only its listener is needed. Its
    // reference is still kept at 490 so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.navigation_nearest_parking_lot_details_exit, "method 'onDismissNearestParkingLotPopupClick'");
    view2131296974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissNearestParkingLotPopupClick();
      }
    });
    // These three report buttons have no fields on the target. Each one forwards to its own
    // handler, and every handler logs the reason before calling the listeners interface.
    view = Utils.findRequiredView(source, R.id.info_parking_no_parking, "method 'onLotDoesNotExistClick'");
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLotDoesNotExistClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_parking_full_parking, "method 'onLotIsFullClick'");
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLotIsFullClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_parking_other, "method 'onOtherReasonClick'");
    view2131296808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherReasonClick();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationGuideView target = this.target;
    // Clearing target before touching anything else means a repeated unbind fails here, instead of
    // reaching the listener fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to the bound views. Any method of the view
    // that touches them after unbind will get a null reference.
    target.adviceRoundIcon = null;
    target.parkingRight = null;
    target.parkingLeft = null;
    target.nextStreetName = null;
    target.distanceToNextAdvice = null;
    target.leftSighRel = null;
    target.rightSighRel = null;
    target.ProceedToHighlightedRoute = null;
    target.nearestParkingLotButton = null;
    target.parkingLotsListButton = null;
    target.customOneParkingLotCellFrame = null;
    target.parkingLotIssueLayout = null;
    target.nearestParkingLotSmallLayout = null;
    target.nearestParkingLotLargeLayout = null;
    target.nearestParkingLotTimeToArrivalSmallTextView = null;
    target.nearestParkingLotTimeToArrivalLargeTextView = null;
    target.popupContainer = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, and
    // from there to the target.
    view2131296975.setOnClickListener(null);
    view2131296975 = null;
    view2131296977.setOnClickListener(null);
    view2131296977 = null;
    view2131296981.setOnClickListener(null);
    view2131296981 = null;
    view2131296973.setOnClickListener(null);
    view2131296973 = null;
    view2131296974.setOnClickListener(null);
    view2131296974 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
  }
}
