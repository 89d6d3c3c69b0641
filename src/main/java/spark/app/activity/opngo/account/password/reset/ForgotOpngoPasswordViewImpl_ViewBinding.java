/*
 * Wires ForgotOpngoPasswordViewImpl to its views. The constructor looks up each id in the source
 * view, assigns the typed fields, and attaches a text watcher and a click listener; unbind undoes
 * all of it. When ButterKnife.bind is given an activity, the source is that activity's decor view.
 */
package spark.app.activity.opngo.account.password.reset;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class ForgotOpngoPasswordViewImpl_ViewBinding implements Unbinder {
  private ForgotOpngoPasswordViewImpl target;

  /**
   * These views are kept so unbind can remove the same watcher and click listener that were added.
   */
  private View etMailView;
  private TextWatcher etMailTextWatcher;
  private View resetLayoutView;

  /**
   * Each lookup is required: a missing id or a wrong view type throws at once with the named field
   * in the message, instead of leaving a null field.
   */
  public ForgotOpngoPasswordViewImpl_ViewBinding(ForgotOpngoPasswordViewImpl target, View source) {
    this.target = target;

    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.forgot_bar, "field 'topBarLayout'", TopBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.forgot_et_mail, "field 'etMail' and method 'afterTextChanged'");
    target.etMail = Utils.castView(view, R.id.forgot_et_mail, "field 'etMail'", EditText.class);
    etMailView = view;
    // Only afterTextChanged is forwarded; the other two callbacks stay empty.
    etMailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etMailTextWatcher);
    target.tvRest = Utils.findRequiredViewAsType(source, R.id.forgot_tv_reset, "field 'tvRest'", TextView.class);
    target.tiEmail = Utils.findRequiredViewAsType(source, R.id.forgot_ti_mail, "field 'tiEmail'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.forgot_ll_reset, "field 'resetLayout' and method 'OnResetLayoutClick'");
    target.resetLayout = Utils.castView(view, R.id.forgot_ll_reset, "field 'resetLayout'", LinearLayout.class);
    resetLayoutView = view;
    // The debouncing listener ignores further clicks that arrive in quick succession after one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnResetLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotOpngoPasswordViewImpl target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.etMail = null;
    target.tvRest = null;
    target.tiEmail = null;
    target.resetLayout = null;

    ((TextView) etMailView).removeTextChangedListener(etMailTextWatcher);
    etMailTextWatcher = null;
    etMailView = null;

    // Removing the click listener stops taps from reaching a view impl whose fields are now null.
    resetLayoutView.setOnClickListener(null);
    resetLayoutView = null;
  }
}
