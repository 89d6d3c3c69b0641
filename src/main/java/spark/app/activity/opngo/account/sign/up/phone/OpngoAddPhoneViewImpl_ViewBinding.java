/*
 * Connects OpngoAddPhoneViewImpl's fields to views found under source. It routes after-change
 * events from the phone field and clicks on the save view to the target. unbind, which may run
 * only once, nulls the target's fields and removes the watcher and click listener added here.
 */
package spark.app.activity.opngo.account.sign.up.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class OpngoAddPhoneViewImpl_ViewBinding implements Unbinder {
  private OpngoAddPhoneViewImpl target;

  /**
   * The phone field, kept as a plain View so unbind can remove the watcher from the same view.
   */
  private View view2131296788;

  /**
   * The same instance must be passed back to removeTextChangedListener in unbind.
   */
  private TextWatcher view2131296788TextWatcher;

  private View view2131296791;

  public OpngoAddPhoneViewImpl_ViewBinding(final OpngoAddPhoneViewImpl target, View source) {
    this.target = target;

    View view;
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.phone_add_bar, "field 'topBarLayout'", TopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.phone_add_et_phone, "field 'etPhone' and method 'afterTextChanged'");
    target.etPhone = Utils.castView(view, R.id.phone_add_et_phone, "field 'etPhone'", EditText.class);
    view2131296788 = view;
    // Only afterTextChanged is passed on, which matches the after-text-changed callback declared
    // on the target's method.
    view2131296788TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131296788TextWatcher);
    // The footer and the top bar get no listeners here; the target sets its own top-bar callback.
    target.footer = Utils.findRequiredView(source, R.id.phone_add_rl_footer, "field 'footer'");
    view = Utils.findRequiredView(source, R.id.phone_add_ll_save, "field 'tvSave' and method 'onSaveClick'");
    target.tvSave = view;
    view2131296791 = view;
    // Debounced, so a rapid double tap on save calls onSaveClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    OpngoAddPhoneViewImpl target = this.target;
    // A second unbind throws here instead of using view fields already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.etPhone = null;
    target.footer = null;
    target.tvSave = null;

    ((TextView) view2131296788).removeTextChangedListener(view2131296788TextWatcher);
    // The watcher must be removed before these references are cleared; otherwise the view keeps
    // the watcher, and through it the target.
    view2131296788TextWatcher = null;
    view2131296788 = null;
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
  }
}
