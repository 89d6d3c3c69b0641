/*
 * Connects OpngoAddCardViewImpl to the views under a given source view. The constructor finds each
 * view by id, casts it into the matching target field, and attaches focus listeners, text watchers
 * and debounced click listeners that forward to the target's handler methods. It keeps each
 * listened-to view and its TextWatcher in fields, so unbind can detach exactly the instances it
 * added and then null every target field. Handlers can fire only after the constructor runs, and
 * unbind may run once; a second call throws.
 */
package spark.app.activity.opngo.account.sign.up.card;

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

public class OpngoAddCardViewImpl_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the bindings as already released.
   */
  private OpngoAddCardViewImpl target;

  /**
   * Each view field holds a view that received listeners, and the watcher field beside it keeps
   * the same TextWatcher object, because removeTextChangedListener needs that very instance to
   * remove it.
   */
  private View view7f09011b;

  private TextWatcher view7f09011bTextWatcher;

  private View view7f09011c;

  private TextWatcher view7f09011cTextWatcher;

  private View view7f09011a;

  private TextWatcher view7f09011aTextWatcher;

  private View view7f090119;

  private TextWatcher view7f090119TextWatcher;

  private View view7f09012a;

  private View view7f090129;

  private View view7f090121;

  public OpngoAddCardViewImpl_ViewBinding(OpngoAddCardViewImpl target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent under source, and
    // castView throws when the view has another type. The quoted description appears only in those
    // error messages.
    view = Utils.findRequiredView(source, R.id.credit_card_add_bar, "field 'topBarLayout'");
    target.topBarLayout = Utils.castView(view, R.id.credit_card_add_bar, "field 'topBarLayout'", TopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.credit_card_add_et_name, "field 'etName', method 'onNameFocusChange', and method 'afterTextChanged'");
    target.etName = Utils.castView(view, R.id.credit_card_add_et_name, "field 'etName'", EditText.class);
    view7f09011b = view;
    // Forwards both the view and the new focus state, which the target reduces to just the boolean
    // for its listener.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onNameFocusChange(p0, p1);
      }
    });
    // Only afterTextChanged forwards here; the other two methods stay empty because the target
    // binds no handler to them for this field.
    view7f09011bTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f09011bTextWatcher);
    view = Utils.findRequiredView(source, R.id.credit_card_add_et_number, "field 'etCardNumber', method 'onCardNumberFocusChange', and method 'afterTextChanged'");
    target.etCardNumber = Utils.castView(view, R.id.credit_card_add_et_number, "field 'etCardNumber'", EditText.class);
    view7f09011c = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onCardNumberFocusChange(p0, p1);
      }
    });
    view7f09011cTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f09011cTextWatcher);
    view = Utils.findRequiredView(source, R.id.credit_card_add_et_expiration, "field 'etExpDate', method 'onExpirationDateFocusChange', method 'afterTextChanged', and method 'onExpirationDateTextChanged'");
    target.etExpDate = Utils.castView(view, R.id.credit_card_add_et_expiration, "field 'etExpDate'", EditText.class);
    view7f09011a = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onExpirationDateFocusChange(p0, p1);
      }
    });
    // The one watcher that forwards onTextChanged as well, since the target listens to each
    // keystroke on the expiration field.
    view7f09011aTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onExpirationDateTextChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f09011aTextWatcher);
    view = Utils.findRequiredView(source, R.id.credit_card_add_et_code, "field 'etCardCode', method 'onCardCodeFocusChange', and method 'afterTextChanged'");
    target.etCardCode = Utils.castView(view, R.id.credit_card_add_et_code, "field 'etCardCode'", EditText.class);
    view7f090119 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onCardCodeFocusChange(p0, p1);
      }
    });
    view7f090119TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f090119TextWatcher);
    // The four input layouts get no listeners, so unbind only nulls their fields and keeps no view
    // references for them.
    target.tiName = Utils.findRequiredViewAsType(source, R.id.credit_card_add_ti_name, "field 'tiName'", TextInputLayout.class);
    target.tiCardNum = Utils.findRequiredViewAsType(source, R.id.credit_card_add_ti_number, "field 'tiCardNum'", TextInputLayout.class);
    target.tiExpDate = Utils.findRequiredViewAsType(source, R.id.credit_card_add_ti_exp, "field 'tiExpDate'", TextInputLayout.class);
    target.tiCardCode = Utils.findRequiredViewAsType(source, R.id.credit_card_add_ti_code, "field 'tiCardCode'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.credit_card_add_tv_skip, "field 'tvSkip' and method 'onSkipButtonClick'");
    target.tvSkip = view;
    view7f09012a = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap does
    // not send two skip events; the next and help clicks behave the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_card_add_tv_next, "field 'tvNext' and method 'onNextButtonClick'");
    target.tvNext = view;
    view7f090129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_card_add_ll_code_help, "field 'codeHelp' and method 'onCardCodeHelpClick'");
    target.codeHelp = view;
    view7f090121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardCodeHelpClick();
      }
    });
    // The footer and terms views are fields only, so they are styled or filled by the target and
    // need nothing removed later.
    target.footer = Utils.findRequiredView(source, R.id.credit_card_add_rl_footer, "field 'footer'");
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.credit_card_add_tv_terms, "field 'tvTerms'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local first, so target can be cleared before the cleanup while the fields are
    // still nulled through the local reference.
    OpngoAddCardViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to the views; after this, any target method
    // that touches a view fails.
    target.topBarLayout = null;
    target.etName = null;
    target.etCardNumber = null;
    target.etExpDate = null;
    target.etCardCode = null;
    target.tiName = null;
    target.tiCardNum = null;
    target.tiExpDate = null;
    target.tiCardCode = null;
    target.tvSkip = null;
    target.tvNext = null;
    target.codeHelp = null;
    target.footer = null;
    target.tvTerms = null;

    // Removing each focus listener and watcher stops the views from calling into the target after
    // unbind, and then releases the stored instances.
    view7f09011b.setOnFocusChangeListener(null);
    ((TextView) view7f09011b).removeTextChangedListener(view7f09011bTextWatcher);
    view7f09011bTextWatcher = null;
    view7f09011b = null;
    view7f09011c.setOnFocusChangeListener(null);
    ((TextView) view7f09011c).removeTextChangedListener(view7f09011cTextWatcher);
    view7f09011cTextWatcher = null;
    view7f09011c = null;
    view7f09011a.setOnFocusChangeListener(null);
    ((TextView) view7f09011a).removeTextChangedListener(view7f09011aTextWatcher);
    view7f09011aTextWatcher = null;
    view7f09011a = null;
    view7f090119.setOnFocusChangeListener(null);
    ((TextView) view7f090119).removeTextChangedListener(view7f090119TextWatcher);
    view7f090119TextWatcher = null;
    view7f090119 = null;
    // Click listeners are cleared in the same way for the skip, next and help views, so no
    // debounced click can reach the target afterwards.
    view7f09012a.setOnClickListener(null);
    view7f09012a = null;
    view7f090129.setOnClickListener(null);
    view7f090129 = null;
    view7f090121.setOnClickListener(null);
    view7f090121 = null;
  }
}
