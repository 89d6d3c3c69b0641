/*
 * Binds the end-of-route widgets with ButterKnife, sets up the top bar, and gives the walk and pay
 * labels equal widths and a shadow background. Setters write straight to the bound widgets. Clicks
 * and top-bar callbacks go to the listener and do nothing until one is set. The street image can
 * fade in or out, and disabling the pedestrian route redraws the walk label in a greyed colour.
 */
package spark.app.activity.navigation.end;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import spark.app.parking.R;
import spark.app.views.CustomTextView;
import spark.app.views.TopBarLayout;
import spark.app.views.factories.ShadowFactory;

public class EndOfRouteViewImpl implements EndOfRouteView, TopBarLayout.TopBarComponentCallback {

  /**
   * Bound from the activity passed to the constructor, not from rootView.
   */
  @BindView(R.id.end_of_route_title_bar) TopBarLayout topBarLayout;
  @BindView(R.id.wrapper_payment_layout) ViewGroup paymentContainer;
  @BindView(R.id.payment_string) CustomTextView paymentTextView;
  @BindView(R.id.parking_lot_name) CustomTextView lotNameTextView;
  @BindView(R.id.end_of_tv_address) CustomTextView lotAddressTextView;
  @BindView(R.id.end_of_iv_parking_icon) AppCompatImageView lotIconImageView;
  @BindView(R.id.end_of_tv_pay) CustomTextView payTextView;
  @BindView(R.id.walking_to_destination_layout) ViewGroup walkLayout;
  @BindView(R.id.end_of_tv_walk) CustomTextView walkTextView;
  @BindView(R.id.end_of_tv_time_to_dest) CustomTextView timeToDestinationTextView;
  @BindView(R.id.end_of_route_progress_bar) ProgressBar progressBar;
  @BindView(R.id.pic_of_parking_lot) AppCompatImageView parkingLotImageView;

  /**
   * Inflated from the same layout as the activity; no widget is looked up in it, and getRootView
   * just returns it.
   */
  private View rootView;
  private ShadowFactory buttonBackgroundFactory;

  /**
   * Null until setListener is called; taps before then are dropped.
   */
  @Nullable
  private EndOfRouteViewListener listener;

  public EndOfRouteViewImpl(LayoutInflater inflater, @Nullable ViewGroup container, Activity callback) {
    rootView = inflater.inflate(R.layout.activity_end_of_route, container, false);
    // Binding targets the activity's views, so the activity must already have set a content view
    // containing these ids.
    ButterKnife.bind(this, callback);
    topBarLayout.setTitle(callback.getResources().getString(R.string.final_screen_navigate_title_end_of_street_parking));
    topBarLayout.setBackImage(R.drawable.close);
    topBarLayout.setTitleColor(R.color.color_text_1);
    topBarLayout.setTopBarComponentCallback(this);

    // If either label is missing from the layout, sizing and the shadow backgrounds are skipped
    // and buttonBackgroundFactory stays null.
    if (walkTextView == null || payTextView == null) {
      return;
    }

    Rect walkTextBound = new Rect();
    Rect payTextBound = new Rect();
    // Measures each label's text with its own paint so both buttons can be sized alike.
    walkTextView.getPaint().getTextBounds(walkTextView.getText().toString(), 0, walkTextView.getText().length(), walkTextBound);
    payTextView.getPaint().getTextBounds(payTextView.getText().toString(), 0, payTextView.getText().length(), payTextBound);
    // Both labels get twice the wider text width; for example, text widths of 40 and 55 give both
    // a width of 110.
    walkTextView.getLayoutParams().width = payTextView.getLayoutParams().width = Math.max(walkTextBound.width(), payTextBound.width()) * 2;

    // The colours set here match the enabled state used in setPedestrianRouteEnabled.
    buttonBackgroundFactory = new ShadowFactory(callback)
      .setResShadowColor(R.color.color_back_6)
      .setResBackColor(R.color.color_back_6)
      .setCornerRadius((int)callback.getResources().getDimension(R.dimen.spark_radius))
      .setLayersSize(4)
      .setDpPadding(2f);
    walkTextView.setBackground(buttonBackgroundFactory.create(walkTextView));
    payTextView.setBackground(buttonBackgroundFactory.create(payTextView));
  }

  @Override
  public View getRootView() {
    return rootView;
  }

  @Override
  public void setListener(EndOfRouteViewListener listener) {
    this.listener = listener;
  }

  @Override
  public void setBackButtonIcon(@DrawableRes int iconRes) {
    topBarLayout.setBackImage(iconRes);
  }

  @Override
  public void setLotNameText(CharSequence text) {
    lotNameTextView.setText(text);
  }

  @Override
  public void setLotAddressText(CharSequence text) {
    lotAddressTextView.setText(text);
  }

  @Override
  public void setLotIcon(Drawable drawable) {
    lotIconImageView.setImageDrawable(drawable);
  }

  @Override
  public void setPaymentText(CharSequence text) {
    paymentTextView.setText(text);
  }

  @Override
  public void setTimeOrDistanceToDestinationText(CharSequence text) {
    timeToDestinationTextView.setText(text);
  }

  @Override
  public void setLotImage(Bitmap bitmap) {
    parkingLotImageView.setImageBitmap(bitmap);
  }

  @Override
  public void setActionButtonVisibility(int visibility) {
    topBarLayout.setActionImageVisibility(visibility);
  }

  @Override
  public void setStreetProgressBarVisibility(int visibility) {
    progressBar.setVisibility(visibility);
  }

  @Override
  public void setLotImageVisibility(final int visibility, boolean animate) {
    if (animate) {
      // Alpha is 1 for VISIBLE and 0 for INVISIBLE or GONE.
      float toAlpha = 1f;
      if (visibility != View.VISIBLE) {
        toAlpha = 0f;
      }
      // A fade-in applies visibility when the animation starts, so it is visible from its first
      // frame; a fade-out applies it when the animation ends. Each call replaces the previous
      // animation listener.
      parkingLotImageView.animate()
          .alpha(toAlpha)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
              if (visibility == View.VISIBLE) {
                parkingLotImageView.setVisibility(visibility);
              }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              if (visibility != View.VISIBLE) {
                parkingLotImageView.setVisibility(visibility);
              }
            }
          }).setDuration(300).start();
    } else {
      // Without animation the alpha is left untouched, so a view faded earlier to 0 stays
      // transparent even when set to VISIBLE.
      parkingLotImageView.setVisibility(visibility);
    }
  }

  @Override
  public void setPedestrianRouteEnabled(boolean enabled) {
    // Guarded because the factory exists only when both the walk and pay labels were bound. The
    // shared factory keeps the last colour set here for later create calls.
    if (walkTextView != null) {
      // A disabled route uses the second colour for both the shadow and the fill.
      int color = R.color.color_back_6;
      if (!enabled) {
        color = R.color.color_back_12;
      }
      if (buttonBackgroundFactory != null) {
        buttonBackgroundFactory
            .setResShadowColor(color)
            .setResBackColor(color);

        walkTextView.setBackground(buttonBackgroundFactory.create(walkTextView));
      }
      // A disabled layout does not deliver taps, so the walk click handler stops firing.
      walkLayout.setEnabled(enabled);
    }
  }

  @Override
  public Bundle getViewState() {
    // No state is kept; this always returns null.
    return null;
  }

  /**
   * ButterKnife wires this to the walk layout.
   */
  @OnClick(R.id.walking_to_destination_layout)
  public void onWalkToDestinationClick() {
    if (listener != null) {
      listener.onWalkToDestinationClick();
    }
  }

  @OnClick(R.id.wrapper_payment_layout)
  public void onPaymentContainerClick() {
    if (listener != null) {
      listener.onPaymentContainerClick();
    }
  }

  /**
   * Desc:
   * TopBarComponentCallback implementation
   */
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
