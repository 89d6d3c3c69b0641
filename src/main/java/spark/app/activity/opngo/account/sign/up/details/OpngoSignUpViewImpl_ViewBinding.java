/*
 * Wires an OpngoSignUpViewImpl to the views of a sign-up layout and later undoes that wiring. The
 * constructor looks up each required view under source and stores it in a field of the target. It
 * also attaches listeners that pass focus changes, text edits and clicks back to target methods.
 * Each of the five text fields has its own focus handler, but all five share one afterTextChanged
 * handler. unbind may run only once; after it, the target's view fields are null and the listeners
 * added here are detached.
 */
package spark.app.activity.opngo.account.sign.up.details;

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
 * Keeps each view that received a listener, and each listener, so unbind can detach exactly the
 * instances it attached.
 */
public class OpngoSignUpViewImpl_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private OpngoSignUpViewImpl target;

  /**
   * The name field, kept as a plain View; the focus listener and watcher below are attached to
   * this view and later removed from it.
   */
  private View view2131296517;

  /**
   * Held so that removeTextChangedListener in unbind gets the same instance that was added; a new
   * watcher would not match and would stay attached.
   */
  private TextWatcher view2131296517TextWatcher;

  private View view2131296518;

  private TextWatcher view2131296518TextWatcher;

  private View view2131296520;

  private TextWatcher view2131296520TextWatcher;

  private View view2131296521;

  private TextWatcher view2131296521TextWatcher;

  private View view2131296522;

  private TextWatcher view2131296522TextWatcher;

  private View view2131296524;

  /**
   * Every lookup is a required one, so a layout missing any of these ids makes construction throw,
   * with a message built from the description string, instead of leaving a field null.
   */
  public OpngoSignUpViewImpl_ViewBinding(final OpngoSignUpViewImpl target, View source) {
    this.target = target;

    View view;
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.signup_bar, "field 'topBarLayout'", TopBarLayout.class);
    // The description names the field and both methods, so a failed lookup reports everything that
    // depends on this id.
    view = Utils.findRequiredView(source, R.id.signup_et_name, "field 'etName', method 'onNameFocusChange', and method 'afterTextChanged'");
    // castView checks that the found view is an EditText before storing it; the untyped view is
    // kept for registering listeners.
    target.etName = Utils.castView(view, R.id.signup_et_name, "field 'etName'", EditText.class);
    view2131296517 = view;
    // Passes every focus gain and loss on unchanged to onNameFocusChange.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onNameFocusChange(p0, p1);
      }
    });
    // Only the after-change callback is passed on; the before and during callbacks stay empty.
    view2131296517TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Runs once per edit, so typing a five-letter name calls target.afterTextChanged five times.
      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296517TextWatcher);
    // Surname, phone, password and email repeat the name pattern, each with its own focus method.
    // All of them feed the same afterTextChanged, which receives only the Editable and not which
    // field changed.
    view = Utils.findRequiredView(source, R.id.signup_et_surname, "field 'etSurname', method 'onSurnameFocusChange', and method 'afterTextChanged'");
    target.etSurname = Utils.castView(view, R.id.signup_et_surname, "field 'etSurname'", EditText.class);
    view2131296518 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onSurnameFocusChange(p0, p1);
      }
    });
    view2131296518TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131296518TextWatcher);
    view = Utils.findRequiredView(source, R.id.signup_et_phone, "field 'etPhone', method 'onPhoneFocusChange', and method 'afterTextChanged'");
    target.etPhone = Utils.castView(view, R.id.signup_et_phone, "field 'etPhone'", EditText.class);
    view2131296520 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onPhoneFocusChange(p0, p1);
      }
    });
    view2131296520TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131296520TextWatcher);
    view = Utils.findRequiredView(source, R.id.signup_et_password, "field 'etPassword', method 'onPasswordFocusChange', and method 'afterTextChanged'");
    target.etPassword = Utils.castView(view, R.id.signup_et_password, "field 'etPassword'", EditText.class);
    view2131296521 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onPasswordFocusChange(p0, p1);
      }
    });
    view2131296521TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131296521TextWatcher);
    // The email EditText is stored in etMail, while its input layout below goes into tiEmail.
    view = Utils.findRequiredView(source, R.id.signup_et_email, "field 'etMail', method 'onEmailFocusChange', and method 'afterTextChanged'");
    target.etMail = Utils.castView(view, R.id.signup_et_email, "field 'etMail'", EditText.class);
    view2131296522 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEmailFocusChange(p0, p1);
      }
    });
    view2131296522TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131296522TextWatcher);
    // The input layouts and the terms text are only assigned to fields, with no listeners, so
    // unbind just nulls them.
    target.tiName = Utils.findRequiredViewAsType(source, R.id.signup_ti_name, "field 'tiName'", TextInputLayout.class);
    target.tiSurname = Utils.findRequiredViewAsType(source, R.id.signup_ti_surname, "field 'tiSurname'", TextInputLayout.class);
    target.tiEmail = Utils.findRequiredViewAsType(source, R.id.signup_ti_email, "field 'tiEmail'", TextInputLayout.class);
    target.tiPhone = Utils.findRequiredViewAsType(source, R.id.signup_ti_phone, "field 'tiPhone'", TextInputLayout.class);
    target.tiPass = Utils.findRequiredViewAsType(source, R.id.signup_ti_pass, "field 'tiPass'", TextInputLayout.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.signup_tv_terms, "field 'tvTerms'", TextView.class);
    // Stored as a plain View, since only a click listener is attached.
    view = Utils.findRequiredView(source, R.id.signup_ll_next_btn, "field 'nextBtn' and method 'onNextClick'");
    target.nextBtn = view;
    view2131296524 = view;
    // A debouncing listener ignores clicks that come too soon after one it has handled, so a quick
    // double tap calls onNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // Bound under a separate id from nextBtn, as a field only.
    target.next = Utils.findRequiredView(source, R.id.signup_ll_next, "field 'next'");
  }

  @Override
  public void unbind() {
    OpngoSignUpViewImpl target = this.target;
    // A second call fails here, before it can touch view fields that the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above trips on any later call.
    this.target = null;

    // Nulling the target's fields stops the target from keeping these views reachable after
    // unbinding.
    target.topBarLayout = null;
    target.etName = null;
    target.etSurname = null;
    target.etPhone = null;
    target.etPassword = null;
    target.etMail = null;
    target.tiName = null;
    target.tiSurname = null;
    target.tiEmail = null;
    target.tiPhone = null;
    target.tiPass = null;
    target.tvTerms = null;
    target.nextBtn = null;
    target.next = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // target reachable.
    view2131296517.setOnFocusChangeListener(null);
    ((TextView) view2131296517).removeTextChangedListener(view2131296517TextWatcher);
    view2131296517TextWatcher = null;
    view2131296517 = null;
    view2131296518.setOnFocusChangeListener(null);
    ((TextView) view2131296518).removeTextChangedListener(view2131296518TextWatcher);
    view2131296518TextWatcher = null;
    view2131296518 = null;
    view2131296520.setOnFocusChangeListener(null);
    ((TextView) view2131296520).removeTextChangedListener(view2131296520TextWatcher);
    view2131296520TextWatcher = null;
    view2131296520 = null;
    view2131296521.setOnFocusChangeListener(null);
    ((TextView) view2131296521).removeTextChangedListener(view2131296521TextWatcher);
    view2131296521TextWatcher = null;
    view2131296521 = null;
    view2131296522.setOnFocusChangeListener(null);
    ((TextView) view2131296522).removeTextChangedListener(view2131296522TextWatcher);
    view2131296522TextWatcher = null;
    view2131296522 = null;
    // This view only had a click listener, so that is the only thing cleared.
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
  }
}
