/*
 * Runs the password-reset screen for an Opngo account. It shows the layout and prefills the email
 * from the "Email" extra. It checks the address as the user types, and on a reset tap sends it
 * through the interactor while a loading dialog is up. The interactor answers through this
 * activity's success or error listener. Each path first removes the loader, then shows either a
 * full-screen confirmation whose button closes the screen or an error dialog.
 */
package spark.app.activity.opngo.account.password.reset;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;

import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;

import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.dialog.MessageDialog;
import spark.app.dialog.loading_indicator.SPLoadingIndicator;
import spark.app.parking.R;
import spark.app.views.errors.ErrorDialog;

import timber.log.Timber;

public class ForgotOpngoPasswordActivity extends BaseActivity implements ForgotOpngoPasswordView.ForgotOpngoPasswordViewListener,
        ForgotOpngoPasswordInteractor.OnResetPasswordErrorListener,
        ForgotOpngoPasswordInteractor.OnResetPasswordSuccessListener{

    private ForgotOpngoPasswordView forgotOpngoPasswordView;
    private ForgotOpngoPasswordInteractor forgotOpngoPasswordInteractor;
    /**
     * Stays null when the intent has no extras; TextUtils.isEmpty treats null as empty, so no
     * prefill happens then.
     */
    private String email;
    /**
     * Non-null only while a loader is up; showLoader and hideLoader use it so a second dialog is
     * never stacked.
     */
    private SPLoadingIndicator dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the view impl is built, because that impl binds its fields to this
        // activity's content rather than to the layout it inflates itself.
        setContentView(R.layout.activity_forgot_opngo_password);

        forgotOpngoPasswordView = new ForgotOpngoPasswordViewImpl(LayoutInflater.from(this), null, this);

        // The listener is set before the email is prefilled so the text change from setEmailInput
        // reaches onInputMailChanged and the button style matches the prefilled address.
        forgotOpngoPasswordView.setListener(this);
        forgotOpngoPasswordInteractor = new ForgotOpngoPasswordInteractorImpl();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            email = extras.getString("Email", "");
        }
        if (!TextUtils.isEmpty(email)) {
            forgotOpngoPasswordView.setEmailInput(email);
        }
    }


    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_FORGOT_PASSWORD;
    }

    @Override
    public void onActionButtonClick() {

    }


    /**
     * Returns true only for a non-empty address matching Patterns.EMAIL_ADDRESS. showErrors
     * decides whether a failing address marks the field, while a valid one clears any error in
     * both modes. For example "name" with showErrors false returns false and leaves an earlier
     * error as it was.
     */
    private boolean checkEmail(boolean showErrors) {
        String email = forgotOpngoPasswordView.getEmailInput();
        if (TextUtils.isEmpty(email)) {
            if (showErrors) {
                forgotOpngoPasswordView.setEmailInputError(getString(R.string.registration__required_field));
            }
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (showErrors) {
                forgotOpngoPasswordView.setEmailInputError(getString(R.string.registration__invalid_email_error));
            }
            return false;
        } else {
            forgotOpngoPasswordView.setEmailInputError(null);
            return true;
        }
    }

    @Override
    public void onInputMailChanged() {
        // Checked silently on each edit so a half-typed address is not flagged; only the button
        // style follows the result.
        forgotOpngoPasswordView.setResetButtonEnabled(checkEmail(false));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onResetClick() {
        // Validation is repeated here with errors shown, since the button style does not block
        // taps on an invalid address.
        if (!checkEmail(true)) {
            return;
        }
        dismissKeyboard();
        showLoader();
        String email = forgotOpngoPasswordView.getEmailInput();
        Timber.e("click: forgot_ll_reset");
        forgotOpngoPasswordInteractor.resetPassword(email, this, this);
    }

    @Override
    public void showLoader() {
        // Keeps a second tap during a running request from opening another dialog.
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

        // Cleared so the next showLoader builds a fresh dialog.
        dialog = null;
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loader still showing when the screen closes mid-request, before its window
        // goes away.
        hideLoader();
        super.onDestroy();
    }



    @Override
    public void onResetPasswordSuccess() {
        // The loader is removed and the event logged even if the activity is already destroyed;
        // only the dialog, which needs a live window, is skipped.
        hideLoader();
        lytics.logEvent("OPNGO_FORGOT_PASS");
        if (isDestroyed()) {
            return;
        }
        MessageDialog dialog = new MessageDialog(this)
                .setPositiveButtonListener(this::finish)
                .setFullScreen(true)
                .setTitleText(getString(R.string.alert__reset_password_title))
                .setMsgText(getString(R.string.alert__reset_password_subtitle))
                .hideNegativeBtn(true)
                .setPositiveBackLayers(1)
                .setMsgTextColor(R.color.color_text_6)
                .setPositiveColor(R.color.color_back_16)
                .setPositiveText(getString(R.string.alert__reset_password_first_act_btn));
        // Not cancelable, so the screen is left only through the positive button, which finishes
        // the activity.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResetPasswordError(SparkError e) {
        hideLoader();
        if (isDestroyed()) {
            return;
        }

        ErrorDialog errorDialog = new ErrorDialog(this, null);
        // Plain failure messages also arrive here as a SparkError built by the interactor, so one
        // dialog covers both cases.
        errorDialog.fromSparkError(e);
        errorDialog.show();
    }
}
