/*
 * Binds a start-search screen's static map image, search bar and two text views into the target
 * and forwards taps on the drawer button to onDrawerButtonClick. Unbind nulls those fields and
 * removes the listener, and it may run only once per binding.
 */
package spark.app.activity.main.fragments.find.start;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CustomTextView;
import spark.app.views.SearchBarView;

public final class StartSearchViewImpl_ViewBinding implements Unbinder {
  private StartSearchViewImpl target;

  /**
   * Saved so unbind can clear the drawer button's click listener.
   */
  private View view7f0901bf;

  public StartSearchViewImpl_ViewBinding(final StartSearchViewImpl target, View source) {
    this.target = target;

    View view;
    // These four lookups are optional and leave the field null when the layout lacks the id.
    target.staticMapImageView = Utils.findOptionalViewAsType(source, R.id.fragment_find_static_map, "field 'staticMapImageView'", AppCompatImageView.class);
    target.search = Utils.findOptionalViewAsType(source, R.id.start_tv_search, "field 'search'", SearchBarView.class);
    target.hiTextView = Utils.findOptionalViewAsType(source, R.id.start_tv_hi, "field 'hiTextView'", CustomTextView.class);
    target.hintTextView = Utils.findOptionalViewAsType(source, R.id.start_tv_insert, "field 'hintTextView'", CustomTextView.class);
    // Only the drawer button is required; a layout without it makes binding throw here.
    view = Utils.findRequiredView(source, R.id.fragment_find_drawer_button, "method 'onDrawerButtonClick'");
    view7f0901bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDrawerButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    StartSearchViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.staticMapImageView = null;
    target.search = null;
    target.hiTextView = null;
    target.hintTextView = null;

    view7f0901bf.setOnClickListener(null);
    view7f0901bf = null;
  }
}
