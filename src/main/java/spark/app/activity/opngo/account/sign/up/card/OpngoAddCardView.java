/*
 * Screen contract the activity drives. The activity reads the four inputs as strings, sets
 * per-field errors and passes null once a field validates, and controls the next and skip buttons.
 * The view reports edits and focus changes back through OpngoAddCardViewListener.
 */
package spark.app.activity.opngo.account.sign.up.card;

import android.text.SpannableStringBuilder;
import android.text.method.MovementMethod;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;

public interface OpngoAddCardView extends MvpView {

    interface OpngoAddCardViewListener extends TopBarLayoutListener {

        void onInputTextChanged();

        void onCardCodeFocusChange(boolean focused);

        void onCardNumberFocusChange(boolean focused);

        void onExpirationDateFocusChange(boolean focused);

        void onNameFocusChange(boolean focused);

        void onCardCodeHelpClick();

        void onSkipButtonClick();

        void onNextButtonClick();

        /**
         * Receives the raw expiry text; the listener may write back a reformatted value through
         * setExpirationDateInputText.
         */
        void onExpirationDateTextChanged(CharSequence s);
    }

    void setListener(OpngoAddCardViewListener listener);

    String getCardNumberInput();

    String getCardCodeInput();

    String getNameInput();

    String getExpirationDateInput();

    void setNextButtonEnabled(boolean enabled);

    void setSkipButtonVisibility(int visibility);

    void setTermsSpannableText(MovementMethod movement, SpannableStringBuilder spannableString);

    void setNameInputError(CharSequence charSequence);

    void setCardNumberInputError(CharSequence charSequence);

    void setExpirationDateInputError(CharSequence charSequence);

    void setCardCodeInputError(CharSequence charSequence);

    void setExpirationDateInputText(CharSequence s);

    /**
     * Takes a cursor position; the activity passes the new text length.
     */
    void setExpirationDateInputSelection(int length);

    void setTopBarImage(int imageShow);
}
