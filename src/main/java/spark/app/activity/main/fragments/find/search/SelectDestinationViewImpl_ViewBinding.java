/*
 * Wires a destination-search screen's views into the target's fields and routes taps on the back
 * row to the target's onBackButtonClick, then undoes both on unbind. The constructor fills the
 * fields from the source hierarchy and keeps the clicked view. Unbind nulls the fields and removes
 * the click listener through that saved view. Unbind is valid once per binding: a second call
 * throws.
 */
package spark.app.activity.main.fragments.find.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.view.search_address.AddressListView;
import spark.app.view.search_address.ParkingDurationView;
import spark.app.view.search_address.PickLocationMapView;
import spark.app.views.SearchBarView;
import spark.app.views.errors.ErrorView;
import spark.app.views.parking.zone.ParkingZoneSelectionLayout;

public final class SelectDestinationViewImpl_ViewBinding implements Unbinder {
  private SelectDestinationViewImpl target;

  /**
   * Holds the back row so unbind can detach its listener, since the target has no field for that
   * view.
   */
  private View view7f090560;

  public SelectDestinationViewImpl_ViewBinding(final SelectDestinationViewImpl target, View source) {
    this.target = target;

    View view;
    // These eleven lookups are optional: a field stays null when the layout lacks its id, so the
    // target must null-check them before use.
    target.parentLayout = Utils.findOptionalViewAsType(source, R.id.fragment_select_destination, "field 'parentLayout'", ViewGroup.class);
    target._mapContainer = Utils.findOptionalViewAsType(source, R.id.fragment_select_destination_map, "field '_mapContainer'", ViewGroup.class);
    target.searchContainer = Utils.findOptionalViewAsType(source, R.id.where_search_ll_container, "field 'searchContainer'", LinearLayout.class);
    target.addressListView = Utils.findOptionalViewAsType(source, R.id.where_search_addresses, "field 'addressListView'", AddressListView.class);
    target.contentView = Utils.findOptionalViewAsType(source, R.id.where_search_content, "field 'contentView'", ViewAnimator.class);
    target.parkingDurationView = Utils.findOptionalViewAsType(source, R.id.where_search_parking_duration, "field 'parkingDurationView'", ParkingDurationView.class);
    target._pickLocationMapView = Utils.findOptionalViewAsType(source, R.id.where_search_set_by_map, "field '_pickLocationMapView'", PickLocationMapView.class);
    target.errorView = Utils.findOptionalViewAsType(source, R.id.where_search_error, "field 'errorView'", ErrorView.class);
    target.searchBarView = Utils.findOptionalViewAsType(source, R.id.where_search_bar, "field 'searchBarView'", SearchBarView.class);
    target.parkingZoneSelectionLayout = Utils.findOptionalViewAsType(source, R.id.where_search_set_home, "field 'parkingZoneSelectionLayout'", ParkingZoneSelectionLayout.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.where_search_progress, "field 'progressBar'", ProgressBar.class);
    // The back row is required, so binding throws here if the layout lacks where_search_ll_back
    // rather than leaving the tap unwired.
    view = Utils.findRequiredView(source, R.id.where_search_ll_back, "method 'onBackButtonClick'");
    view7f090560 = view;
    // The debouncing listener suppresses clicks that arrive in quick succession, so rapid taps do
    // not call onBackButtonClick repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectDestinationViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast with the exception above.
    this.target = null;

    target.parentLayout = null;
    target._mapContainer = null;
    target.searchContainer = null;
    target.addressListView = null;
    target.contentView = null;
    target.parkingDurationView = null;
    target._pickLocationMapView = null;
    target.errorView = null;
    target.searchBarView = null;
    target.parkingZoneSelectionLayout = null;
    target.progressBar = null;

    // Removing the listener stops the view from keeping the anonymous listener, which captures
    // target.
    view7f090560.setOnClickListener(null);
    view7f090560 = null;
  }
}
