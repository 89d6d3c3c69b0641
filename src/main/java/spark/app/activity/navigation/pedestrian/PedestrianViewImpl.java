/*
 * Wraps an inflated pedestrian layout. The constructor binds the top bar into its field and
 * registers this object as the bar's callback. Back and action clicks go on to the listener once
 * one is set, and are ignored before that. unbind clears the bound top bar field, so the top-bar
 * setters must not run after it.
 */
package spark.app.activity.navigation.pedestrian;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class PedestrianViewImpl implements PedestrianView, TopBarLayout.TopBarComponentCallback {

  private View rootView;

  @BindView(R.id.pedestrian_fragment_top_bar)
  TopBarLayout topBarComponent;

  private PedestrianViewListener listener;
  private Unbinder unbinder;

  public PedestrianViewImpl(View view) {
    this.rootView = view;
    this.unbinder = ButterKnife.bind(this, rootView);
    this.topBarComponent.setTopBarComponentCallback(this);
  }

  @Override
  public void setListener(PedestrianViewListener listener) {
    this.listener = listener;
  }

  /**
   * This view keeps no state to save.
   */
  @Override
  public Bundle getViewState() {
    return null;
  }

  @Override
  public void unbind() {
    this.unbinder.unbind();
  }

  @Override
  public void setTopBarTitle(CharSequence text) {
    // String.valueOf turns a null title into the text "null" instead of failing.
    topBarComponent.setTitle(String.valueOf(text));
  }

  @Override
  public void setTopBarBackButton(int resId) {
    topBarComponent.setBackImage(resId);
  }

  @Override
  public View getRootView() {
    return rootView;
  }

  @Override
  public void onBackClick() {
    if (listener != null) {
      listener.onBackClick();
    }
  }

  @Override
  public void onActionButtonClick() {
    if (listener != null) {
      listener.onActionButtonClick();
    }
  }

}
