/*
 * Binds OnboardingViewImpl's fields to views found in a source view and wires three of them to its
 * click methods. unbind reverses this once, nulling the fields and removing the listeners.
 */
package spark.app.activity.onboarding;

import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.view.SparkWebView;
import spark.app.views.CustomTextView;
import spark.app.views.TopBarLayout;

public class OnboardingViewImpl_ViewBinding implements Unbinder {
  private OnboardingViewImpl target;

  private View tvGetStartedView;

  private View tvGoView;

  private View showPermissionDialogView;

  public OnboardingViewImpl_ViewBinding(final OnboardingViewImpl target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type, so the
    // layout must contain all ten views.
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.get_started_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.sparkWebView = Utils.findRequiredViewAsType(source, R.id.get_started_swv, "field 'sparkWebView'", SparkWebView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.get_started_content, "field 'content'", ViewAnimator.class);
    View view;
    view = Utils.findRequiredView(source, R.id.get_started_tv_get_started, "field 'tvGetStarted' and method 'onGetStartedClick'");
    target.tvGetStarted = view;
    tvGetStartedView = view;
    // The debouncing listener drops a repeat click while the current one is being handled, so one
    // tap starts the flow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGetStartedClick();
      }
    });
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.get_started_tv_terms, "field 'tvTerms'", TextView.class);
    target.tvLegal = Utils.findRequiredViewAsType(source, R.id.get_started_tv_legal, "field 'tvLegal'", TextView.class);
    // tvGo is wired to the same onGetStartedClick as tvGetStarted.
    view = Utils.findRequiredView(source, R.id.get_started_tv_go, "field 'tvGo' and method 'onGetStartedClick'");
    target.tvGo = view;
    tvGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGetStartedClick();
      }
    });
    target.permissionRequestTextView = Utils.findRequiredViewAsType(source, R.id.get_started_permission_request, "field 'permissionRequestTextView'", TextSwitcher.class);
    view = Utils.findRequiredView(source, R.id.get_started_show_permission_dialog, "field 'showPermissionDialogButton' and method 'onShowPermissionDialogClick'");
    // The raw view is kept for the click listener while the field gets the cast AppCompatButton.
    target.showPermissionDialogButton = Utils.castView(view, R.id.get_started_show_permission_dialog, "field 'showPermissionDialogButton'", AppCompatButton.class);
    showPermissionDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowPermissionDialogClick();
      }
    });
    target.deviceSettingsTextView = Utils.findRequiredViewAsType(source, R.id.get_started_device_settings, "field 'deviceSettingsTextView'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    OnboardingViewImpl target = this.target;
    // A second unbind fails here, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.sparkWebView = null;
    target.content = null;
    target.tvGetStarted = null;
    target.tvTerms = null;
    target.tvLegal = null;
    target.tvGo = null;
    target.permissionRequestTextView = null;
    target.showPermissionDialogButton = null;
    target.deviceSettingsTextView = null;

    // The clickable views are held in this binding so their listeners can still be removed after
    // the target's fields are nulled.
    tvGetStartedView.setOnClickListener(null);
    tvGetStartedView = null;
    tvGoView.setOnClickListener(null);
    tvGoView = null;
    showPermissionDialogView.setOnClickListener(null);
    showPermissionDialogView = null;
  }
}
