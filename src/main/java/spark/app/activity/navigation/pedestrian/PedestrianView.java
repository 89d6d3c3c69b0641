/*
 * View contract the pedestrian fragment drives: top-bar title and back image, a click listener,
 * and unbind for teardown.
 */
package spark.app.activity.navigation.pedestrian;

import spark.app.activity.MvpView;
import spark.app.views.TopBarLayout;

public interface PedestrianView extends MvpView {

  interface PedestrianViewListener extends TopBarLayout.TopBarComponentCallback {

  }

  void unbind();

  void setListener(PedestrianViewListener listener);

  void setTopBarTitle(CharSequence text);

  void setTopBarBackButton(int resId);
}
