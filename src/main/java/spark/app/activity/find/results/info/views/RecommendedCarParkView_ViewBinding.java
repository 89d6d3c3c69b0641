/*
 * Connects `RecommendedCarParkView` to its layout. The constructor finds each required view by id
 * in the source, casts it, stores it in the target's fields, and attaches debouncing click
 * listeners that call the target's list-row and hint handlers. `unbind` clears those fields and
 * listeners, and can run only once.
 */
package spark.app.activity.find.results.info.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class RecommendedCarParkView_ViewBinding implements Unbinder {
  private RecommendedCarParkView target;

  private View rlCarParkListView;
  private View ivSmartView;

  /**
   * Uses the target itself as the view tree to search.
   */
  @UiThread
  public RecommendedCarParkView_ViewBinding(RecommendedCarParkView target) {
    this(target, target);
  }

  @UiThread
  public RecommendedCarParkView_ViewBinding(final RecommendedCarParkView target, View source) {
    this.target = target;

    View view;
    target.parentView = Utils.findRequiredViewAsType(source, R.id.recommended_carpark, "field 'parentView'", ViewGroup.class);
    target.carParkDetails = Utils.findRequiredViewAsType(source, R.id.recommend_carpark_details_view, "field 'carParkDetails'", CarParkDetailsView.class);
    target.tvRecommendation = Utils.findRequiredViewAsType(source, R.id.recommend_carpark_tv_recommendation, "field 'tvRecommendation'", TextView.class);
    // `findRequiredView` fails if the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.recommend_carpark_rl_carparks_list, "field 'rlCarParkList' and method 'onCarParksListClick'");
    target.rlCarParkList = view;
    rlCarParkListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCarParksListClick();
      }
    });
    // The plain View is kept separately so that `unbind` can remove its click listener.
    view = Utils.findRequiredView(source, R.id.street_info_iv_smart, "field 'ivSmart' and method 'onHintClick'");
    target.ivSmart = Utils.castView(view, R.id.street_info_iv_smart, "field 'ivSmart'", AppCompatImageView.class);
    ivSmartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHintClick();
      }
    });
    target.rlRecommendation = Utils.findRequiredViewAsType(source, R.id.recommend_carpark_rl_recommendation, "field 'rlRecommendation'", ViewGroup.class);
  }

  /**
   * Clears `target` first, so a second call throws `IllegalStateException`. Removing the listeners
   * stops the views from still calling the old target.
   */
  @Override
  @CallSuper
  public void unbind() {
    RecommendedCarParkView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentView = null;
    target.carParkDetails = null;
    target.tvRecommendation = null;
    target.rlCarParkList = null;
    target.ivSmart = null;
    target.rlRecommendation = null;

    rlCarParkListView.setOnClickListener(null);
    rlCarParkListView = null;
    ivSmartView.setOnClickListener(null);
    ivSmartView = null;
  }
}
