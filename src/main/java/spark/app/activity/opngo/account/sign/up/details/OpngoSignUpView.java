/*
 * Declares what the sign-up activity can read from and write to its screen: trimmed input values,
 * prefilled text, per-field error messages, the enabled state of the email field and the next
 * button, and the terms text. It also declares the listener the screen calls for focus changes,
 * text changes, back clicks and next clicks.
 */
package spark.app.activity.opngo.account.sign.up.details;

import android.text.SpannableStringBuilder;
import android.text.method.MovementMethod;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;

public interface OpngoSignUpView extends MvpView {
    /**
     * Events reach the activity only after a listener is set.
     */
    void setListener(OpngoSignUpViewListener listener);

    String getNameInput();

    String getSurnameInput();

    String getEmailInput();

    String getPasswordInput();

    String getPhoneInput();


    void setFirstNameInput( CharSequence text );

    void setLastNameInput( CharSequence text );

    void setEmailInput( CharSequence text );

    void setPhoneInput( CharSequence text );

    /**
     * Passing null clears the field's error. The other error setters behave the same way.
     */
    void setNameInputError( CharSequence errorMessage );

    void setSurnameInputError( CharSequence errorMessage );

    void setEmailInputError( CharSequence errorMessage );

    void setPasswordInputError( CharSequence errorMessage );

    void setPhoneInputError( CharSequence errorMessage );

    void setEmailInputEnabled(boolean enabled);

    void setNextButtonEnabled( boolean isEnabled );

    void setTermsSpannableText( MovementMethod movementMethod, SpannableStringBuilder spannableStringBuilder );

    /**
     * Extends the top bar listener, so back clicks from the top bar reach the same listener as the
     * field events.
     */
    interface OpngoSignUpViewListener extends TopBarLayoutListener {
        @Override
        void onBackButtonClick();

        void onNameFocusChange( boolean hasFocus );

        void onSurnameFocusChange( boolean hasFocus );

        void onEmailFocusChange( boolean hasFocus );

        void onPasswordFocusChange( boolean hasFocus );

        void onPhoneFocusChange( boolean hasFocus );

        void onInputTextChanged();

        void onNextClick();
    }
}
