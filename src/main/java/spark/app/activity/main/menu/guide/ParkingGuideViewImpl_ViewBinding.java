/*
 * Finds the top bar and web view inside the source view as required, type-checked lookups and
 * stores them in a ParkingGuideViewImpl, so a missing id or a view of the wrong class fails at
 * construction. unbind nulls both fields and throws if called a second time.
 */
package spark.app.activity.main.menu.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.view.SparkWebView;
import spark.app.views.TopBarLayout;

public class ParkingGuideViewImpl_ViewBinding implements Unbinder {
  private ParkingGuideViewImpl target;

  public ParkingGuideViewImpl_ViewBinding(ParkingGuideViewImpl target, View source) {
    this.target = target;

    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.guide_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.sparkWebView = Utils.findRequiredViewAsType(source, R.id.spark_web_view_tourist_fragment, "field 'sparkWebView'", SparkWebView.class);
  }

  @Override
  public void unbind() {
    ParkingGuideViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.sparkWebView = null;
  }
}
