package spark.app.activity.opngo.account.sign.in;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
 * Sign-in view backed by ButterKnife bindings. It forwards every user event to the listener and
 * keeps no form state of its own.
 */
public class OpngoSignInViewImpl implements OpngoSignInView, TopBarLayout.TopBarComponentCallback {
    private View rootView;
    @BindView(R.id.signin_bar) TopBarLayout topBarLayout;

    @BindView(R.id.signin_et_email) EditText etMail;
    @BindView(R.id.signin_et_password) EditText etPassword;
    @BindView(R.id.signin_ti_email) TextInputLayout tiEmail;
    @BindView(R.id.signin_ti_pass) TextInputLayout tiPass;

    // shadow sign-in button
    @BindView(R.id.signin_ll_next) View next;
    @BindView(R.id.signin_ll_next_btn) View nextBtn;
    private OpngoSignInViewListener listener;
    private ShadowFactory orangeBackgroundFactory, greyBackgroundFactory;

    /**
     * Events that arrive before setListener are dropped.
     */
    @OnFocusChange(R.id.signin_et_email)
    public void onEmailFocusChange(View v, boolean hasFocus) {
        if (listener != null) {
            listener.onEmailFocusChange(hasFocus);
        }
    }

    @OnFocusChange(R.id.signin_et_password)
    public void onPasswordFocusChange(View v, boolean hasFocus) {
        if (listener != null) {
            listener.onPasswordFocusChange(hasFocus);
        }
    }

    /**
     * One handler for both fields, so any edit re-checks the whole form, prefill included.
     */
    @OnTextChanged(value = {R.id.signin_et_email, R.id.signin_et_password},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        if (listener != null) {
            listener.onInputTextChanged();
        }
    }

    @OnClick(R.id.signin_ll_next_btn)
    public void onSignInClick() {
        if (listener != null) {
            listener.onSignInClick();
        }
    }

    @OnClick(R.id.signin_tv_forgot)
    public void onForgotPasswordClick() {
        if (listener != null) {
            listener.onForgotPasswordClick();
        }
    }

    @OnClick(R.id.signin_tv_new_account)
    public void onNewAccountClick() {
        if (listener != null) {
            listener.onNewAccountClick();
        }
    }

    /**
     * bind(this, activity) resolves the views from the activity's current content view, so the
     * activity must set this same layout before constructing the view. rootView is only what
     * getRootView returns.
     */
    public OpngoSignInViewImpl(LayoutInflater inflater, ViewGroup parent, Activity activity) {
        rootView = inflater.inflate(R.layout.activity_opngo_sign_in, parent, false);
        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);
        topBarLayout.setTitle(activity.getString(R.string.sign_in__title));
        topBarLayout.setBackImage(R.drawable.close);
        topBarLayout.showBackButton();

        greyBackgroundFactory = new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_18).setResBackColor(R.color.color_back_18).setCornerRadius(150).setDpPadding(1.f);
        orangeBackgroundFactory = new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_16).setResBackColor(R.color.color_back_16).setCornerRadius(150).setDpPadding(1.f);
        // Shadow layer behind the sign-in button, set once and independent of the enabled state.
        next.setBackground(new ShadowFactory(activity).setResShadowColor(R.color.color_back_6).setLayersSize(5).setDpPaddingUp(1.f).create(next));
    }

    @Override
    public void setListener(OpngoSignInViewListener listener) {
        this.listener = listener;
    }

    @Override
    public String getEmailInput() {
        return etMail.getText().toString().trim();
    }

    /**
     * Not trimmed: spaces can be part of a password.
     */
    @Override
    public String getPasswordInput() {
        return etPassword.getText().toString();
    }

    @Override
    public void setEmailInput(CharSequence text) {
        etMail.setText(text);
    }

    @Override
    public void setEmailInputError(CharSequence text) {
        tiEmail.setError(text);
    }

    @Override
    public void setPasswordInputError(CharSequence text) {
        tiPass.setError(text);
    }

    @Override
    public void setSignInButtonEnabled(boolean isEnabled) {
        // The enabled flag and the background always change together.
        nextBtn.setEnabled(isEnabled);
        nextBtn.setBackground((isEnabled ? orangeBackgroundFactory : greyBackgroundFactory).create(nextBtn));
    }

    @Override
    public View getRootView() {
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
        return null;
    }
}
