/*
 * Add-phone screen view. It binds widgets from the activity and passes text changes, save clicks
 * and top-bar back clicks on to the listener. It also returns the phone text with surrounding
 * spaces trimmed. Two prepared shadow factories give the save button an orange background when it
 * is enabled and a grey one when it is disabled. The footer's shadow background is set once,
 * during construction.
 */
package spark.app.activity.opngo.account.sign.up.phone;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;
import spark.app.views.factories.ShadowFactory;

public class OpngoAddPhoneViewImpl implements OpngoAddPhoneView,
    TopBarLayout.TopBarComponentCallback {
  private View rootView;

  @BindView(R.id.phone_add_bar)
  TopBarLayout topBarLayout;

  @BindView(R.id.phone_add_et_phone)
  EditText etPhone;
  @BindView(R.id.phone_add_rl_footer)
  View footer;
  @BindView(R.id.phone_add_ll_save)
  View tvSave;

  private OpngoAddPhoneViewListener listener;
  private ShadowFactory greyBackgroundFactory, orangeBackgroundFactory;

  public OpngoAddPhoneViewImpl(LayoutInflater inflater, ViewGroup container, Activity activity) {
    rootView = inflater.inflate(R.layout.activity_opngo_add_phone, container, false);
    // Binding looks up views in the activity, so the activity must call setContentView before
    // creating this object, or the required lookups fail.
    ButterKnife.bind(this, activity);
    // Back clicks from the top bar come in through onBackClick below.
    topBarLayout.setTopBarComponentCallback(this);

    footer.setBackground(new ShadowFactory(activity)
        .setResShadowColor(R.color.color_back_6)
        .setLayersSize(5)
        .setDpPaddingUp(1.0F)
        .create(footer));
    // Both factories are built once and kept. setSaveButtonEnabled calls create on one of them
    // each time the state changes.
    greyBackgroundFactory = new ShadowFactory(activity)
        .setResShadowColor(R.color.color_back_18)
        .setResBackColor(R.color.color_back_18)
        .setCornerRadius((int) activity.getResources().getDimension(R.dimen.spark_radius))
        .setDpPadding(1.0F);
    orangeBackgroundFactory = new ShadowFactory(activity)
        .setResShadowColor(R.color.color_back_16)
            .setResBackColor(R.color.color_back_16)
            .setCornerRadius((int) activity.getResources().getDimension(R.dimen.spark_radius))
            .setDpPadding(1.0F);
  }

  @Override
  public View getRootView() {
    return rootView;
  }

  @Override
  public void setListener(OpngoAddPhoneViewListener listener) {
    this.listener = listener;
  }

  @Override
  public Bundle getViewState() {
    return null;
  }

  @OnTextChanged(value = R.id.phone_add_et_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  public void afterTextChanged(Editable editable) {
    // Edits made before setListener is called are dropped.
    if (this.listener != null) {
      listener.onInputTextChanged();
    }
  }

  @OnClick(R.id.phone_add_ll_save)
  public void onSaveClick() {
    // Clicks are passed on whatever the input, so the listener must validate again.
    if (this.listener != null) {
      listener.onSaveClick();
    }
  }

  @Override
  public void onBackClick() {
    if (this.listener != null) {
      listener.onBackButtonClick();
    }
  }

  @Override
  public void onActionButtonClick() {
    // Not used
  }

  @Override
  public String getPhoneInput() {
    // Trimmed, so leading and trailing spaces are neither validated nor sent; "  0612 " becomes
    // "0612".
    return etPhone.getText().toString().trim();
  }

  @Override
  public void setSaveButtonEnabled(boolean enable) {
    // The enabled flag and the background change together, so the colour always matches whether
    // clicks are accepted.
    if (enable) {
      tvSave.setEnabled(true);
      tvSave.setBackground(orangeBackgroundFactory.create(tvSave));
    } else {
      tvSave.setEnabled(false);
      tvSave.setBackground(greyBackgroundFactory.create(tvSave));
    }
  }
}
