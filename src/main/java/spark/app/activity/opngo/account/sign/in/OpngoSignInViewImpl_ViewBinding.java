package spark.app.activity.opngo.account.sign.in;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

/**
 * Binds the sign-in views to OpngoSignInViewImpl and wires their listeners, as ButterKnife's
 * generated bindings do. Each listener-bearing view and its watcher are kept so unbind can detach
 * exactly those instances.
 */
public class OpngoSignInViewImpl_ViewBinding implements Unbinder {
  private OpngoSignInViewImpl target;

  private View emailView;

  private TextWatcher emailTextWatcher;

  private View passwordView;

  private TextWatcher passwordTextWatcher;

  private View nextBtnView;

  private View forgotView;

  private View newAccountView;

  public OpngoSignInViewImpl_ViewBinding(final OpngoSignInViewImpl target, View source) {
    this.target = target;

    View view;
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.signin_bar, "field 'topBarLayout'", TopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.signin_et_email, "field 'etMail', method 'onEmailFocusChange', and method 'afterTextChanged'");
    target.etMail = Utils.castView(view, R.id.signin_et_email, "field 'etMail'", EditText.class);
    emailView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEmailFocusChange(p0, p1);
      }
    });
    emailTextWatcher = afterTextChangedWatcher(target);
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.signin_et_password, "field 'etPassword', method 'onPasswordFocusChange', and method 'afterTextChanged'");
    target.etPassword = Utils.castView(view, R.id.signin_et_password, "field 'etPassword'", EditText.class);
    passwordView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onPasswordFocusChange(p0, p1);
      }
    });
    passwordTextWatcher = afterTextChangedWatcher(target);
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    target.tiEmail = Utils.findRequiredViewAsType(source, R.id.signin_ti_email, "field 'tiEmail'", TextInputLayout.class);
    target.tiPass = Utils.findRequiredViewAsType(source, R.id.signin_ti_pass, "field 'tiPass'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.signin_ll_next_btn, "field 'nextBtn' and method 'onSignInClick'");
    target.nextBtn = view;
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClick();
      }
    });
    target.next = Utils.findRequiredView(source, R.id.signin_ll_next, "field 'next'");
    view = Utils.findRequiredView(source, R.id.signin_tv_forgot, "method 'onForgotPasswordClick'");
    forgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.signin_tv_new_account, "method 'onNewAccountClick'");
    newAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewAccountClick();
      }
    });
  }

  private static TextWatcher afterTextChangedWatcher(final OpngoSignInViewImpl target) {
    return new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
  }

  @Override
  public void unbind() {
    OpngoSignInViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.etMail = null;
    target.etPassword = null;
    target.tiEmail = null;
    target.tiPass = null;
    target.nextBtn = null;
    target.next = null;

    emailView.setOnFocusChangeListener(null);
    ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    emailView = null;
    passwordView.setOnFocusChangeListener(null);
    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    forgotView.setOnClickListener(null);
    forgotView = null;
    newAccountView.setOnClickListener(null);
    newAccountView = null;
  }
}
