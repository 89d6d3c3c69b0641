/*
 * Finds the street info panel's child views inside a source view, stores them in fields of a
 * StreetInfoViewImpl, and sends touch and click events from seven views to that object's handler
 * methods. The constructor does every lookup and all the wiring at once. unbind undoes it by
 * nulling the fields and detaching every listener, and it may run only once.
 */
package spark.app.activity.find.results.info.street;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.activity.find.results.info.views.RecommendedStreetParkingView;
import spark.app.parking.R;
import spark.app.views.CustomTextView;

public final class StreetInfoViewImpl_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings are already gone.
   */
  private StreetInfoViewImpl target;

  /**
   * Each view that gets a listener is kept here, so unbind can still detach it after the target's
   * own fields are nulled.
   */
  private View streetParkingTouch;

  private View shareButton;

  private View goButton;

  private View backButton;

  private View carParksButton;

  private View hintTitleButton;

  private View addressButton;

  public StreetInfoViewImpl_ViewBinding(final StreetInfoViewImpl target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the layout has no such id, so the target must
    // cope with null in these eight fields.
    target.vaContent = Utils.findOptionalViewAsType(source, R.id.street_info_va_content, "field 'vaContent'", ViewAnimator.class);
    target.card = Utils.findOptionalViewAsType(source, R.id.street_info_ll_no_street, "field 'card'", ViewGroup.class);
    target.tvCarPark = Utils.findOptionalViewAsType(source, R.id.street_info_tv_no_street_car_parks, "field 'tvCarPark'", AppCompatTextView.class);
    target.recommendedStreetParkingContainer = Utils.findOptionalViewAsType(source, R.id.street_info_street_parking_container, "field 'recommendedStreetParkingContainer'", ViewGroup.class);
    // Required lookup: if the id is missing, this throws an exception that names the handler, so
    // the layout must contain every view that gets a listener.
    view = Utils.findRequiredView(source, R.id.street_info_street_parking, "method 'onParentTouch'");
    // The same view is also stored as a typed field; castView throws if it is not a
    // RecommendedStreetParkingView.
    target.recommendedStreetParkingView = Utils.castView(view, R.id.street_info_street_parking, "field 'recommendedStreetParkingView'", RecommendedStreetParkingView.class);
    streetParkingTouch = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The handler's return value decides whether the touch is consumed; true stops the event
        // from reaching the view's own handling.
        return target.onParentTouch(v, event);
      }
    });
    target.actionButtonsContainer = Utils.findOptionalViewAsType(source, R.id.street_info_buttons, "field 'actionButtonsContainer'", ViewGroup.class);
    target.shareTextView = Utils.findOptionalViewAsType(source, R.id.street_info_share_text, "field 'shareTextView'", CustomTextView.class);
    target.goTextView = Utils.findOptionalViewAsType(source, R.id.street_info_go_text, "field 'goTextView'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.street_info_share, "method 'onShareSparklyRouteClick'");
    shareButton = view;
    // The debouncing listener ignores rapid repeated clicks, so a burst of taps runs
    // onShareSparklyRouteClick once instead of several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareSparklyRouteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.street_info_go, "method 'onGoClick'");
    goButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.street_info_iv_back, "method 'onBackButtonClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.street_info_ll_no_street_car_parks, "method 'onCarParksListClick'");
    carParksButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCarParksListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.street_info_tv_hint_title, "method 'onIsLikelyClick'");
    hintTitleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIsLikelyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.street_info_tv_address, "method 'onAddressClick'");
    addressButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressClick();
      }
    });
  }

  @Override
  public void unbind() {
    StreetInfoViewImpl target = this.target;
    // Guards against a second unbind call, which would otherwise work on an already-cleared
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps so the guard still trips on a later call even if a step below
    // throws.
    this.target = null;

    target.vaContent = null;
    target.card = null;
    target.tvCarPark = null;
    target.recommendedStreetParkingContainer = null;
    target.recommendedStreetParkingView = null;
    target.actionButtonsContainer = null;
    target.shareTextView = null;
    target.goTextView = null;

    // Removing the listeners drops the anonymous classes' references to the target, so the target
    // can be released while the views live on.
    streetParkingTouch.setOnTouchListener(null);
    streetParkingTouch = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
    goButton.setOnClickListener(null);
    goButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    carParksButton.setOnClickListener(null);
    carParksButton = null;
    hintTitleButton.setOnClickListener(null);
    hintTitleButton = null;
    addressButton.setOnClickListener(null);
    addressButton = null;
  }
}
