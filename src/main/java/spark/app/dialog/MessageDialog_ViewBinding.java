/*
 * Connects a MessageDialog to its layout views. It finds the two buttons and two text views under
 * a source view, stores them in the dialog's fields, and sends button clicks to the dialog's click
 * methods. unbind() undoes this exactly once, clearing the fields and both click listeners.
 */
package spark.app.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CustomTextView;

public class MessageDialog_ViewBinding implements Unbinder {
  private MessageDialog target;

  private View view7f090166;

  private View view7f090167;

  public MessageDialog_ViewBinding(MessageDialog target) {
    // The search root is the window's decor view, so the dialog's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MessageDialog_ViewBinding(final MessageDialog target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail with this description, which names the field and method
    // that needed the view.
    view = Utils.findRequiredView(source, R.id.dialog_tv_negative, "field 'btnNegative' and method 'onNegativeButtonClick'");
    target.btnNegative = Utils.castView(view, R.id.dialog_tv_negative, "field 'btnNegative'", CustomTextView.class);
    // The view is kept so unbind can remove its click listener later.
    view7f090166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_tv_positive, "field 'btnPositive' and method 'onPositiveButtonClick'");
    target.btnPositive = Utils.castView(view, R.id.dialog_tv_positive, "field 'btnPositive'", CustomTextView.class);
    view7f090167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveButtonClick();
      }
    });
    // The text views only need their fields filled; they get no click handling.
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.dialog_tv_main_text, "field 'tvMsg'", CustomTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_tv_title, "field 'tvTitle'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    MessageDialog target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNegative = null;
    target.btnPositive = null;
    target.tvMsg = null;
    target.tvTitle = null;

    view7f090166.setOnClickListener(null);
    view7f090166 = null;
    view7f090167.setOnClickListener(null);
    view7f090167 = null;
  }
}
