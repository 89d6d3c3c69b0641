/*
 * Connects the fields and handlers of EditOpngoAccountViewImpl to views found under a source view.
 * The constructor looks up each id, fails if a view is missing or of the wrong type, assigns it to
 * the target, and attaches focus, text and click listeners that call the matching target methods.
 * unbind reverses this: it nulls every target field, then detaches each listener it added, using
 * the views and watchers kept in this object's own fields.
 */
package spark.app.activity.opngo.account.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class EditOpngoAccountViewImpl_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which makes it the flag that causes a second unbind to throw.
   */
  private EditOpngoAccountViewImpl target;

  /**
   * The views are kept apart from the target's fields so unbind can still reach them after those
   * fields are nulled; the watchers are kept so the exact instances can be removed.
   */
  private View etNameView;
  private TextWatcher etNameTextWatcher;
  private View etSurnameView;
  private TextWatcher etSurnameTextWatcher;
  private View etPhoneView;
  private TextWatcher etPhoneTextWatcher;
  private View tvNextView;
  private View tvForgotView;

  public EditOpngoAccountViewImpl_ViewBinding(final EditOpngoAccountViewImpl target, View source) {
    this.target = target;

    View view;
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.activity_edit_opngo_account, "field 'topLayout'", ConstraintLayout.class);
    target.completeRegistrationLayout = Utils.findRequiredViewAsType(source, R.id.edit_profile_ll_complete, "field 'completeRegistrationLayout'", LinearLayout.class);
    target.emailPromptTextView = Utils.findRequiredViewAsType(source, R.id.edit_profile_tv_complete_mail, "field 'emailPromptTextView'", TextView.class);
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.edit_profile_bar, "field 'topBarLayout'", TopBarLayout.class);
    // findRequiredView fails with this description if the id is absent, and castView fails if the
    // view is not an EditText.
    view = Utils.findRequiredView(source, R.id.edit_profile_et_name, "field 'etName', method 'onNameFocusChange', and method 'afterTextChanged'");
    target.etName = Utils.castView(view, R.id.edit_profile_et_name, "field 'etName'", EditText.class);
    etNameView = view;
    // Forwards both gaining and losing focus to the target, which passes only the boolean on to
    // its listener.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onNameFocusChange(p0, p1);
      }
    });
    // Only afterTextChanged forwards to the target; the other two callbacks are required by
    // TextWatcher and do nothing. The surname and phone watchers below have the same shape.
    etNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_profile_et_surname, "field 'etSurname', method 'onSurnameFocusChange', and method 'afterTextChanged'");
    target.etSurname = Utils.castView(view, R.id.edit_profile_et_surname, "field 'etSurname'", EditText.class);
    etSurnameView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onSurnameFocusChange(p0, p1);
      }
    });
    etSurnameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(etSurnameTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_profile_et_phone, "field 'etPhone', method 'onPhoneFocusChange', and method 'afterTextChanged'");
    target.etPhone = Utils.castView(view, R.id.edit_profile_et_phone, "field 'etPhone'", EditText.class);
    etPhoneView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onPhoneFocusChange(p0, p1);
      }
    });
    etPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(etPhoneTextWatcher);
    // The email field and the four text input layouts are bound without any listener, so unbind
    // has nothing to detach from them.
    target.etMail = Utils.findRequiredViewAsType(source, R.id.edit_profile_et_mail, "field 'etMail'", EditText.class);
    target.tiName = Utils.findRequiredViewAsType(source, R.id.edit_profile_ti_name, "field 'tiName'", TextInputLayout.class);
    target.tiSurname = Utils.findRequiredViewAsType(source, R.id.edit_profile_ti_surname, "field 'tiSurname'", TextInputLayout.class);
    target.tiEmail = Utils.findRequiredViewAsType(source, R.id.edit_profile_ti_mail, "field 'tiEmail'", TextInputLayout.class);
    target.tiPhone = Utils.findRequiredViewAsType(source, R.id.edit_profile_ti_phone, "field 'tiPhone'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_profile_tv_next, "field 'tvNext' and method 'onNextClick'");
    target.tvNext = view;
    tvNextView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a fast
    // double tap reaches onNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // The footer is bound as a plain View with no handler attached.
    target.footer = Utils.findRequiredView(source, R.id.edit_profile_rl_footer, "field 'footer'");
    view = Utils.findRequiredView(source, R.id.edit_profile_tv_forgot, "field 'tvForgot' and method 'onForgotPasswordClick'");
    target.tvForgot = view;
    tvForgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditOpngoAccountViewImpl target = this.target;
    // Unbinding a second time throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are nulled first; the listeners are then removed through the views held
    // by this object, which are still set.
    target.topLayout = null;
    target.completeRegistrationLayout = null;
    target.emailPromptTextView = null;
    target.topBarLayout = null;
    target.etName = null;
    target.etSurname = null;
    target.etPhone = null;
    target.etMail = null;
    target.tiName = null;
    target.tiSurname = null;
    target.tiEmail = null;
    target.tiPhone = null;
    target.tvNext = null;
    target.footer = null;
    target.tvForgot = null;

    // Each editable field loses both its focus listener and its text watcher, so later edits or
    // focus changes no longer call into the unbound target.
    etNameView.setOnFocusChangeListener(null);
    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView = null;
    etSurnameView.setOnFocusChangeListener(null);
    ((TextView) etSurnameView).removeTextChangedListener(etSurnameTextWatcher);
    etSurnameTextWatcher = null;
    etSurnameView = null;
    etPhoneView.setOnFocusChangeListener(null);
    ((TextView) etPhoneView).removeTextChangedListener(etPhoneTextWatcher);
    etPhoneTextWatcher = null;
    etPhoneView = null;
    // Clearing the click listeners of the next button and the forgot link drops the last listeners
    // from this object that captured the target.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvForgotView.setOnClickListener(null);
    tvForgotView = null;
  }
}
