package spark.app.activity.opngo.account.sign.in;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;

/**
 * Passive sign-in view: it reports focus, text and click events to the listener and does no
 * validation itself.
 */
public interface OpngoSignInView extends MvpView {
    void setListener(OpngoSignInViewListener listener);

    /**
     * Returns the text trimmed.
     */
    String getEmailInput();

    String getPasswordInput();

    void setEmailInput(CharSequence text);

    /**
     * Passing null clears the error shown under the field.
     */
    void setEmailInputError(CharSequence errorMessage);

    void setPasswordInputError(CharSequence errorMessage);

    void setSignInButtonEnabled(boolean isEnabled);

    interface OpngoSignInViewListener extends TopBarLayoutListener {
        void onEmailFocusChange(boolean hasFocus);

        void onPasswordFocusChange(boolean hasFocus);

        void onInputTextChanged();

        void onSignInClick();

        void onForgotPasswordClick();

        void onNewAccountClick();
    }
}
