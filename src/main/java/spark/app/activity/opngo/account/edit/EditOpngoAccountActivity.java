/*
 * Edits the cached account user's name, surname and phone, validating each field and sending the
 * changes through the interactor. onCreate wires the view and interactor and picks the mode from
 * the intent extra. Only the late-first-add mode is kept; every other value acts as edit, and the
 * two modes differ in title, visible fields and whether the screen closes on success. onResume
 * refills the fields from the cached user. The next action validates the input, may detach the old
 * phone, and shows a loader. It then waits for onStoreUserSuccess or onStoreUserError, either of
 * which hides the loader.
 */
package spark.app.activity.opngo.account.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;

import com.spark.network.models.opngo.OpngoUser;

import spark.app.activity.opngo.account.OpngoAddType;
import spark.app.activity.opngo.account.password.reset.ForgotOpngoPasswordActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.dialog.loading_indicator.SPLoadingIndicator;
import spark.app.parking.R;
import spark.app.views.errors.ErrorDialog;

public class EditOpngoAccountActivity extends BaseActivity implements EditOpngoAccountView.EditOpngoAccountViewListener,
        EditOpngoAccountInteractor.OnStoreUserListener {

    private EditOpngoAccountInteractor editOpngoAccountInteractor;
    private EditOpngoAccountView editOpngoAccountView;
    private SPLoadingIndicator dialog;
    /**
     * Stays 0 when the intent has no extras, which the code treats the same as TYPE_EDIT.
     */
    private int type;

    public static final String EXTRA_ADD_TYPE = "OpngoAddType";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_opngo_account);

        editOpngoAccountView = new EditOpngoAccountViewImpl(LayoutInflater.from(this), null, this);
        editOpngoAccountView.setListener(this);
        editOpngoAccountInteractor = new EditOpngoAccountInteractorImpl(getApplication());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt gives 0 for a missing key, which falls to the default branch.
            int extraType = extras.getInt(EXTRA_ADD_TYPE);

            // TYPE_FIRST_ADD and TYPE_ADD also end up as TYPE_EDIT.
            switch (extraType) {
                case OpngoAddType.TYPE_LATE_FIRST_ADD:
                    type = OpngoAddType.TYPE_LATE_FIRST_ADD;
                    break;
                default:
                    type = OpngoAddType.TYPE_EDIT;
                    break;
            }
        }

        if (type != OpngoAddType.TYPE_LATE_FIRST_ADD) {
            editOpngoAccountView.setCompleteRegistrationLayoutVisibility(View.GONE);

            editOpngoAccountView.setTopBarTitle(getString(R.string.registration__opngo_edit_header));
        } else {
            // The email can't be edited in this mode; the cached email is shown as prompt text
            // instead. checkEmail still runs on the hidden input.
            editOpngoAccountView.setEmailInputVisibility(View.GONE);
            editOpngoAccountView.setForgotPasswordTextVisibility(View.GONE);
            editOpngoAccountView.setPromptEmailText(OpngoUser.getInstance().getContactEmail());

            editOpngoAccountView.setTopBarTitle(getString(R.string.navigation_item_title__account_mandatory_update));
        }

    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_EDIT_ACCOUNT;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so text typed before leaving, for example to go to the
        // forgot-password screen, is replaced by the cached values.
        OpngoUser opngoUser = OpngoUser.getInstance();

        editOpngoAccountView.setNameText(opngoUser.getName());
        editOpngoAccountView.setSurnameText(opngoUser.getSurname());
        editOpngoAccountView.setPhoneText(opngoUser.getContactPhone());
        editOpngoAccountView.setEmailText(opngoUser.getContactEmail());

    }

    @Override
    public void onNextClick() {
        sendEditRequest();
    }

    public void sendEditRequest() {
        dismissKeyboard();

        // Invalid input stops here silently, with no error text, since checkInput passes false.
        if (!checkInput()) {
            return;
        }
        
        OpngoUser opngoUser = OpngoUser.getInstance();

        String newPhoneNumber = editOpngoAccountView.getPhoneText();
        String oldPhoneNumber = opngoUser.getContactPhone();
        // checkInput has passed, so the new number is non-empty; an old number of null counts as
        // changed.
        boolean isPhoneChanged = !newPhoneNumber.equals(oldPhoneNumber);

        if (isPhoneChanged) {
            // Sent before the update request, without waiting and with empty callbacks; its
            // outcome never reaches this screen.
            editOpngoAccountInteractor.removePhoneNumber(opngoUser.getContactEmail(), opngoUser.getPassword(), oldPhoneNumber);
        }

        showLoader();
        // Email and password always come from the cached user, and the password is sent twice, the
        // second time as confirmation. The email field's text is not sent.
        editOpngoAccountInteractor.updateUser(opngoUser.getContactEmail(), opngoUser.getPassword(),
                editOpngoAccountView.getNameText(), editOpngoAccountView.getSurnameText(), editOpngoAccountView.getPhoneText(),
                opngoUser.getPassword(), this);

    }

    // Stops at the first failing check, so later fields keep their state.
    private boolean checkInput() {
        // Passes false, so no message is shown, but each check that passes clears its own field's
        // error.
        return checkName(false) && checkSurname(false) && checkEmail(false) && checkPhone(false);
    }

    private boolean checkPhone(boolean isNeedError) {
        String phone = editOpngoAccountView.getPhoneText();

        if (TextUtils.isEmpty(phone)) {
            if (isNeedError) {
                editOpngoAccountView.setPhoneInputError(getString(R.string.registration__required_field));
            }
            return false;
        }


        if (!Patterns.PHONE.matcher(phone).matches()) {
            if (isNeedError) {
                editOpngoAccountView.setPhoneInputError(getString(R.string.registration__invalid_phone_number));
            }
            return false;
        }

        editOpngoAccountView.setPhoneInputError(null);

        return true;
    }

    private boolean checkEmail(boolean isNeedError) {
        String email = editOpngoAccountView.getEmailInput();

        if (TextUtils.isEmpty(email)) {
            if (isNeedError) {
                editOpngoAccountView.setEmailInputError(getString(R.string.registration__required_field));
            }
            return false;
        }


        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (isNeedError) {
                editOpngoAccountView.setEmailInputError(getString(R.string.registration__invalid_email_error));
            }
            return false;
        }

        editOpngoAccountView.setEmailInputError(null);

        return true;

    }

    private boolean checkName(boolean isNeedError) {
        String name = editOpngoAccountView.getNameText();

        if (TextUtils.isEmpty(name)) {
            if (isNeedError) {
                editOpngoAccountView.setNameInputError(getString(R.string.registration__required_field));
            }
            return false;
        }

        // A one-letter name fails with the same required-field message as an empty one.
        if (name.length() < 2) {
            if (isNeedError) {
                editOpngoAccountView.setNameInputError(getString(R.string.registration__required_field));
            }
            return false;
        }

        editOpngoAccountView.setNameInputError(null);

        return true;
    }

    private boolean checkSurname(boolean isNeedError) {
        String surname = editOpngoAccountView.getSurnameText();

        if (TextUtils.isEmpty(surname)) {
            if (isNeedError) {
                editOpngoAccountView.setSurnameInputError(getString(R.string.registration__required_field));
            }
            return false;
        }


        if (surname.length() < 2) {
            if (isNeedError) {
                editOpngoAccountView.setSurnameInputError(getString(R.string.registration__required_field));
            }
            return false;
        }

        editOpngoAccountView.setSurnameInputError(null);

        return true;
    }

    @Override
    public void onBackButtonClick() {
        dismissKeyboard();

        onBackPressed();
    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public void onForgotPasswordClick() {
        Intent forgot = new Intent(this, ForgotOpngoPasswordActivity.class);
        // The typed email goes under the key "Email". In late-first-add mode both the input and
        // this link are hidden.
        forgot.putExtra("Email", editOpngoAccountView.getEmailInput());
        startActivity(forgot);
    }

    @Override
    public void onInputTextChanged() {
        // Every change reruns all checks silently, so the next action stays enabled only while all
        // four fields pass.
        editOpngoAccountView.setNextTextViewEnabled(checkInput());
    }

    @Override
    public void onNameFocusChange(boolean hasFocus) {
        // Focusing a field hides its error. Leaving the field shows its first failing message, or
        // clears the error when the value is valid.
        if (hasFocus) {
            editOpngoAccountView.setNameInputError(null);
        } else {
            checkName(true);
        }
    }

    @Override
    public void onSurnameFocusChange(boolean hasFocus) {
        if (hasFocus) {
            editOpngoAccountView.setSurnameInputError(null);
        } else {
            checkSurname(true);
        }
    }

    @Override
    public void onPhoneFocusChange(boolean hasFocus) {
        if (hasFocus) {
            editOpngoAccountView.setPhoneInputError(null);
        } else {
            checkPhone(true);
        }
    }

    @Override
    public void showLoader() {
        // A non-null dialog means one is already shown, so repeated calls don't stack loaders.
        if (dialog == null) {
            dialog = new SPLoadingIndicator(this);
            dialog.show();
        }
    }

    @Override
    public void hideLoader() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so the next showLoader builds a fresh dialog.
        dialog = null;
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loader before the activity goes, since the request may still be pending.
        hideLoader();
        super.onDestroy();
    }

    @Override
    public void onStoreUserSuccess() {
        hideLoader();
        // In late-first-add mode the screen stays open after saving.
        if (type != OpngoAddType.TYPE_LATE_FIRST_ADD) {
            finish();
        }
    }

    @Override
    public void onStoreUserError(String message) {
        hideLoader();
        // The reply can arrive after the activity is destroyed, and a dialog can no longer be
        // shown for it then.
        if (isDestroyed()) {
            return;
        }
        ErrorDialog errorDialog = new ErrorDialog(this, null);
        errorDialog.setOpngoError(message);
        errorDialog.show();
    }
}
