/*
 * Binds the child views of a RecommendedStreetParkingView to its fields, and later clears them, in
 * the Butter Knife style. The constructor looks up each view by id inside a source view and
 * assigns it straight to the target's field. unbind() then sets those fields back to null. Each
 * binding object serves one target, and unbind() may run only once.
 */
package spark.app.activity.find.results.info.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.view.parking_info.ProbabilityComponent;
import spark.app.views.CustomTextView;

public class RecommendedStreetParkingView_ViewBinding implements Unbinder {
  private RecommendedStreetParkingView target;

  /**
   * The one-argument form searches the target's own view tree, so the target is passed as both the
   * owner of the fields and the view to search.
   */
  public RecommendedStreetParkingView_ViewBinding(RecommendedStreetParkingView target) {
    this(target, target);
  }

  public RecommendedStreetParkingView_ViewBinding(RecommendedStreetParkingView target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source or the view found is not of the
    // given class. The quoted string names the field in that error message.
    target.parentView = Utils.findRequiredViewAsType(source, R.id.street_info, "field 'parentView'", ViewGroup.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.street_info_tv_address, "field 'tvAddress'", TextView.class);
    target.tvStepOne = Utils.findRequiredViewAsType(source, R.id.street_info_tv_arrive_time, "field 'tvStepOne'", TextView.class);
    target.hintTitleTextView = Utils.findRequiredViewAsType(source, R.id.street_info_tv_hint_title, "field 'hintTitleTextView'", TextView.class);
    target.hintMarkupTextView = Utils.findRequiredViewAsType(source, R.id.street_info_tv_hint_caption, "field 'hintMarkupTextView'", TextView.class);
    target.tvLeave = Utils.findRequiredViewAsType(source, R.id.street_info_tv_leave, "field 'tvLeave'", TextView.class);
    target.tvSearchTime = Utils.findRequiredViewAsType(source, R.id.street_info_tv_search_time, "field 'tvSearchTime'", TextView.class);
    target.tvStepTwo = Utils.findRequiredViewAsType(source, R.id.street_info_tv_success, "field 'tvStepTwo'", CustomTextView.class);
    target.probability = Utils.findRequiredViewAsType(source, R.id.street_info_probability, "field 'probability'", ProbabilityComponent.class);
    target.probabilityContainer = Utils.findRequiredViewAsType(source, R.id.street_info_rl_probability, "field 'probabilityContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RecommendedStreetParkingView target = this.target;
    // A second call finds target already null and fails here. this.target is cleared before the
    // fields so the binding keeps no reference to the view afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentView = null;
    target.tvAddress = null;
    target.tvStepOne = null;
    target.hintTitleTextView = null;
    target.hintMarkupTextView = null;
    target.tvLeave = null;
    target.tvSearchTime = null;
    target.tvStepTwo = null;
    target.probability = null;
    target.probabilityContainer = null;
  }
}
