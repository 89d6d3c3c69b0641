/*
 * Looks up the top bar's back icon, action icon and title by id into its fields, throwing if the
 * layout lacks any of them, and unbind clears those fields. No listeners are attached here because
 * TopBarLayout sets its own in init.
 */
package spark.app.views;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class TopBarLayout_ViewBinding implements Unbinder {
  private TopBarLayout target;

  @UiThread
  public TopBarLayout_ViewBinding(TopBarLayout target) {
    this(target, target);
  }

  @UiThread
  public TopBarLayout_ViewBinding(TopBarLayout target, View source) {
    this.target = target;

    target.backImageView = Utils.findRequiredViewAsType(source, R.id.navigation_back_icon, "field 'backImageView'", AppCompatImageView.class);
    target.actionImageView = Utils.findRequiredViewAsType(source, R.id.navigation_action_button, "field 'actionImageView'", AppCompatImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopBarLayout target = this.target;
    // Unbinding twice throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageView = null;
    target.actionImageView = null;
    target.titleTextView = null;
  }
}
