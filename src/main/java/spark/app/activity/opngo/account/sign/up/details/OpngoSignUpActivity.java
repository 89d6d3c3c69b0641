/*
 * Runs the sign-up screen: it creates a view object bound to the layout set here, listens to its
 * field and button events, and passes the collected details to an interactor that registers the
 * account. Each field is checked when it loses focus. After every text change, all five fields are
 * rechecked to enable or disable the next button. On next, a loader is shown until the interactor
 * calls back: success closes the screen with a result code, and an error shows an error dialog.
 * When the screen is opened by a matching VIEW link, the fields are prefilled from the link's
 * query parameters.
 */
package spark.app.activity.opngo.account.sign.up.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import spark.app.activity.opngo.legal.terms.OpngoTermsOfUseActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.dialog.loading_indicator.SPLoadingIndicator;
import spark.app.misc.InputValidator;
import spark.app.parking.R;
import spark.app.views.errors.ErrorDialog;

import timber.log.Timber;

/**
 * One instance serves both roles: it is the view's listener and the callback passed to the
 * interactor.
 */
public class OpngoSignUpActivity extends BaseActivity implements OpngoSignUpView.OpngoSignUpViewListener
        , OpngoSignUpInteractor.OnAccountAuthListener {
    private OpngoSignUpView opngoSignUpView;
    private OpngoSignUpInteractor opngoSignUpInteractor;
    /**
     * Shared by the focus checks, checkInput and the success handler. Each getter returns a string
     * resource id, or -1 when the value has no error.
     */
    private InputValidator inputValidator = new InputValidator();
    /**
     * The loading dialog currently shown, or null when there is none.
     */
    private SPLoadingIndicator dialog;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view object is created, because that object binds its
        // fields against this activity's views.
        setContentView(R.layout.activity_opngo_sign_up);
        opngoSignUpView = new OpngoSignUpViewImpl(LayoutInflater.from(this), null, this);
        // The listener is set before the prefill below, so the text-change callbacks caused by
        // prefilling reach this activity.
        opngoSignUpView.setListener(this);
        opngoSignUpInteractor = new OpngoSignUpInteractorImpl(getApplication());
        String text = getResources().getString(R.string.polly_etms_of_use_agree_text);
        String subText = getResources().getString(R.string.polly_terms_of_use_text);
        // indexOf returns -1 when the terms phrase is not inside the agree text. In that case the
        // terms text view keeps what the layout gave it, with no link and no color.
        int start = text.indexOf(subText);
        if (start != -1) {
            // For example, if the phrase starts at index 8 and is 12 characters long, end is 20
            // and both spans cover indexes 8 to 19.
            int end = start + subText.length();
            int color = ContextCompat.getColor(this, R.color.color_text_16);
            SpannableStringBuilder termsAndConditionsSpannable = new SpannableStringBuilder(text);
            termsAndConditionsSpannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping the phrase opens the terms-of-use screen on top of this one.
                    Intent termsIntent = new Intent(OpngoSignUpActivity.this, OpngoTermsOfUseActivity.class);
                    startActivity(termsIntent);

                }

                @Override
                public void updateDrawState( TextPaint ds ) {
                    super.updateDrawState(ds);
                    // Keeps the link without an underline. The visible color comes from the
                    // separate ForegroundColorSpan set on the same range.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsAndConditionsSpannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            opngoSignUpView.setTermsSpannableText(LinkMovementMethod.getInstance(), termsAndConditionsSpannable);
        }

        // The button starts disabled. Prefilled text triggers onInputTextChanged, which rechecks
        // the fields and can enable the button again.
        opngoSignUpView.setNextButtonEnabled(false);
        handleExternalParameters();
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_SIGN_UP;
    }

    // Handle external parameters: when registration comes from a third party, their data is prefilled
    private void handleExternalParameters() {
        Uri data = getIntent().getData();

        // Prefill happens only for a VIEW intent whose hierarchical URI has host booking, a path
        // starting with /3rd and a provider query parameter. Otherwise the fields stay empty.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) &&
                (data != null && data.isHierarchical() && "booking".equals(data.getHost()) && data.getPath() != null && data.getPath().startsWith("/3rd") && data.getQueryParameter("provider") != null)) {
            // Prefill first name, last name, email and phone, and disable the email input:
            opngoSignUpView.setFirstNameInput(data.getQueryParameter("firstName"));
            // getQueryParameter returns null for a missing parameter. Each field is still set, so
            // a missing value leaves that field empty.
            opngoSignUpView.setLastNameInput(data.getQueryParameter("lastName"));
            opngoSignUpView.setEmailInput(data.getQueryParameter("mail"));
            // The email field is locked only when the link supplies an email. Without one, the
            // user can still type it.
            if (data.getQueryParameter("mail") != null) {
                opngoSignUpView.setEmailInputEnabled(false);
            }
            opngoSignUpView.setPhoneInput(data.getQueryParameter("phoneNumber"));
        }
    }


    /**
     * checks for errors in input fields
     *
     * @return false if error was found
     */
    private boolean checkInput() {
        // The && chain stops at the first field with an error. Unlike the focus handlers, it shows
        // no message; it only returns the boolean.
        return inputValidator.getFirstNameErrorStringResource(opngoSignUpView.getNameInput()) == -1
                && inputValidator.getLastNameErrorStringResource(opngoSignUpView.getSurnameInput()) == -1
                && inputValidator.getEmailErrorStringResource(opngoSignUpView.getEmailInput()) == -1
                && inputValidator.getPhoneErrorStringResource(opngoSignUpView.getPhoneInput()) == -1
                && inputValidator.getPasswordErrorStringResource(opngoSignUpView.getPasswordInput()) == -1;
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    /**
     * On gaining focus the field's error is cleared. On losing focus the value is validated, and
     * the message for the returned resource is shown, or cleared when the result is -1. The four
     * handlers below follow the same pattern.
     */
    @Override
    public void onNameFocusChange( boolean hasFocus ) {
        if (hasFocus) { // remove error when start changing value
            opngoSignUpView.setNameInputError(null);
        } else {
            int errorRes = inputValidator.getFirstNameErrorStringResource(opngoSignUpView.getNameInput());
            opngoSignUpView.setNameInputError(errorRes != -1 ? getString(errorRes) : null);
        }
    }

    @Override
    public void onSurnameFocusChange( boolean hasFocus ) {
        if (hasFocus) { // remove error when start changing value
            opngoSignUpView.setSurnameInputError(null);
        } else {
            int errorRes = inputValidator.getLastNameErrorStringResource(opngoSignUpView.getSurnameInput());
            opngoSignUpView.setSurnameInputError(errorRes != -1 ? getString(errorRes) : null);
        }
    }

    @Override
    public void onEmailFocusChange( boolean hasFocus ) {
        if (hasFocus) { // remove error when start changing value
            opngoSignUpView.setEmailInputError(null);
        } else {
            int errorRes = inputValidator.getEmailErrorStringResource(opngoSignUpView.getEmailInput());
            opngoSignUpView.setEmailInputError(errorRes != -1 ? getString(errorRes) : null);
        }
    }

    @Override
    public void onPasswordFocusChange( boolean hasFocus ) {
        if (hasFocus) { // remove error when start changing value
            opngoSignUpView.setPasswordInputError(null);
        } else {
            int errorRes = inputValidator.getPasswordErrorStringResource(opngoSignUpView.getPasswordInput());
            opngoSignUpView.setPasswordInputError(errorRes != -1 ? getString(errorRes) : null);
        }
    }

    @Override
    public void onPhoneFocusChange( boolean hasFocus ) {
        if (hasFocus) { // remove error when start changing value
            opngoSignUpView.setPhoneInputError(null);
        } else {
            int errorRes = inputValidator.getPhoneErrorStringResource(opngoSignUpView.getPhoneInput());
            opngoSignUpView.setPhoneInputError(errorRes != -1 ? getString(errorRes) : null);
        }
    }

    @Override
    public void onInputTextChanged() {
        // Called after every change in any of the five fields, including changes made by setText,
        // so the button state always reflects all the current values.
        opngoSignUpView.setNextButtonEnabled(checkInput());
    }

    @Override
    public void onNextClick() {
        Timber.e("onClick: next");
        // The full check runs again here, so a click while any field is invalid does nothing.
        if (!checkInput()) {
            return;
        }
        dismissKeyboard();

        String email = opngoSignUpView.getEmailInput();
        String firstName = opngoSignUpView.getNameInput();
        String lastName = opngoSignUpView.getSurnameInput();
        String password = opngoSignUpView.getPasswordInput();
        String phone = opngoSignUpView.getPhoneInput();

        // Show the loading indicator while registering
        showLoader();

        // The callbacks run later and may arrive after the screen is finishing, which both
        // handlers check.
        opngoSignUpInteractor.registerToOpngo(email, password, firstName, lastName, phone, this);
    }

    @Override
    public void showLoader() {
        // A dialog is created only when none exists, so repeated calls show a single dialog.
        if (dialog == null) {
            dialog = new SPLoadingIndicator(this);
            dialog.show();
        }
    }

    @Override
    public void hideLoader() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Reset even if the dialog was not showing, so the next showLoader creates a fresh one.
        dialog = null;
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open loader before the activity is torn down.
        hideLoader();
        super.onDestroy();
    }

    @Override
    public void onAccountAuthSuccess() {
        hideLoader();
        // The event is logged before the finishing check, so it is recorded even when the screen
        // has already closed.
        lytics.logEvent("OPNGO_REGISTER", "REGISTER_SOURCE", "SIGN_UP");
        // The callback can arrive after the screen was closed or destroyed. In that case no result
        // is set and no dialog is shown.
        if (!isFinishing() && !isDestroyed()) {
            // RESULT_OK is set when the validator accepts the intent's data and action. Otherwise
            // result code 2 is set, and the screen closes in both cases.
            if (inputValidator.areExternalBookingParametersValid(getIntent().getData()
                    , getIntent().getAction())) {
                setResult(RESULT_OK);
            } else {
                setResult(2);
            }
            finish();
        }
    }

    @Override
    public void onAccountAuthError( String error ) {
        // The loader is hidden before the finishing check, so the dialog reference is cleared even
        // when no error dialog can be shown.
        hideLoader();
        if (!isFinishing() && !isDestroyed()) {
            ErrorDialog errorDialog = new ErrorDialog(this, null);
            errorDialog.setOpngoError(error);
            errorDialog.show();
        }
    }

    @Override
    public void onActionButtonClick() {

    }
}
