/*
 * Wraps an auto-resizing search field in a compound view that reports typing, keyboard searches,
 * focus, speech taps, overlay taps and clearing to one SearchUpdateListener, and swaps a clear
 * icon for a speech icon as the text empties and fills. Text reaches the listener through the
 * field's text watcher, but the intendedSet flag lets text set by code skip one round of those
 * callbacks. Results come back through setSearchResults, which forwards them with fromSearchBtn
 * telling whether the search began at the keyboard search key; setGeocodingError reads the same
 * flag to pick an error. Each listener call is guarded by a null check, so the view works with no
 * listener set.
 */
package spark.app.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.spark.network.models.Place;

import java.util.ArrayList;
import java.util.List;

import spark.app.analytics.Lytics;
import spark.app.parking.R;
import spark.app.utils.NetUtils;
import spark.app.view.AutoResizeEditText;
import spark.app.views.errors.ErrorType;
import spark.app.views.errors.ErrorView;

public class SearchBarView extends RelativeLayout {
    /**
     * While true, the next focus gain only logs an analytics event and skips both the switcher
     * animation and onGainFocus.
     */
    private boolean firstLoad = false;
    @BindView(R.id.search_component_v_btn)
    View component;
    @BindView(R.id.search_et_text)
    AutoResizeEditText etSearch;
    @BindView(R.id.search_component_vs)
    ViewSwitcher vs;
    @BindView(R.id.search_clear_text)
    AppCompatImageView ivClear;
    @BindView(R.id.search_speech_recognition_icon)
    AppCompatImageView ivSpeech;
    @BindView(R.id.search_iv_mag_glass)
    AppCompatImageView ivMagGlass;
    @BindView(R.id.search_rl_root)
    RelativeLayout rlRoot;
    private SearchUpdateListener searchListener;
    private Lytics lytics;
    private NetUtils netUtils = new NetUtils();
    private ArrayList<Place> dataSource;
    private ErrorView.ErrorListener errorListener;
    /**
     * Set true by a keyboard search and reset by any non-empty typed text; passed to
     * onSearchFinished and read by setGeocodingError.
     */
    private boolean fromSearchBtn;
    /**
     * When true, the next text change counts as set by code: beforeSearchTextChanged stays silent
     * and afterSearchTextChanged only clears the flag. It starts true in init, so the first text
     * change after construction is also swallowed unless setSearchText(..., false) runs before it.
     */
    private boolean intendedSet;


    public interface SearchUpdateListener {
        void onTextSet(String address);
        void onTextChanged();
        void onStartTyping();
        void onSearchFinished(ArrayList<Place> places, boolean fromClick);
        void onSpeechSearch();
        void onSearchViewClick();
        void onKeyboardSearchClick(CharSequence query);
        void onGainFocus();
        void onClearText();
    }

    public SearchBarView(Context context) {
        super(context);
        init(context);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public SearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        lytics = new Lytics(context);
        LayoutInflater.from(context)
                .inflate(R.layout.search_address_component, this, true);
        // In the layout editor the children are inflated but not bound, so everything below, which
        // needs the bound fields, is skipped.
        if (isInEditMode())
            return;
        ButterKnife.bind(this);
        intendedSet = true;
        firstLoad = true;
        etSearch.setEnableSizeCache(false);
        component.setVisibility(GONE);

        float maxHeight = getContext().getResources().getDimension(R.dimen.search_bar_component_h);
        etSearch.setMaxHeight((int) maxHeight);

        // 16 sp converted to pixels for this display, e.g. 32 px where the scaled density is 2,
        // and handed to the auto-resizing field as its smallest text size.
        float minTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        etSearch.setMinTextSize(minTextSize);
    }

    @OnEditorAction(R.id.search_et_text)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // Only the IME search action is consumed; other actions return false so the framework
        // handles them. With empty text the search action is still consumed but does nothing.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(v.getText())) {
                clearSearchTextFocus(true);
                fromSearchBtn = true;
                // The keyboard is dismissed and the flag set before this check, so even with no
                // listener the search is marked as coming from the keyboard.
                if (searchListener == null)
                    return true;
                searchListener.onKeyboardSearchClick(v.getText().toString());
            }
            handled = true;
        }

        return handled;
    }

    @OnFocusChange(R.id.search_et_text)
    public void onSearchTextFocusChange(View v, boolean hasFocus) {
        // Losing focus is ignored here; hiding the switcher is done by clearSearchTextFocus.
        if (!hasFocus)
            return;

        if (firstLoad) {
            lytics.logEvent("FIND_SEARCH_BAR_INITIAL_CLICK");
            firstLoad = false;
            return;
        }

        if(searchListener != null)
            searchListener.onGainFocus();

        // Scales the clear/speech switcher back to full size, reversing the shrink in
        // clearSearchTextFocus(true); it is made visible when the animation starts so it grows in
        // instead of appearing at the end.
        vs.animate().scaleX(1).scaleY(1)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        vs.setVisibility(VISIBLE);
                    }
                })
                .start();
    }

    @OnTextChanged(value = R.id.search_et_text, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    public void beforeSearchTextChanged(CharSequence s, int start, int count, int after) {
        // E.g. the field is empty and the user types "a": s is "" and after is 1, so onStartTyping
        // fires; editing or deleting existing text fires onTextChanged instead.
        if(searchListener != null && !intendedSet) {
            //if user is typing for the first time
            if(TextUtils.isEmpty(s) && after > 0)
                searchListener.onStartTyping();
            else //if user just changed text
                searchListener.onTextChanged();
        }
    }

    @OnTextChanged(value = R.id.search_et_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterSearchTextChanged(Editable s) {
        // Code-driven changes land in the else branch, which consumes the flag so the following
        // change counts as user input again.
        if(!intendedSet) {
            String address = String.valueOf(s).trim();
            // Trimmed first, so whitespace-only text counts as empty: "  " switches to the speech
            // icon, fires onClearText and never reaches onTextSet.
            updateActionBtn(address);
            if (!TextUtils.isEmpty(address)) {
                fromSearchBtn = false;
                if(searchListener != null)
                    searchListener.onTextSet(address);
            }
        }
        else
            intendedSet = false;
    }

    @OnClick(R.id.search_speech_recognition_icon)
    public void onSpeechRecognitionClick() {
        if(searchListener != null)
            searchListener.onSpeechSearch();
    }

    @OnClick(R.id.search_component_v_btn)
    public void onSearchBarClick() {
        if(searchListener != null)
            searchListener.onSearchViewClick();
    }

    @OnClick(R.id.search_clear_text)
    public void onClearSearchTextClick() {
        // Goes through the intended path, so clearing fires onClearText through updateActionBtn
        // but no typing callbacks.
        setSearchText("");
    }

    public CharSequence getSearchText() {
        return etSearch.getText();
    }

    /**
     * The flag must be set before setText because setText runs the text watcher synchronously;
     * updateActionBtn runs here too because an intended change skips the one in
     * afterSearchTextChanged.
     */
    public void setSearchText(String address, boolean intended) {
        updateActionBtn(address);
        intendedSet = intended;
        etSearch.setText(address);
    }

    public void setSearchText(String address) {
        setSearchText(address, true);
    }

    public String getCurrentAddress() {
        // Null once the bindings are cleared, in which case "" is returned.
        if (etSearch != null) {
            return String.valueOf(etSearch.getText());
        }
        return "";
    }

    public void clearSearchTextFocus(boolean animated) {
        dismissKeyboard(getContext());
        etSearch.clearFocus();
        if (animated) {
            // Shrinks the switcher to zero and hides it when the animation ends;
            // onSearchTextFocusChange reverses this on the next focus gain.
            vs.animate().scaleX(0).scaleY(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            vs.setVisibility(GONE);
                        }
                    })
                    .start();
        } else {
            // Animations are removed so setDisplayedChild switches instantly, then the fade
            // animations are reinstalled for later switches made by updateActionBtn.
            vs.setInAnimation(null);
            vs.setOutAnimation(null);
            vs.setDisplayedChild(1);
            vs.setVisibility(GONE);
            vs.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
            vs.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        }
    }

    public void focusSearchText() {
        if(etSearch != null) {
            // Posted to the field's message queue so focus, selection and the soft keyboard are
            // requested after pending work on the view, not during this call.
            etSearch.post(() -> {
                etSearch.requestFocus();
                etSearch.selectAll();
                showKeyboard(getContext());
            });
        }
    }

    /**
     * isCheckOut only chooses whether the switcher hides with animation; firstLoad is cleared so
     * the next focus gain animates and calls onGainFocus instead of only logging.
     */
    public void setParkingDurationMood(boolean isCheckOut) {
        setSearchTextColor(R.color.color_text_2);
        clearSearchTextFocus(isCheckOut);
        setFirstLoad(false);
    }

    public void setSearchTextColor(int colorResource) {
        if (etSearch != null)
            etSearch.setTextColor(ContextCompat.getColor(getContext(), colorResource));
    }

    public void setGeocodingError() {
        if (errorListener == null) {
            return;
        }
        // Offline always reports NO_CONNECTION; online reports WHOOPS only when the search came
        // from the keyboard search key, so a failure during typed input stays silent.
        if (netUtils.isNetworkEnabled(getContext())) {
            if (fromSearchBtn) {
                errorListener.onError(ErrorView.ErrorListener.NO_OP, ErrorType.WHOOPS, null);
            }
        } else {
            errorListener.onError(ErrorView.ErrorListener.COMPONENT, ErrorType.NO_CONNECTION, null);
        }
    }

    public void setSearchHint(String hint) {
        etSearch.setHint(hint);
    }

    public void setMagnifyingGlassVisibility(int visibility) {
        // Only GONE hides the icon; every other value, INVISIBLE included, shows it.
        ivMagGlass.setVisibility(visibility == GONE ? GONE : VISIBLE);
    }

    private void updateActionBtn(String address) {
        // Empty text moves the switcher from the clear icon to the speech icon and non-empty text
        // moves it back; if the wanted icon already shows nothing switches, but onClearText still
        // fires on every empty value.
        if (TextUtils.isEmpty(address)) {
            if (searchListener != null) {
                searchListener.onClearText();
            }
            if (vs.getCurrentView() == ivClear)
                vs.showNext();
        } else if (vs.getCurrentView() == ivSpeech)
            vs.showPrevious();
    }

    public void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null)
            imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
    }

    public void dismissKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null)
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    /**
     * The same list instance is refilled on each call and handed to onSearchFinished, so a
     * listener keeping it sees its contents replaced by the next results; a null searchResults
     * makes addAll throw.
     */
    public void setSearchResults(List<Place> searchResults) {
        if(dataSource == null) {
            dataSource = new ArrayList<>();
        }
        else
            dataSource.clear();
        dataSource.addAll(searchResults);
        if(searchListener != null)
            searchListener.onSearchFinished(dataSource, fromSearchBtn);
    }

    public void setHiScreenMood() {
        setSearchHint(getContext().getString(R.string.search_address_screen__autocomplete_hint));
        // Shows the overlay button that init hid; its clicks reach onSearchViewClick through
        // onSearchBarClick.
        component.setVisibility(VISIBLE);
    }

    private boolean isHebrew(String str) {
        char[] letters = str.replaceAll("[^A-Za-z]", "").toCharArray();
        for (char c : letters)
            if (Character.UnicodeBlock.of(c) != Character.UnicodeBlock.HEBREW)
                return false;
        return true;
    }

    public void setSearchListener(SearchUpdateListener listener) {
        searchListener = listener;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public void setErrorListener(ErrorView.ErrorListener listener) {
        errorListener = listener;
    }
}
