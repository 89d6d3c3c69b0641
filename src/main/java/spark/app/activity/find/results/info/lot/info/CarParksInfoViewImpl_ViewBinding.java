/*
 * Connects CarParksInfoViewImpl's fields and handlers to views in a source hierarchy using Butter
 * Knife. The constructor assigns each field. For each view with a handler, it attaches a listener
 * that forwards to the target and keeps that view in a private field. unbind nulls the target's
 * fields and then detaches those listeners through the kept views, so it must follow the
 * constructor and may run only once.
 */
package spark.app.activity.find.results.info.lot.info;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.activity.find.results.info.views.CarParkListView;
import spark.app.activity.find.results.info.views.CarParkMapView;
import spark.app.parking.R;

public final class CarParksInfoViewImpl_ViewBinding implements Unbinder {
  private CarParksInfoViewImpl target;

  /**
   * Views kept only so unbind can remove the listeners set on them; the back, cheapest and nearest
   * views have no field on the target.
   */
  private View switcherView;

  private View discountView;

  private View backView;

  private View cheapestView;

  private View nearestView;

  public CarParksInfoViewImpl_ViewBinding(final CarParksInfoViewImpl target, View source) {
    this.target = target;

    // Optional lookups yield null when the id is absent, while the required lookups below throw,
    // because a handler must be attached to those views.
    target.sbSorter = Utils.findOptionalViewAsType(source, R.id.carpark_sb_slider, "field 'sbSorter'", SeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.carpark_switcher, "method 'onSwitchDisplayClick'");
    // The same view is both the vaOptions field and the click source; castView throws if it is not
    // a ViewAnimator.
    target.vaOptions = Utils.castView(view, R.id.carpark_switcher, "field 'vaOptions'", ViewAnimator.class);
    switcherView = view;
    // Butter Knife's debouncing listener drops a click that follows another debounced click until
    // the library re-enables clicking on a later main-thread post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchDisplayClick();
      }
    });
    target.vaContent = Utils.findOptionalViewAsType(source, R.id.carpark_va_content, "field 'vaContent'", ViewAnimator.class);
    view = Utils.findRequiredView(source, R.id.carpark_cb_discount, "method 'onDiscountCheckedChanged'");
    target.cbDiscount = Utils.castView(view, R.id.carpark_cb_discount, "field 'cbDiscount'", CheckBox.class);
    discountView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onDiscountCheckedChanged(buttonView, isChecked);
      }
    });
    target.carParkMap = Utils.findOptionalViewAsType(source, R.id.carpark_car_park_component, "field 'carParkMap'", CarParkMapView.class);
    target.carParkList = Utils.findOptionalViewAsType(source, R.id.carpark_car_park_list_component, "field 'carParkList'", CarParkListView.class);
    target.tvDuration = Utils.findOptionalViewAsType(source, R.id.carpark_tv_duration, "field 'tvDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.carpark_iv_back, "method 'onBackButtonClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.carpark_tv_cheapest, "method 'onCheapestClick'");
    cheapestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheapestClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.carpark_tv_nearest, "method 'onNearestClick'");
    nearestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNearestClick();
      }
    });
  }

  @Override
  public void unbind() {
    CarParksInfoViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail the null check above.
    this.target = null;

    target.sbSorter = null;
    target.vaOptions = null;
    target.vaContent = null;
    target.cbDiscount = null;
    target.carParkMap = null;
    target.carParkList = null;
    target.tvDuration = null;

    switcherView.setOnClickListener(null);
    switcherView = null;
    ((CompoundButton) discountView).setOnCheckedChangeListener(null);
    discountView = null;
    backView.setOnClickListener(null);
    backView = null;
    cheapestView.setOnClickListener(null);
    cheapestView = null;
    nearestView.setOnClickListener(null);
    nearestView = null;
  }
}
