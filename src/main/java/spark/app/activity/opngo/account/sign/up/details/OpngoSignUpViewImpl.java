/*
 * Implements the sign-up view with ButterKnife bindings. Focus, text-change and click events are
 * forwarded to the listener, and the setters write values, errors and enabled state into the bound
 * widgets. Each forwarding method checks the listener for null, so events that arrive before
 * setListener are dropped. The constructor needs the activity's content view already set, because
 * the bindings are resolved against the activity. It also builds the two rounded backgrounds that
 * setNextButtonEnabled switches between.
 */
package spark.app.activity.opngo.account.sign.up.details;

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

public class OpngoSignUpViewImpl implements OpngoSignUpView, TopBarLayout.TopBarComponentCallback {
    private View rootView;
    @BindView(R.id.signup_bar) TopBarLayout topBarLayout;

    // input fields
    @BindView(R.id.signup_et_name) EditText etName;
    @BindView(R.id.signup_et_surname) EditText etSurname;
    @BindView(R.id.signup_et_email) EditText etMail;
    @BindView(R.id.signup_et_password) EditText etPassword;
    @BindView(R.id.signup_et_phone) EditText etPhone;

    @BindView(R.id.signup_ti_name) TextInputLayout tiName;
    @BindView(R.id.signup_ti_surname) TextInputLayout tiSurname;
    @BindView(R.id.signup_ti_email) TextInputLayout tiEmail;
    @BindView(R.id.signup_ti_pass) TextInputLayout tiPass;
    @BindView(R.id.signup_ti_phone) TextInputLayout tiPhone;

    @BindView(R.id.signup_tv_terms) TextView tvTerms;

    // shadow next button
    @BindView(R.id.signup_ll_next) View next;
    /**
     * The clickable inner button. Its outer container, next, only carries the fixed shadow
     * background.
     */
    @BindView(R.id.signup_ll_next_btn) View nextBtn;
    private OpngoSignUpViewListener listener;
    /**
     * Both factories are built once in the constructor and reused on every enable toggle.
     */
    private ShadowFactory orangeBackgroundFactory, greyBackgroundFactory;

    /**
     * Each focus handler forwards only the focus state; the activity reads the field value itself.
     * The four handlers below do the same.
     */
    @OnFocusChange(R.id.signup_et_name)
    public void onNameFocusChange( View v, boolean hasFocus ) {
        if (listener != null) {
            listener.onNameFocusChange(hasFocus);
        }
    }

    @OnFocusChange(R.id.signup_et_surname)
    public void onSurnameFocusChange( View v, boolean hasFocus ) {
        if (listener != null) {
            listener.onSurnameFocusChange(hasFocus);
        }
    }

    @OnFocusChange(R.id.signup_et_email)
    public void onEmailFocusChange( View v, boolean hasFocus ) {
        if (listener != null) {
            listener.onEmailFocusChange(hasFocus);
        }
    }

    @OnFocusChange(R.id.signup_et_password)
    public void onPasswordFocusChange( View v, boolean hasFocus ) {
        if (listener != null) {
            listener.onPasswordFocusChange(hasFocus);
        }
    }

    @OnFocusChange(R.id.signup_et_phone)
    public void onPhoneFocusChange( View v, boolean hasFocus ) {
        if (listener != null) {
            listener.onPhoneFocusChange(hasFocus);
        }
    }

    /**
     * One watcher covers all five fields and fires after every change, including programmatic
     * setText, which is how prefilled values reach the activity's check.
     */
    @OnTextChanged(
            value = {R.id.signup_et_name, R.id.signup_et_surname, R.id.signup_et_email, R.id.signup_et_password, R.id.signup_et_phone},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged( Editable editable ) {
        if (listener != null) {
            listener.onInputTextChanged();
        }
    }

    /**
     * Only taps on the inner button are forwarded, and they are ignored while
     * setNextButtonEnabled(false) has disabled it.
     */
    @OnClick(R.id.signup_ll_next_btn)
    public void onNextClick() {
        if (listener != null) {
            listener.onNextClick();
        }
    }

    public OpngoSignUpViewImpl(LayoutInflater inflater, ViewGroup parent, Activity activity) {
        // With a null parent, the inflated layout is not attached to anything. It serves only as
        // the value of getRootView.
        rootView = inflater.inflate(R.layout.activity_opngo_sign_up, parent, false);
        // Binding against the activity makes every field point at the activity's own views, not at
        // rootView.
        ButterKnife.bind(this, activity);
        // Top bar back clicks arrive in onBackClick.
        topBarLayout.setTopBarComponentCallback(this);

        // Grey is the disabled look and orange the enabled one. Both use corner radius 150 and 1
        // dp padding.
        greyBackgroundFactory = new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_18).setResBackColor(R.color.color_back_18).setCornerRadius(150).setDpPadding(1.f);
        orangeBackgroundFactory = new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_16).setResBackColor(R.color.color_back_16).setCornerRadius(150).setDpPadding(1.f);
        // The shadow on the outer container is set once here and never changes.
        next.setBackground(new ShadowFactory(activity).setResShadowColor(R.color.color_back_6).setLayersSize(5).setDpPaddingUp(1.f).create(next));
    }

    @Override
    public void setListener( OpngoSignUpViewListener listener ) {
        this.listener = listener;
    }

    @Override
    public String getNameInput() {
        // The getters return trimmed text, so validation and registration never see leading or
        // trailing spaces.
        return etName.getText().toString().trim();
    }

    @Override
    public String getSurnameInput() {
        return etSurname.getText().toString().trim();
    }

    @Override
    public String getEmailInput() {
        return etMail.getText().toString().trim();
    }

    @Override
    public String getPasswordInput() {
        // The password is trimmed too, so surrounding spaces typed in it are dropped before it is
        // checked and sent.
        return etPassword.getText().toString().trim();
    }

    @Override
    public String getPhoneInput() {
        return etPhone.getText().toString().trim();
    }

    @Override
    public void setFirstNameInput( CharSequence text ) {
        // May receive null from a missing query parameter; the field then shows empty text.
        etName.setText(text);
    }

    @Override
    public void setLastNameInput( CharSequence text ) {
        etSurname.setText(text);
    }

    @Override
    public void setEmailInput( CharSequence text ) {
        etMail.setText(text);
    }

    @Override
    public void setPhoneInput( CharSequence text ) {
        etPhone.setText(text);
    }

    @Override
    public void setNameInputError( CharSequence text ) {
        // A null argument removes the error shown under the field.
        tiName.setError(text);
    }

    @Override
    public void setSurnameInputError( CharSequence text ) {
        tiSurname.setError(text);
    }

    @Override
    public void setEmailInputError( CharSequence text ) {
        tiEmail.setError(text);
    }

    @Override
    public void setPasswordInputError( CharSequence text ) {
        tiPass.setError(text);
    }

    @Override
    public void setPhoneInputError( CharSequence text ) {
        tiPhone.setError(text);
    }

    @Override
    public void setEmailInputEnabled( boolean isEnabled ) {
        // A disabled email field is also shown in grey text, so a locked prefilled email looks
        // different from an editable one.
        etMail.setTextColor(etMail.getResources().getColor(isEnabled ? R.color.black : R.color.grey));
        etMail.setEnabled(isEnabled);
    }

    @Override
    public void setNextButtonEnabled( boolean isEnabled ) {
        // Each call creates a new background drawable from the matching factory.
        if (isEnabled) {
            nextBtn.setEnabled(true);
            nextBtn.setBackground(orangeBackgroundFactory.create(nextBtn));
        } else {
            nextBtn.setEnabled(false);
            nextBtn.setBackground(greyBackgroundFactory.create(nextBtn));
        }
    }

    @Override
    public void setTermsSpannableText( MovementMethod movementMethod, SpannableStringBuilder spannableStringBuilder ) {
        // LinkMovementMethod is needed for the clickable terms span to respond to taps.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvTerms.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public View getRootView() {
        // This is the separately inflated layout, not the activity's views that the fields above
        // are bound to.
        return rootView;
    }

    @Override
    public void onBackClick() {
        if (listener != null) {
            listener.onBackButtonClick();
        }
    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public Bundle getViewState() {
        // No view state is saved; callers get null.
        return null;
    }
}
