/*
 * Wires a SparkDialog's views and click handlers with ButterKnife: the constructor looks up each
 * view under the source view and stores it in the dialog's fields, and unbind() undoes that. The
 * negative and positive buttons are required and forward taps to the dialog's handler methods,
 * while the image and text views are optional and may be left null. Binding needs the dialog's
 * content already set, and unbind() may run only once.
 */
package spark.app.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CustomTextView;

public class SparkDialog_ViewBinding implements Unbinder {
  private SparkDialog target;

  private View viewNegative;

  private View viewPositive;

  @UiThread
  public SparkDialog_ViewBinding(SparkDialog target) {
    // Searches the window's decor view, so the content must be set first or the required buttons
    // are not found and ButterKnife throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SparkDialog_ViewBinding(final SparkDialog target, View source) {
    this.target = target;

    target.ivTop = Utils.findOptionalViewAsType(source, R.id.dialog_iv_title, "field 'ivTop'", AppCompatImageView.class);
    // Plain lookup with no check, so this field is null when the layout lacks the id.
    target.llContainer = source.findViewById(R.id.dialog_ll_container);
    // Required: ButterKnife throws if the layout has no negative button, naming the handler in its
    // message.
    View viewNegative = Utils.findRequiredView(source, R.id.dialog_tv_negative, "method 'onNegativeButtonClick'");
    target.negativeButton = Utils.castView(viewNegative, R.id.dialog_tv_negative, "field 'negativeButton'", CustomTextView.class);
    this.viewNegative = viewNegative;
    // The debouncing listener limits repeated taps before forwarding to the dialog.
    viewNegative.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeButtonClick();
      }
    });
    View viewPositive = Utils.findRequiredView(source, R.id.dialog_tv_positive, "method 'onPositiveButtonClick'");
    target.positiveButton = Utils.castView(viewPositive, R.id.dialog_tv_positive, "field 'positiveButton'", CustomTextView.class);
    this.viewPositive = viewPositive;
    viewPositive.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveButtonClick();
      }
    });
    target.messageTextView = Utils.findOptionalViewAsType(source, R.id.dialog_tv_main_text, "field 'messageTextView'", CustomTextView.class);
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.dialog_tv_title, "field 'titleTextView'", CustomTextView.class);
    target.titleImageView = Utils.findOptionalViewAsType(source, R.id.spark_dialog_title_icon, "field 'titleImageView'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SparkDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTop = null;
    target.llContainer = null;
    target.negativeButton = null;
    target.positiveButton = null;
    target.messageTextView = null;
    target.titleTextView = null;
    target.titleImageView = null;

    // Listeners are removed so the buttons no longer hold references back to the dialog.
    viewNegative.setOnClickListener(null);
    viewNegative = null;
    viewPositive.setOnClickListener(null);
    viewPositive = null;
  }
}
