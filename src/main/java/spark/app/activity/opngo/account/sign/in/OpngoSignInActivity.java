package spark.app.activity.opngo.account.sign.in;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import spark.app.activity.opngo.account.password.reset.ForgotOpngoPasswordActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.dialog.loading_indicator.SPLoadingIndicator;
import spark.app.misc.InputValidator;
import spark.app.parking.R;
import spark.app.views.errors.ErrorDialog;

import timber.log.Timber;

/**
 * Sign-in screen: email and password of an existing account. It finishes with RESULT_OK once the
 * account is checked and stored, or with RESULT_NEW_ACCOUNT when the user asks to create an
 * account instead; back leaves it cancelled.
 */
public class OpngoSignInActivity extends BaseActivity implements OpngoSignInView.OpngoSignInViewListener,
        OpngoSignInInteractor.OnSignInListener {
    /**
     * The result that asks the caller to start sign-up instead.
     */
    public static final int RESULT_NEW_ACCOUNT = 1;

    private OpngoSignInView opngoSignInView;
    private OpngoSignInInteractor opngoSignInInteractor;
    private InputValidator inputValidator = new InputValidator();
    private SPLoadingIndicator dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opngo_sign_in);
        // setContentView must run first: the view binds its fields by looking them up in this
        // activity's layout.
        opngoSignInView = new OpngoSignInViewImpl(LayoutInflater.from(this), null, this);
        opngoSignInView.setListener(this);
        opngoSignInInteractor = new OpngoSignInInteractorImpl(getApplication());

        // Disabled before the prefill, which re-checks the form through onInputTextChanged.
        opngoSignInView.setSignInButtonEnabled(false);
        handleExternalParameters();
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_SIGN_IN;
    }

    /**
     * A booking link from a third party carries the user's email ("mail"); it is prefilled.
     */
    private void handleExternalParameters() {
        Uri data = getIntent().getData();
        if (inputValidator.areExternalBookingParametersValid(data, getIntent().getAction())) {
            String mail = data.getQueryParameter("mail");
            if (!TextUtils.isEmpty(mail)) {
                opngoSignInView.setEmailInput(mail);
            }
        }
    }

    /**
     * No error text is shown here; this only decides whether the form is complete.
     */
    private boolean checkInput() {
        return inputValidator.getEmailErrorStringResource(opngoSignInView.getEmailInput()) == -1
                && !TextUtils.isEmpty(opngoSignInView.getPasswordInput());
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onActionButtonClick() {

    }

    /**
     * Errors appear only when focus leaves a field, and clear when it comes back.
     */
    @Override
    public void onEmailFocusChange(boolean hasFocus) {
        if (hasFocus) {
            opngoSignInView.setEmailInputError(null);
        } else {
            int errorRes = inputValidator.getEmailErrorStringResource(opngoSignInView.getEmailInput());
            opngoSignInView.setEmailInputError(errorRes != -1 ? getString(errorRes) : null);
        }
    }

    @Override
    public void onPasswordFocusChange(boolean hasFocus) {
        if (hasFocus || !TextUtils.isEmpty(opngoSignInView.getPasswordInput())) {
            opngoSignInView.setPasswordInputError(null);
        } else {
            opngoSignInView.setPasswordInputError(getString(R.string.registration__required_field));
        }
    }

    @Override
    public void onInputTextChanged() {
        opngoSignInView.setSignInButtonEnabled(checkInput());
    }

    @Override
    public void onSignInClick() {
        Timber.e("onClick: sign in");
        // Validation is repeated here rather than relying on the button state.
        if (!checkInput()) {
            return;
        }
        dismissKeyboard();
        showLoader();
        // The result comes back through onSignInSuccess or onSignInError, each of which hides the
        // loader.
        opngoSignInInteractor.signIn(opngoSignInView.getEmailInput(), opngoSignInView.getPasswordInput(), this);
    }

    @Override
    public void onForgotPasswordClick() {
        Intent intent = new Intent(this, ForgotOpngoPasswordActivity.class);
        // The key ForgotOpngoPasswordActivity reads to prefill its field.
        intent.putExtra("Email", opngoSignInView.getEmailInput());
        startActivity(intent);
    }

    @Override
    public void onNewAccountClick() {
        setResult(RESULT_NEW_ACCOUNT);
        finish();
    }

    @Override
    public void showLoader() {
        // At most one indicator exists; repeated calls do not stack dialogs.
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
        dialog = null;
    }

    @Override
    protected void onDestroy() {
        hideLoader();
        super.onDestroy();
    }

    @Override
    public void onSignInSuccess() {
        hideLoader();
        lytics.logEvent("OPNGO_SIGN_IN");
        // The callback can arrive after the screen was closed or destroyed; then no result is set.
        if (!isFinishing() && !isDestroyed()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSignInError(String error) {
        hideLoader();
        if (!isFinishing() && !isDestroyed()) {
            ErrorDialog errorDialog = new ErrorDialog(this, null);
            errorDialog.setOpngoError(error);
            errorDialog.show();
        }
    }
}
