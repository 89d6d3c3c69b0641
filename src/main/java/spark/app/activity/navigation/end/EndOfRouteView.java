/*
 * Defines the passive view for the end-of-route screen. It has setters for each text, image and
 * visibility it shows, plus a listener through which taps on the walk button, payment area and top
 * bar reach the activity.
 */
package spark.app.activity.navigation.end;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import spark.app.activity.MvpView;
import spark.app.views.TopBarLayout;

public interface EndOfRouteView extends MvpView {
  void setListener(EndOfRouteViewListener listener);

  void setBackButtonIcon(@DrawableRes int iconRes);

  void setLotNameText(CharSequence text);

  void setLotAddressText(CharSequence text);

  void setLotIcon(Drawable drawable);

  void setPaymentText(CharSequence text);

  /**
   * Shows the walking distance first and, once a route is found, the walking time.
   */
  void setTimeOrDistanceToDestinationText(CharSequence text);

  void setLotImage(Bitmap bitmap);

  void setActionButtonVisibility(int visibility);

  void setStreetProgressBarVisibility(int visibility);

  void setLotImageVisibility(int visibility, boolean animate);

  void setPedestrianRouteEnabled(boolean enabled);

  interface EndOfRouteViewListener extends TopBarLayout.TopBarComponentCallback {
    void onWalkToDestinationClick();
    void onPaymentContainerClick();
  }

}
