/*
 * View contract for the add-phone screen: it exposes the phone input and the save button state,
 * and reports edits, save clicks and top-bar events to a listener.
 */
package spark.app.activity.opngo.account.sign.up.phone;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;

public interface OpngoAddPhoneView extends MvpView {
  void setListener(OpngoAddPhoneViewListener opngoAddPhoneViewListener);

  String getPhoneInput();

  void setSaveButtonEnabled(boolean enable);

  interface OpngoAddPhoneViewListener extends TopBarLayoutListener {
    void onInputTextChanged();

    void onSaveClick();
  }
}
