/*
 * Butter Knife binding for RecommendationViewImpl. The constructor assigns the target's container,
 * text, image and separator fields from a source view. It attaches one touch listener and seven
 * debounced click listeners that call the target's handlers, and it keeps each view that has a
 * listener in a private field. unbind nulls the target's fields first and then removes every
 * listener through those kept views. It throws if it is called a second time.
 */
package spark.app.activity.find.results.info.recommendation;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CustomTextView;

public final class RecommendationViewImpl_ViewBinding implements Unbinder {
  private RecommendationViewImpl target;

  /**
   * Each of these views carries a listener installed in the constructor and is held only so unbind
   * can remove it.
   */
  private View contentTouchView;

  private View bookView;

  private View recommendedCarParkView;

  private View carParkImageClickView;

  private View unrecommendedStreetParkingView;

  private View unrecommendedCarParksView;

  private View backView;

  private View recommendedStreetRouteView;

  public RecommendationViewImpl_ViewBinding(final RecommendationViewImpl target, View source) {
    this.target = target;

    View view;
    // The content frame is both the contentView field and the touch source, so findRequiredView
    // throws if it is missing.
    view = Utils.findRequiredView(source, R.id.recommended_info_fl_content, "method 'onParentTouch'");
    target.contentView = Utils.castView(view, R.id.recommended_info_fl_content, "field 'contentView'", FrameLayout.class);
    contentTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The target's return value becomes the touch result, where true marks the event as
        // consumed; touch events are not debounced.
        return target.onParentTouch(v, event);
      }
    });
    // Containers and text views that have no handler use optional lookups and stay null when the
    // layout lacks their id.
    target.reservationActionButtonContainer = Utils.findOptionalViewAsType(source, R.id.recommend_carpark_ll_reservation, "field 'reservationActionButtonContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.recommend_carpark_ll_book, "method 'onBookClick'");
    // castView throws if the view bound to onBookClick is not a ViewGroup.
    target.reservationContainer = Utils.castView(view, R.id.recommend_carpark_ll_book, "field 'reservationContainer'", ViewGroup.class);
    bookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBookClick();
      }
    });
    target.reservationTextView = Utils.findOptionalViewAsType(source, R.id.recommend_carpark_tv_book, "field 'reservationTextView'", AppCompatTextView.class);
    target.recommendedCarParkActionButtonContainer = Utils.findOptionalViewAsType(source, R.id.recommend_carpark_ll_navigation, "field 'recommendedCarParkActionButtonContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.recommend_carpark_ll_park, "method 'onRecommendedCarParkClick'");
    target.recommendedCarParkContainer = Utils.castView(view, R.id.recommend_carpark_ll_park, "field 'recommendedCarParkContainer'", ViewGroup.class);
    recommendedCarParkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecommendedCarParkClick();
      }
    });
    target.recommendedCarParkTextView = Utils.findOptionalViewAsType(source, R.id.recommend_carpark_tv_park, "field 'recommendedCarParkTextView'", AppCompatTextView.class);
    // The image is required because it receives onCarParkImageClick, and it must be an
    // AppCompatImageView.
    view = Utils.findRequiredView(source, R.id.recommend_carpark_iv_carpark, "method 'onCarParkImageClick'");
    target.recommendedCarParkImageView = Utils.castView(view, R.id.recommend_carpark_iv_carpark, "field 'recommendedCarParkImageView'", AppCompatImageView.class);
    carParkImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCarParkImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_carpark_ll_street, "method 'onUnrecommendedStreetParkingClick'");
    target.unrecommendedStreetParkingContainer = Utils.castView(view, R.id.recommend_carpark_ll_street, "field 'unrecommendedStreetParkingContainer'", ViewGroup.class);
    unrecommendedStreetParkingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnrecommendedStreetParkingClick();
      }
    });
    target.unrecommendedStreetParkingTextView = Utils.findOptionalViewAsType(source, R.id.recommend_carpark_tv_street, "field 'unrecommendedStreetParkingTextView'", AppCompatTextView.class);
    target.recommendedStreetRouteActionButtonsContainer = Utils.findOptionalViewAsType(source, R.id.recommend_street_route, "field 'recommendedStreetRouteActionButtonsContainer'", ViewGroup.class);
    // Street info ids are bound alongside the recommend_carpark ones, so the source must contain
    // both groups' views that have handlers.
    view = Utils.findRequiredView(source, R.id.street_info_ll_car_parks, "method 'onUnrecommendedCarParksClick'");
    target.unrecommendedCarParksContainer = Utils.castView(view, R.id.street_info_ll_car_parks, "field 'unrecommendedCarParksContainer'", ViewGroup.class);
    unrecommendedCarParksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnrecommendedCarParksClick();
      }
    });
    target.unrecommendedCarParksTextView = Utils.findOptionalViewAsType(source, R.id.street_info_tv_car_parks, "field 'unrecommendedCarParksTextView'", CustomTextView.class);
    target.recommendedStreetRouteTextView = Utils.findOptionalViewAsType(source, R.id.street_info_tv_go, "field 'recommendedStreetRouteTextView'", CustomTextView.class);
    // Plain findViewById yields null for a missing separator1 with no type check or error message,
    // unlike the Utils lookups.
    target.bottomButtonsSeparator = source.findViewById(R.id.separator1);
    // The back and street route views get handlers but no target field, so only this object holds
    // references to them.
    view = Utils.findRequiredView(source, R.id.recommended_info_iv_back, "method 'onBackButtonClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.street_info_ll_go, "method 'onRecommendedStreetRouteClick'");
    recommendedStreetRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecommendedStreetRouteClick();
      }
    });
  }

  @Override
  public void unbind() {
    RecommendationViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before anything else makes a repeated unbind throw at the check above.
    this.target = null;

    target.contentView = null;
    target.reservationActionButtonContainer = null;
    target.reservationContainer = null;
    target.reservationTextView = null;
    target.recommendedCarParkActionButtonContainer = null;
    target.recommendedCarParkContainer = null;
    target.recommendedCarParkTextView = null;
    target.recommendedCarParkImageView = null;
    target.unrecommendedStreetParkingContainer = null;
    target.unrecommendedStreetParkingTextView = null;
    target.recommendedStreetRouteActionButtonsContainer = null;
    target.unrecommendedCarParksContainer = null;
    target.unrecommendedCarParksTextView = null;
    target.recommendedStreetRouteTextView = null;
    target.bottomButtonsSeparator = null;

    // The touch listener is cleared with setOnTouchListener, matching how it was attached, while
    // the remaining views drop click listeners.
    contentTouchView.setOnTouchListener(null);
    contentTouchView = null;
    bookView.setOnClickListener(null);
    bookView = null;
    recommendedCarParkView.setOnClickListener(null);
    recommendedCarParkView = null;
    carParkImageClickView.setOnClickListener(null);
    carParkImageClickView = null;
    unrecommendedStreetParkingView.setOnClickListener(null);
    unrecommendedStreetParkingView = null;
    unrecommendedCarParksView.setOnClickListener(null);
    unrecommendedCarParksView = null;
    backView.setOnClickListener(null);
    backView = null;
    recommendedStreetRouteView.setOnClickListener(null);
    recommendedStreetRouteView = null;
  }
}
