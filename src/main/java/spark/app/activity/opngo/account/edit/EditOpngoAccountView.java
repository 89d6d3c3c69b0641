/*
 * Passive screen surface for the account edit form. It offers setters for field text, errors,
 * visibilities and the title, getters for the typed values, and a listener that reports clicks,
 * text changes and focus changes back to the screen.
 */
package spark.app.activity.opngo.account.edit;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;

public interface EditOpngoAccountView extends MvpView {

    void setListener(EditOpngoAccountViewListener listener);

    void setNameInputError(String text);

    void setSurnameInputError(String text);

    /**
     * The activity passes null here to clear a field's error once it validates.
     */
    void setEmailInputError(String text);

    void setPhoneInputError(String text);

    void setPromptEmailText(CharSequence text);

    void setCompleteRegistrationLayoutVisibility(int visibility);

    void setCompleteEmailPromptVisibility(int visibility);

    void setEmailInputVisibility(int visibility);

    void setForgotPasswordTextVisibility(int visibility);

    void setNextTextViewEnabled(boolean enabled);

    void setNameText(CharSequence text);

    void setSurnameText(CharSequence text);

    void setPhoneText(CharSequence text);

    void setEmailText(CharSequence text);

    void setTopBarTitle(CharSequence text);

    String getNameText();

    String getSurnameText();

    String getPhoneText();

    String getEmailInput();

    /**
     * Extends the top bar callbacks, so one listener also handles back and action clicks.
     */
    public interface EditOpngoAccountViewListener extends TopBarLayoutListener {

        void onNextClick();

        void onForgotPasswordClick();

        void onInputTextChanged();

        void onNameFocusChange(boolean hasFocus);

        void onSurnameFocusChange(boolean hasFocus);

        void onPhoneFocusChange(boolean hasFocus);
    }

}
