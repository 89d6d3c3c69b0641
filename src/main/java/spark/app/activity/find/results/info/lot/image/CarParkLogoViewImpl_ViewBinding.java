/*
 * Butter Knife binding for CarParkLogoViewImpl: the constructor stores the carpark_image view from
 * the source hierarchy on the target, and unbind clears it again, throwing if it has already run.
 */
package spark.app.activity.find.results.info.lot.image;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;

public final class CarParkLogoViewImpl_ViewBinding implements Unbinder {
  private CarParkLogoViewImpl target;

  public CarParkLogoViewImpl_ViewBinding(CarParkLogoViewImpl target, View source) {
    this.target = target;

    // The optional lookup leaves the field null, rather than throwing, when the layout has no
    // carpark_image view.
    target.carParkImageView = Utils.findOptionalViewAsType(source, R.id.carpark_image, "field 'carParkImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CarParkLogoViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carParkImageView = null;
  }
}
