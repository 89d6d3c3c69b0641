/*
 * Connects the view's annotated fields and handler methods to the widgets under a source view, in
 * the binding-class form ButterKnife uses. The constructor looks up each id, casts it, stores it
 * on the target and attaches listeners that call the target's handlers. It also keeps its own
 * references to the views that carry listeners and to their text watchers. unbind uses those
 * references to detach exactly the listeners it attached, and it nulls the target's fields. It can
 * run only once.
 */
package spark.app.activity.opngo.account.sign.up.vehicle;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class OpngoAddVehicleViewImpl_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private OpngoAddVehicleViewImpl target;

  /**
   * Kept apart from the target's fields because unbind nulls those first and still needs these
   * views to detach listeners.
   */
  private View etPlateView;
  /**
   * removeTextChangedListener needs the same watcher instance, so it is stored rather than
   * recreated.
   */
  private TextWatcher etPlateTextWatcher;
  private View etNameView;
  private TextWatcher etNameTextWatcher;
  private View llNextView;
  private View llSkipView;
  private View tvSaveView;

  public OpngoAddVehicleViewImpl_ViewBinding(final OpngoAddVehicleViewImpl target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its variants throw IllegalStateException with the given description if
    // source lacks the id, so a layout missing any widget fails at bind time.
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.vehicle_add_bar, "field 'topBarLayout'", TopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.vehicle_add_et_plate, "field 'etPlate', method 'onPlateFocusChange', and method 'afterTextChanged'");
    // castView checks the widget's type after lookup; the description names the field and both
    // methods bound here, for the error message.
    target.etPlate = Utils.castView(view, R.id.vehicle_add_et_plate, "field 'etPlate'", EditText.class);
    etPlateView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onPlateFocusChange(p0, p1);
      }
    });
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback the target asked
    // for; the other two stay empty.
    etPlateTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etPlateTextWatcher);
    // The name field gets its own watcher instance, but both watchers call the same target method,
    // so edits in either field give one identical notification.
    view = Utils.findRequiredView(source, R.id.vehicle_add_et_name, "field 'etName', method 'onNameFocusChange', and method 'afterTextChanged'");
    target.etName = Utils.castView(view, R.id.vehicle_add_et_name, "field 'etName'", EditText.class);
    etNameView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onNameFocusChange(p0, p1);
      }
    });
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
    target.tiName = Utils.findRequiredViewAsType(source, R.id.vehicle_add_ti_name, "field 'tiName'", TextInputLayout.class);
    target.tiPlate = Utils.findRequiredViewAsType(source, R.id.vehicle_add_ti_plate, "field 'tiPlate'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.vehicle_add_ll_next, "field 'llNext' and method 'onNextClick'");
    target.llNext = view;
    llNextView = view;
    // ButterKnife's debouncing listener ignores further clicks until a post to the main thread
    // runs, so a rapid double tap calls onNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vehicle_add_ll_skip, "field 'llSkip' and method 'onSkipClick'");
    target.llSkip = view;
    llSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vehicle_add_ll_save, "field 'tvSave' and method 'onSaveClick'");
    target.tvSave = view;
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    // The footer and both containers get fields only, with no listeners, so unbind needs no stored
    // copies of them.
    target.footer = Utils.findRequiredView(source, R.id.vehicle_add_rl_footer, "field 'footer'");
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.vehicle_add_header_container, "field 'headerContainer'", ViewGroup.class);
    target.footerContainer = Utils.findRequiredViewAsType(source, R.id.vehicle_add_footer_container, "field 'footerContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    OpngoAddVehicleViewImpl target = this.target;
    // A second unbind throws; the target reference is dropped before anything else so that guard
    // holds from then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.etPlate = null;
    target.etName = null;
    target.tiName = null;
    target.tiPlate = null;
    target.llNext = null;
    target.llSkip = null;
    target.tvSave = null;
    target.footer = null;
    target.headerContainer = null;
    target.footerContainer = null;

    // Listeners come off the stored views because the target's fields were already nulled above;
    // this drops the anonymous listeners that hold the target.
    etPlateView.setOnFocusChangeListener(null);
    ((TextView) etPlateView).removeTextChangedListener(etPlateTextWatcher);
    etPlateTextWatcher = null;
    etPlateView = null;
    etNameView.setOnFocusChangeListener(null);
    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView = null;
    llNextView.setOnClickListener(null);
    llNextView = null;
    llSkipView.setOnClickListener(null);
    llSkipView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
