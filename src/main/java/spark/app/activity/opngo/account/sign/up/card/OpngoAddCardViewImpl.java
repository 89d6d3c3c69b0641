/*
 * Wraps the add-card screen layout as a passive view. It inflates the layout, binds its fields,
 * styles the code-help link, the footer and the next button, and turns each focus, text, click and
 * back event into one call on a single OpngoAddCardViewListener. The listener decides what happens
 * next. It pushes results back through the setters for field errors, expiration text and cursor,
 * next-button state and skip visibility, and it reads the trimmed field values through the
 * getters. Until setListener is called, every handler finds a null listener and drops the event.
 */
package spark.app.activity.opngo.account.sign.up.card;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;
import spark.app.views.factories.ShadowFactory;

/**
 * Also takes the top bar's callbacks: the constructor registers this object with topBarLayout, so
 * back presses arrive at onBackClick.
 */
public class OpngoAddCardViewImpl implements OpngoAddCardView, TopBarLayout.TopBarComponentCallback {

    @BindView(R.id.credit_card_add_bar)
    TopBarLayout topBarLayout;

    @BindView(R.id.credit_card_add_et_name)
    EditText etName;

    @BindView(R.id.credit_card_add_et_number)
    EditText etCardNumber;

    @BindView(R.id.credit_card_add_et_expiration)
    EditText etExpDate;

    @BindView(R.id.credit_card_add_et_code)
    EditText etCardCode;

    @BindView(R.id.credit_card_add_ti_name)
    TextInputLayout tiName;

    @BindView(R.id.credit_card_add_ti_number)
    TextInputLayout tiCardNum;

    @BindView(R.id.credit_card_add_ti_exp)
    TextInputLayout tiExpDate;

    @BindView(R.id.credit_card_add_ti_code)
    TextInputLayout tiCardCode;

    @BindView(R.id.credit_card_add_tv_skip)
    View tvSkip;

    @BindView(R.id.credit_card_add_tv_next)
    View tvNext;

    @BindView(R.id.credit_card_add_ll_code_help)
    View codeHelp;

    @BindView(R.id.credit_card_add_rl_footer)
    View footer;

    @BindView(R.id.credit_card_add_tv_terms)
    TextView tvTerms;

    /**
     * Kept as a field because the constructor uses it for the code-help background and
     * setNextButtonEnabled reuses it for the enabled state.
     */
    private ShadowFactory orangeBackgroundFactory;
    /**
     * Used only for the disabled next button; unlike the orange factory it sets no layer size.
     */
    private ShadowFactory greyBackgroundFactory;

    /**
     * The single receiver for all events; each setListener call replaces it, and it stays null
     * until the first call.
     */
    private OpngoAddCardViewListener listener;
    private View rootView;

    /**
     * One handler serves all four inputs, so the listener learns only that some field changed, not
     * which one, and must re-read the getters.
     */
    @OnTextChanged(value = {
            R.id.credit_card_add_et_name,
            R.id.credit_card_add_et_number,
            R.id.credit_card_add_et_code,
            R.id.credit_card_add_et_expiration},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onInputTextChanged();
        }
    }

    /**
     * The expiration field also fires afterTextChanged above. TextWatcher calls onTextChanged
     * first, so each edit gives onExpirationDateTextChanged and then onInputTextChanged. Text set
     * through setExpirationDateInputText fires both again.
     */
    @OnTextChanged(value = R.id.credit_card_add_et_expiration,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onExpirationDateTextChanged(CharSequence text, int start, int before, int count) {
        if (listener != null) {
            listener.onExpirationDateTextChanged(text);
        }
    }

    @OnFocusChange(R.id.credit_card_add_et_name)
    public void onNameFocusChange(View v, boolean hasFocus) {
        if (listener != null) {
            listener.onNameFocusChange(hasFocus);
        }
    }

    @OnFocusChange(R.id.credit_card_add_et_number)
    public void onCardNumberFocusChange(View v, boolean hasFocus) {
        if (listener != null) {
            listener.onCardNumberFocusChange(hasFocus);
        }
    }

    @OnFocusChange(R.id.credit_card_add_et_code)
    public void onCardCodeFocusChange(View v, boolean hasFocus) {
        if (listener != null) {
            listener.onCardCodeFocusChange(hasFocus);
        }
    }

    @OnFocusChange(R.id.credit_card_add_et_expiration)
    public void onExpirationDateFocusChange(View v, boolean hasFocus) {
        if (listener != null) {
            listener.onExpirationDateFocusChange(hasFocus);
        }
    }

    @OnClick(R.id.credit_card_add_tv_skip)
    public void onSkipButtonClick() {
        if (listener != null) {
            listener.onSkipButtonClick();
        }
    }

    @OnClick(R.id.credit_card_add_ll_code_help)
    public void onCardCodeHelpClick() {
        if (listener != null) {
            listener.onCardCodeHelpClick();
        }
    }

    @Override
    public void onActionButtonClick() {
        // Not used
    }

    /**
     * Comes from TopBarLayout rather than a bound click and is forwarded under the name
     * onBackButtonClick.
     */
    @Override
    public void onBackClick() {
        if (listener != null) {
            listener.onBackButtonClick();
        }
    }

    @OnClick(R.id.credit_card_add_tv_next)
    public void onNextButtonClick() {
        if (listener != null) {
            listener.onNextButtonClick();
        }
    }

    public OpngoAddCardViewImpl(LayoutInflater inflater, ViewGroup container, Activity activity) {
        // With attachToRoot set to false, the caller is left to add rootView, which getRootView
        // hands out, to its container.
        rootView = inflater.inflate(R.layout.activity_opngo_add_card, container, false);
        // Fills every bound field and hooks the annotated handlers; it must run before the lines
        // below, which use topBarLayout, footer and codeHelp.
        ButterKnife.bind(this, activity);

        topBarLayout.setTopBarComponentCallback(this);

        // getDimension returns pixels as a float, and the int cast drops the fraction, so 8.75
        // becomes 8.
        orangeBackgroundFactory = new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_16)
                .setResBackColor(R.color.color_back_16)
                .setLayersSize(6)
                .setCornerRadius((int) activity.getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1.0F);
        greyBackgroundFactory = new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_18)
                .setResBackColor(R.color.color_back_18)
                .setCornerRadius((int) activity.getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1.0F);
        // The footer's factory is used once and not kept, since no later call restyles the footer.
        footer.setBackground(new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_6)
                .setLayersSize(5)
                .setDpPaddingUp(1.0F)
                .create(footer));
        codeHelp.setBackground(orangeBackgroundFactory.create(codeHelp));
    }

    @Override
    public void setListener(OpngoAddCardViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTopBarImage(int id) {
        topBarLayout.setBackImage(id);
    }

    @Override
    public void setTermsSpannableText(MovementMethod movementMethod, SpannableStringBuilder spannableStringBuilder) {
        // LinkMovementMethod makes clickable spans in the text react to taps, and
        // BufferType.SPANNABLE keeps those spans on the stored text.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvTerms.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        // Each call builds a fresh background from the factory. A disabled view does not deliver
        // touch clicks, so onNextButtonClick stays silent until this is called with true.
        if (enabled) {
            tvNext.setBackground(orangeBackgroundFactory.create(tvNext));
            tvNext.setEnabled(true);
        } else {
            tvNext.setBackground(greyBackgroundFactory.create(tvNext));
            tvNext.setEnabled(false);
        }
    }

    @Override
    public void setSkipButtonVisibility(int visibility) {
        // Takes a View visibility constant such as View.GONE or View.VISIBLE.
        tvSkip.setVisibility(visibility);
    }

    @Override
    public void setNameInputError(CharSequence error) {
        // Passing null clears the message shown under the field; the same holds for the other
        // three error setters.
        tiName.setError(error);
    }

    @Override
    public void setCardNumberInputError(CharSequence error) {
        tiCardNum.setError(error);
    }

    @Override
    public void setCardCodeInputError(CharSequence error) {
        tiCardCode.setError(error);
    }

    @Override
    public void setExpirationDateInputError(CharSequence error) {
        tiExpDate.setError(error);
    }

    @Override
    public void setExpirationDateInputText(CharSequence text) {
        // Setting text fires the field's watchers, so the listener is called again with this new
        // text.
        etExpDate.setText(text);
    }

    @Override
    public void setExpirationDateInputSelection(int start) {
        // The index must lie between 0 and the current text length, or EditText throws. For
        // example, after the text "12/" the end position is 3.
        etExpDate.setSelection(start);
    }

    @Override
    public String getNameInput() {
        // Surrounding spaces are dropped, so "  Ann Lee " gives "Ann Lee", and an empty or blank
        // field gives "". The other getters do the same.
        return etName.getText().toString().trim();
    }

    @Override
    public String getCardNumberInput() {
        return etCardNumber.getText().toString().trim();
    }

    @Override
    public String getCardCodeInput() {
        return etCardCode.getText().toString().trim();
    }

    @Override
    public String getExpirationDateInput() {
        return etExpDate.getText().toString().trim();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Bundle getViewState() {
        return null;
    }
}
