/*
 * Screen where the user adds a phone number to the account details held in OpngoUser. onCreate
 * builds the view and the interactor. Each edit re-validates the phone to enable or disable save.
 * On save, the stored email, password, name and surname are sent along with the new phone. The
 * interactor answers through onUpdateAccountSuccess, which logs an event and closes the screen, or
 * through onUpdateAccountError, which shows an error dialog.
 */
package spark.app.activity.opngo.account.sign.up.phone;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.spark.network.models.opngo.OpngoUser;

import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.misc.InputValidator;
import spark.app.parking.R;
import spark.app.views.errors.ErrorDialog;

public class OpngoAddPhoneActivity extends BaseActivity implements
    OpngoAddPhoneView.OpngoAddPhoneViewListener, OpngoAddPhoneInteractor.OnUpdateAccountListener {
  private OpngoAddPhoneView opngoAddPhoneView;
  private OpngoAddPhoneInteractor opngoAddPhoneInteractor;

  private InputValidator inputValidator = new InputValidator();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_opngo_add_phone);
    // The content view must be set before this, because the view implementation binds its fields
    // by looking them up in this activity.
    opngoAddPhoneView = new OpngoAddPhoneViewImpl(LayoutInflater.from(this), null, this);
    opngoAddPhoneView.setListener(this);

    opngoAddPhoneInteractor = new OpngoAddPhoneInteractorImpl(getApplication());
  }

  @Override
  public ScreenTag getScreenTag() {
    return ScreenTag.OPNGO_ADD_PHONE;
  }

  @Override
  public void onInputTextChanged() {
    opngoAddPhoneView.setSaveButtonEnabled(checkInput());
  }

  @Override
  public void onSaveClick() {
    addPhone();
  }

  @Override
  public void onBackButtonClick() {
    onBackPressed();
  }

  @Override
  public void onActionButtonClick() {
    // Not used
  }

  private void addPhone() {
    // Checked again because the save button is not refreshed until the first edit, so a click can
    // arrive with invalid input.
    if (!checkInput()) {
      return;
    }

    String email = OpngoUser.getInstance().getContactEmail();
    // The stored password goes into the interactor's login parameter.
    String password = OpngoUser.getInstance().getPassword();
    String name = OpngoUser.getInstance().getName();
    String surname = OpngoUser.getInstance().getSurname();
    String phone = opngoAddPhoneView.getPhoneInput();

    // The loader stays visible until one of the listener callbacks hides it.
    showLoader();
    dismissKeyboard();
    opngoAddPhoneInteractor
        .updateAccount(email, password, name, surname, phone, this);
  }

  private boolean checkInput() {
    // A result of -1 means no error message applies, so the phone counts as valid; any other value
    // counts as invalid.
    return inputValidator.getPhoneErrorStringResource(opngoAddPhoneView.getPhoneInput()) == -1;
  }

  @Override
  public void onUpdateAccountSuccess() {
    // Skips the UI updates if the screen is already closing when the response arrives.
    if (!isFinishing()) {
      hideLoader();
      lytics.logEvent("OPNGO_PHONE_ADDED");
      finish();
    }
  }

  @Override
  public void onUpdateAccountError(String error) {
    if (!isFinishing()) {
      hideLoader();
      ErrorDialog dialog = new ErrorDialog(this, null);
      dialog.setOpngoError(error);
      dialog.show();
    }
  }
}
