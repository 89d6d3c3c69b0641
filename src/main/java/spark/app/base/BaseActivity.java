/*
 * Base for activities that time each screen's visibility through analytics and offer keyboard and
 * loading-dialog helpers. Each subclass supplies a ScreenTag; onStart opens a timed event for each
 * non-null key and onStop closes the same keys, so the tag should return the same keys in both
 * calls.
 */
package spark.app.base;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import spark.app.analytics.Lytics;
import spark.app.dialog.loading_indicator.SPLoadingIndicator;

public abstract class BaseActivity extends AppCompatActivity {
  protected Lytics lytics;
  private SPLoadingIndicator dialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lytics = new Lytics(this);
  }

  @Override
  protected void onDestroy() {
    // The flush runs before super.onDestroy(), so it happens while the activity is still alive.
    lytics.flush();
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (getScreenTag().getAnalyticsKey() != null) {
      lytics.startTimeEvent(getScreenTag().getAnalyticsKey());
    }

    if (getScreenTag().getLegacyAnalyticsKey() != null) {
      lytics.startTimeEvent(getScreenTag().getLegacyAnalyticsKey());
    }
  }

  @Override
  public void onStop() {
    if (getScreenTag().getAnalyticsKey() != null) {
      lytics.endTimeEvent(getScreenTag().getAnalyticsKey());
    }

    if (getScreenTag().getLegacyAnalyticsKey() != null) {
      lytics.endTimeEvent(getScreenTag().getLegacyAnalyticsKey());
    }
    super.onStop();
  }

  public abstract ScreenTag getScreenTag();

  public void dismissKeyboard() {
    View currentFocus = getCurrentFocus();
     if (currentFocus != null) {
      InputMethodManager inputManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));

       if (inputManager != null) {
         inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
       }
    }
  }

  public void showLoader(){
    // Guards against stacking: a call while a dialog is already held does nothing, so one
    // hideLoader() undoes any number of showLoader() calls.
    if(dialog == null){
      dialog = new SPLoadingIndicator(this);
      dialog.show();
    }
  }

  public void hideLoader(){
    if(dialog != null && dialog.isShowing()) dialog.dismiss();
    // Cleared even when the dialog was already closed, so the next showLoader() creates a fresh
    // one.
    dialog = null;
  }
}
