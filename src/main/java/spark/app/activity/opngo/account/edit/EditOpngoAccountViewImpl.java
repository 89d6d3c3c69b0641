/*
 * Presents the account edit form: editable name, surname and phone inputs, a read-only email
 * field, an error slot on each input, a next button and a forgotten-password link. A presenter
 * writes the form through the setters, reads it through the trimmed getters, and receives user
 * events through the listener given to setListener. ButterKnife annotations bind the fields and
 * route clicks, focus changes and text edits to the handler methods at the end. Each handler
 * forwards to the listener only when one is set.
 */
package spark.app.activity.opngo.account.edit;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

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
 * Also serves as the top bar's callback, so its back button arrives in onBackClick.
 */
public class EditOpngoAccountViewImpl implements EditOpngoAccountView, TopBarLayout.TopBarComponentCallback  {

    private View rootView;

    @SuppressWarnings("unused")
    @BindView(R.id.activity_edit_opngo_account)
    ConstraintLayout topLayout;
    @SuppressWarnings("unused")
    @BindView(R.id.edit_profile_ll_complete)
    LinearLayout completeRegistrationLayout;
    @SuppressWarnings("unused")
    @BindView(R.id.edit_profile_tv_complete_mail)
    TextView emailPromptTextView;

    @SuppressWarnings({"WeakerAccess", "unused"})
    @BindView(R.id.edit_profile_bar)
    TopBarLayout topBarLayout;

    @SuppressWarnings("unused")
    @BindView(R.id.edit_profile_et_name)
    EditText etName;
    @SuppressWarnings("unused")
    @BindView(R.id.edit_profile_et_surname)
    EditText etSurname;
    @SuppressWarnings("unused")
    @BindView(R.id.edit_profile_et_phone)
    EditText etPhone;
    @SuppressWarnings("unused")
    @BindView(R.id.edit_profile_et_mail)
    EditText etMail;

    @SuppressWarnings("unused")
    @BindView(R.id.edit_profile_ti_name)
    TextInputLayout tiName;
    @SuppressWarnings("unused")
    @BindView(R.id.edit_profile_ti_surname)
    TextInputLayout tiSurname;
    @SuppressWarnings("unused")
    @BindView(R.id.edit_profile_ti_mail)
    TextInputLayout tiEmail;
    @SuppressWarnings("unused")
    @BindView(R.id.edit_profile_ti_phone)
    TextInputLayout tiPhone;

    @SuppressWarnings("unused")
    @BindView(R.id.edit_profile_tv_next)
    View tvNext;
    @SuppressWarnings("unused")
    @BindView(R.id.edit_profile_rl_footer)
    View footer;
    @SuppressWarnings("unused")
    @BindView(R.id.edit_profile_tv_forgot)
    View tvForgot;

    /**
     * Receives every user event; it stays null until setListener is called, and events that arrive
     * before then are dropped.
     */
    private EditOpngoAccountView.EditOpngoAccountViewListener listener;

    /**
     * The next button's two backgrounds, grey while disabled and orange while enabled;
     * setNextTextViewEnabled builds a fresh drawable from one of them on each call.
     */
    private ShadowFactory greyBackgroundFactory, orangeBackgroundFactory;

    public EditOpngoAccountViewImpl(LayoutInflater layoutInflater, ViewGroup container, Activity activity) {
        rootView = layoutInflater.inflate(R.layout.activity_edit_opngo_account, container, false);
        // Fills the annotated fields, so it must run before every following line, because each of
        // them dereferences a bound field.
        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);
        // The email is shown but cannot be edited, and the grey text marks it inactive; it has no
        // focus or text-change handler below.
        etMail.setEnabled(false);
        etMail.setTextColor(ContextCompat.getColor(activity, R.color.color_back_18));
        // The footer gets a shadow background of five layers with 1 dp of top padding.
        footer.setBackground(new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_6)
                .setLayersSize(5)
                .setDpPaddingUp(1)
                .create(footer));
        greyBackgroundFactory = new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_18)
                .setResBackColor(R.color.color_back_18)
                .setCornerRadius((int) activity.getResources().getDimension(spark.app.parking.R.dimen.spark_radius));
        // The button starts with a grey background made before setDpPadding(1) on the next line,
        // so only grey backgrounds built later by setNextTextViewEnabled(false) carry the 1 dp
        // padding.
        tvNext.setBackground(greyBackgroundFactory.create(tvNext));
        greyBackgroundFactory.setDpPadding(1);
        orangeBackgroundFactory = new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_16)
                .setResBackColor(R.color.color_back_16)
                .setLayersSize(6)
                .setCornerRadius((int) activity.getResources().getDimension(spark.app.parking.R.dimen.spark_radius))
                .setDpPadding(1);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setListener(EditOpngoAccountView.EditOpngoAccountViewListener listener) {
        this.listener = listener;
    }

    /**
     * The enabled state and the background change together, so the colour matches whether clicks
     * reach onNextClick; calling it twice with the same value still replaces the drawable.
     */
    @Override
    public void setNextTextViewEnabled(boolean isEnable) {
        if (isEnable) {
            tvNext.setEnabled(true);
            tvNext.setBackground(orangeBackgroundFactory.create(tvNext));
        } else {
            tvNext.setEnabled(false);
            tvNext.setBackground(greyBackgroundFactory.create(tvNext));
        }
    }

    @Override
    public void setNameText(CharSequence text) {
        etName.setText(text);
    }

    @Override
    public void setSurnameText(CharSequence text) {
        etSurname.setText(text);
    }

    @Override
    public void setPhoneText(CharSequence text) {
        etPhone.setText(text);
    }

    @Override
    public void setEmailText(CharSequence text) {
        etMail.setText(text);
    }

    /**
     * The TextInputLayout shows the message under its field, and passing null clears it; the three
     * setters below work the same way for their own fields.
     */
    @Override
    public void setNameInputError(String error) {
        tiName.setError(error);
    }

    @Override
    public void setSurnameInputError(String error) {
        tiSurname.setError(error);
    }

    @Override
    public void setPhoneInputError(String error) {
        tiPhone.setError(error);
    }

    @Override
    public void setEmailInputError(String error) {
        tiEmail.setError(error);
    }

    /**
     * Surrounding whitespace is trimmed, so "  Ann " comes back as "Ann" and a field holding only
     * spaces reads as empty; the other three getters do the same.
     */
    @Override
    public String getNameText() {
        return etName.getText().toString().trim();
    }

    @Override
    public String getSurnameText() {
        return etSurname.getText().toString().trim();
    }

    @Override
    public String getPhoneText() {
        return etPhone.getText().toString().trim();
    }

    @Override
    public String getEmailInput() {
        return etMail.getText().toString().trim();
    }

    /**
     * String.valueOf turns a null title into the text "null" rather than failing.
     */
    @Override
    public void setTopBarTitle(CharSequence title) {
        topBarLayout.setTitle(String.valueOf(title));
    }

    @Override
    public void setPromptEmailText(CharSequence emailPrompt) {
        emailPromptTextView.setText(emailPrompt);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; the next three setters
     * take the same kind of value.
     */
    @Override
    public void setEmailInputVisibility(int visibility) {
        tiEmail.setVisibility(visibility);
    }

    @Override
    public void setForgotPasswordTextVisibility(int visibility) {
        tvForgot.setVisibility(visibility);
    }

    @Override
    public void setCompleteRegistrationLayoutVisibility(int visibility) {
        completeRegistrationLayout.setVisibility(visibility);
    }

    @Override
    public void setCompleteEmailPromptVisibility(int visibility) {
        emailPromptTextView.setVisibility(visibility);
    }

    /**
     * Called by the top bar's back button through the callback registered in the constructor.
     */
    @Override
    public void onBackClick() {
        if (listener != null)
            listener.onBackButtonClick();
    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public Bundle getViewState() {
        return null;
    }

    @OnClick(R.id.edit_profile_tv_forgot)
    public void onForgotPasswordClick() {
        if (listener != null)
            listener.onForgotPasswordClick();
    }

    @OnClick(R.id.edit_profile_tv_next)
    public void onNextClick() {
        if (listener != null) {
            listener.onNextClick();
        }
    }

    @OnFocusChange(R.id.edit_profile_et_name)
    public void onNameFocusChange(View view, boolean focused) {
        if (listener != null)
            listener.onNameFocusChange(focused);
    }

    @OnFocusChange(R.id.edit_profile_et_surname)
    public void onSurnameFocusChange(View view, boolean focused) {
        if (listener != null)
            listener.onSurnameFocusChange(focused);
    }

    @OnFocusChange(R.id.edit_profile_et_phone)
    public void onPhoneFocusChange(View view, boolean focused) {
        if (listener != null)
            listener.onPhoneFocusChange(focused);
    }

    /**
     * One handler serves all three editable fields after every edit, and it ignores the Editable,
     * so the listener learns that some input changed but not which one; setting text through the
     * setters above also triggers it.
     */
    @OnTextChanged(value = {R.id.edit_profile_et_name, R.id.edit_profile_et_surname, R.id.edit_profile_et_phone}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        if (listener != null)
            listener.onInputTextChanged();
    }
}
