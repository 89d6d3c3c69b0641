/*
 * Sets PedestrianViewImpl's top bar from the source view by id, failing if it is missing or not a
 * TopBarLayout. unbind clears the field again and throws if it is called a second time.
 */
package spark.app.activity.navigation.pedestrian;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class PedestrianViewImpl_ViewBinding implements Unbinder {
  private PedestrianViewImpl target;

  public PedestrianViewImpl_ViewBinding(PedestrianViewImpl target, View source) {
    this.target = target;

    target.topBarComponent = Utils.findRequiredViewAsType(source, R.id.pedestrian_fragment_top_bar, "field 'topBarComponent'", TopBarLayout.class);
  }

  @Override
  public void unbind() {
    PedestrianViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarComponent = null;
  }
}
