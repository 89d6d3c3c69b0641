/*
 * Connects CarParkMapView to its inflated layout: it looks up the four view fields by id and
 * attaches debounced click listeners that call the go, previous and next handlers. The view
 * references are kept so unbind can detach exactly those listeners and clear the target's fields.
 */
package spark.app.activity.find.results.info.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.view.parking_info.RecyclerViewPager;

public class CarParkMapView_ViewBinding implements Unbinder {
  private CarParkMapView target;

  private View goView;
  private View lastItemView;
  private View nextItemView;

  public CarParkMapView_ViewBinding(CarParkMapView target) {
    // Uses the target itself as the root in which the ids are looked up.
    this(target, target);
  }

  public CarParkMapView_ViewBinding(final CarParkMapView target, View source) {
    this.target = target;

    View view;
    target.rvCarParks = Utils.findRequiredViewAsType(source, R.id.carpark_map_rv, "field 'rvCarParks'", RecyclerViewPager.class);
    target.ivCarPark = Utils.findRequiredViewAsType(source, R.id.carpark_map_iv_carpark, "field 'ivCarPark'", ImageView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.carpark_map_tv_go, "field 'tvGo'", TextView.class);
    // The go container is both a bound field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.carpark_map_ll_go, "field 'goContainer' and method 'onGoClick'");
    target.goContainer = Utils.castView(view, R.id.carpark_map_ll_go, "field 'goContainer'", ViewGroup.class);
    goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.carpark_map_last_item, "method 'onLastItemClick'");
    lastItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLastItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.carpark_map_next_item, "method 'onNextItemClick'");
    nextItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    CarParkMapView target = this.target;
    // unbind works only once; a second call throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCarParks = null;
    target.ivCarPark = null;
    target.tvGo = null;
    target.goContainer = null;

    goView.setOnClickListener(null);
    goView = null;
    lastItemView.setOnClickListener(null);
    lastItemView = null;
    nextItemView.setOnClickListener(null);
    nextItemView = null;
  }
}
