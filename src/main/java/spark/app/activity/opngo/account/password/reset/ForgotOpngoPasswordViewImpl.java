/*
 * Backs the reset screen's widgets. ButterKnife fills the annotated fields from the activity's
 * window, and text changes and reset taps are forwarded to the listener. The reset button's
 * background switches between a grey and an orange rounded shadow. The fields do not point into
 * the layout inflated into rootView; they come from the activity's content, which must already
 * hold this layout.
 */
package spark.app.activity.opngo.account.password.reset;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;
import spark.app.views.factories.ShadowFactory;

public class ForgotOpngoPasswordViewImpl implements ForgotOpngoPasswordView, TopBarLayout.TopBarComponentCallback {

    @BindView(R.id.forgot_ll_reset)
    LinearLayout resetLayout;
    @BindView(R.id.forgot_bar)
    TopBarLayout topBarLayout;
    @BindView(R.id.forgot_et_mail)
    EditText etMail;
    @BindView(R.id.forgot_tv_reset)
    TextView tvRest;
    @BindView(R.id.forgot_ti_mail)
    TextInputLayout tiEmail;

    private View rootView;
    /**
     * May be null until setListener runs, so every forwarding method checks it; a text change can
     * fire before a listener is set.
     */
    private ForgotOpngoPasswordViewListener listener;

    private ShadowFactory greyBackgroundFactory;
    private ShadowFactory orangeBackgroundFactory;


    @OnClick(R.id.forgot_ll_reset)
    public void OnResetLayoutClick() {
        if (listener != null) {
            listener.onResetClick();
        }
    }

    /**
     * Fires after each edit, including text set through setEmailInput.
     */
    @OnTextChanged(value = R.id.forgot_et_mail, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        if (listener != null) {
            listener.onInputMailChanged();
        }
    }

    public ForgotOpngoPasswordViewImpl(LayoutInflater inflater, ViewGroup parent, Activity activity) {
        rootView = inflater.inflate(R.layout.activity_forgot_opngo_password, parent, false);
        // Binds against the activity, whose decor view is searched for the ids. The activity must
        // have called setContentView with this layout first, or binding fails on a missing
        // required view.
        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);

        // The grey and orange factories share radius and padding and differ only in color.
        greyBackgroundFactory = new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_18)
                .setResBackColor(R.color.color_back_18)
                .setCornerRadius((int) activity.getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1);
        orangeBackgroundFactory = new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_16)
                .setResBackColor(R.color.color_back_16)
                .setCornerRadius((int) activity.getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1);
        // The button starts grey until the listener first reports a valid address.
        tvRest.setBackground(greyBackgroundFactory.create(tvRest));
    }


    @Override
    public void onActionButtonClick() {

    }


    @Override
    public void setListener(ForgotOpngoPasswordViewListener listener) {
        this.listener = listener;
    }


    @Override
    public void setResetButtonEnabled(boolean enabled) {
        if (enabled) {
            // Only the background changes and the layout stays clickable, so the listener must
            // validate again on tap.
            tvRest.setBackground(orangeBackgroundFactory.create(tvRest));
        } else {
            tvRest.setBackground(greyBackgroundFactory.create(tvRest));
        }
    }

    @Override
    public void setEmailInput(CharSequence text) {
        etMail.setText(text);
    }

    @Override
    public String getEmailInput() {
        return etMail.getText().toString().trim();
    }

    @Override
    public void setEmailInputError(String error) {
        tiEmail.setError(error);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Bundle getViewState() {
        return null;
    }

    /**
     * Back taps from the top bar reach the listener as onBackButtonClick.
     */
    @Override
    public void onBackClick() {
        if (listener != null) {
            listener.onBackButtonClick();
        }
    }

}
