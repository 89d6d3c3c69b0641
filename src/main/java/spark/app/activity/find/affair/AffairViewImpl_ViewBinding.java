/*
 * Connects AffairViewImpl's fields to views found in a source view and routes clicks on the
 * find-parking button to onFABClick. The constructor does all the lookups, and unbind clears them
 * so the view objects can be released.
 */
package spark.app.activity.find.affair;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import spark.app.parking.R;

public class AffairViewImpl_ViewBinding implements Unbinder {
  private AffairViewImpl target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View findParkingClickView;

  @UiThread
  public AffairViewImpl_ViewBinding(AffairViewImpl target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so a layout
    // lacking any of these views fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_affair_toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_affair_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.activity_affair_content, "field 'contentLayout'", ViewGroup.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.activity_affair_image, "field 'iconImageView'", AppCompatImageView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.activity_affair_address, "field 'addressTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.activity_affair_time, "field 'timeTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.activity_affair_description, "field 'descriptionTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_affair_progress_bar, "field 'progressBar'", ProgressBar.class);
    // The button is looked up once, then cast for the field and used as the click source.
    view = Utils.findRequiredView(source, R.id.activity_affair_find_parking, "field 'findParkingFAB' and method 'onFABClick'");
    target.findParkingFAB = Utils.castView(view, R.id.activity_affair_find_parking, "field 'findParkingFAB'", FloatingActionButton.class);
    findParkingClickView = view;
    // The debouncing listener ignores rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFABClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AffairViewImpl target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appBarLayout = null;
    target.contentLayout = null;
    target.iconImageView = null;
    target.addressTextView = null;
    target.timeTextView = null;
    target.descriptionTextView = null;
    target.progressBar = null;
    target.findParkingFAB = null;

    // Removing the listener drops the button's reference to this binding and its target.
    findParkingClickView.setOnClickListener(null);
    findParkingClickView = null;
  }
}
