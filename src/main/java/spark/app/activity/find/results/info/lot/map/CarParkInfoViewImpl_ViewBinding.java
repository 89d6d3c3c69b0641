/*
 * Butter Knife binding for CarParkInfoViewImpl. The constructor fills the target's image, back,
 * go-text, go-button and card fields from a source view. It routes image, back and go clicks
 * through debounced listeners to the target's handlers. The three clickable views are also kept
 * here, so unbind can detach their listeners after nulling the target's fields; a second unbind
 * throws.
 */
package spark.app.activity.find.results.info.lot.map;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CustomTextView;

public final class CarParkInfoViewImpl_ViewBinding implements Unbinder {
  private CarParkInfoViewImpl target;

  private View carParkImageView;

  private View backView;

  private View goView;

  public CarParkInfoViewImpl_ViewBinding(final CarParkInfoViewImpl target, View source) {
    this.target = target;

    View view;
    // The lookup is required because a click handler is attached, so a missing id throws instead
    // of leaving a null field.
    view = Utils.findRequiredView(source, R.id.carpark_map_info_iv_carpark, "method 'onCarParkImageClick'");
    target._carParkImageView = Utils.castView(view, R.id.carpark_map_info_iv_carpark, "field '_carParkImageView'", AppCompatImageView.class);
    carParkImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCarParkImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.carpark_map_info_iv_back, "method 'onBackButtonClick'");
    target.ivBack = Utils.castView(view, R.id.carpark_map_info_iv_back, "field 'ivBack'", AppCompatImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClick();
      }
    });
    // tvGo is optional and may stay null, while the carpark_map_info_ll_go view bound below is
    // required.
    target.tvGo = Utils.findOptionalViewAsType(source, R.id.carpark_map_info_tv_go, "field 'tvGo'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.carpark_map_info_ll_go, "method 'onGoClick'");
    // goBtn receives the raw View with no cast, so any view type is accepted for this id.
    target.goBtn = view;
    goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoClick();
      }
    });
    target.card = Utils.findOptionalViewAsType(source, R.id.carpark_map_info_item, "field 'card'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CarParkInfoViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._carParkImageView = null;
    target.ivBack = null;
    target.tvGo = null;
    target.goBtn = null;
    target.card = null;

    // Listeners are removed through the views kept in this object, which do not depend on the
    // target fields nulled above.
    carParkImageView.setOnClickListener(null);
    carParkImageView = null;
    backView.setOnClickListener(null);
    backView = null;
    goView.setOnClickListener(null);
    goView = null;
  }
}
