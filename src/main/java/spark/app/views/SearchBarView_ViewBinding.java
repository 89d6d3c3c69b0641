/*
 * Connects a SearchBarView to its inflated children: each required view is looked up by id, stored
 * in the view's fields and wired to the matching handler method, and unbind reverses both. The
 * editor, clear icon, speech icon and overlay button are also kept here so their listeners can
 * still be detached after the target's fields are nulled. The constructor needs the layout already
 * inflated, and unbind may run only once.
 */
package spark.app.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.view.AutoResizeEditText;

public class SearchBarView_ViewBinding implements Unbinder {
  private SearchBarView target;

  private View etSearchView;

  private TextWatcher etSearchTextWatcher;

  private View clearTextView;

  private View speechView;

  private View componentView;

  @UiThread
  public SearchBarView_ViewBinding(SearchBarView target) {
    // Binding the view to itself makes it both the owner of the fields and the root searched for
    // ids.
    this(target, target);
  }

  @UiThread
  public SearchBarView_ViewBinding(final SearchBarView target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout lacks the id, naming the field and methods that
    // need it.
    view = Utils.findRequiredView(source, R.id.search_et_text, "field 'etSearch', method 'onEditorAction', method 'onSearchTextFocusChange', method 'beforeSearchTextChanged', and method 'afterSearchTextChanged'");
    target.etSearch = Utils.castView(view, R.id.search_et_text, "field 'etSearch'", AutoResizeEditText.class);
    etSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onSearchTextFocusChange(focusedView, hasFocus);
      }
    });
    // Only the before and after callbacks are forwarded; the during-change one stays empty. The
    // watcher is kept so unbind can remove this exact instance.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        target.beforeSearchTextChanged(s, start, count, after);
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterSearchTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    target.vs = Utils.findRequiredViewAsType(source, R.id.search_component_vs, "field 'vs'", ViewSwitcher.class);
    view = Utils.findRequiredView(source, R.id.search_clear_text, "field 'ivClear' and method 'onClearSearchTextClick'");
    target.ivClear = Utils.castView(view, R.id.search_clear_text, "field 'ivClear'", AppCompatImageView.class);
    clearTextView = view;
    // The debouncing listener suppresses a rapid second click, so a double tap runs the clear
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearSearchTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_speech_recognition_icon, "field 'ivSpeech' and method 'onSpeechRecognitionClick'");
    target.ivSpeech = Utils.castView(view, R.id.search_speech_recognition_icon, "field 'ivSpeech'", AppCompatImageView.class);
    speechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSpeechRecognitionClick();
      }
    });
    target.ivMagGlass = Utils.findRequiredViewAsType(source, R.id.search_iv_mag_glass, "field 'ivMagGlass'", AppCompatImageView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.search_rl_root, "field 'rlRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.search_component_v_btn, "field 'component' and method 'onSearchBarClick'");
    target.component = view;
    componentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchBarClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBarView target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first; SearchBarView's null checks in getCurrentAddress, focusSearchText
    // and setSearchTextColor depend on this.
    target.etSearch = null;
    target.vs = null;
    target.ivClear = null;
    target.ivSpeech = null;
    target.ivMagGlass = null;
    target.rlRoot = null;
    target.component = null;

    ((TextView) etSearchView).setOnEditorActionListener(null);
    etSearchView.setOnFocusChangeListener(null);
    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;
    clearTextView.setOnClickListener(null);
    clearTextView = null;
    speechView.setOnClickListener(null);
    speechView = null;
    componentView.setOnClickListener(null);
    componentView = null;
  }
}
