/*
 * Runs the onboarding screen. The activity builds OnboardingViewImpl, listens to it, and answers
 * its clicks by switching pages, opening the privacy policy in a web view, or running runtime
 * permission checks. Location must be granted before storage, and each result arrives in
 * onRequestPermissionsResult, which moves to the next message. After storage is granted, it
 * records completion and forwards the launch intent's action, data and extras to MainActivity. The
 * skipGetStarted flag, read from the launching intent, starts the permission flow at once and lets
 * back presses leave instead of returning to the first page.
 */
package spark.app.activity.onboarding;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

import spark.app.activity.main.MainActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.misc.SharedManager;
import spark.app.parking.R;
import spark.app.utils.PermissionsUtils;

public class OnboardingActivity extends BaseActivity implements OnboardingView.OnboardingViewListener {
    /**
     * Boolean intent extra. When true, the permission flow runs straight from onCreate, and back
     * presses on the terms or permissions page leave the activity instead of showing the
     * get-started page.
     */
    public static final String EXTRA_SKIP_GET_STARTED = "skipGetStarted";
    /**
     * Request codes are passed to the view to pick the permission message, and come back in
     * onRequestPermissionsResult to choose the next step.
     */
    static final int LOCATION_PERMISSIONS_REQUEST_CODE = 34;
    static final int STORAGE_PERMISSIONS_REQUEST_CODE = 35;
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private OnboardingView onboardingView;
    private PermissionsUtils permissionsUtils;
    private boolean skipGetStarted = false;
    /**
     * Set on the first privacy-policy click so the document is loaded into the web view only once;
     * later clicks only show the web view again.
     */
    private boolean pdfLoaded = false;

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.ONBOARDING;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        // setContentView must come first, because the view binds its widgets from this activity's
        // content rather than from its own inflated root.
        onboardingView = new OnboardingViewImpl(LayoutInflater.from(this),
                null, this);
        onboardingView.setListener(this);
        permissionsUtils = new PermissionsUtils(this);
        if (getIntent().getExtras() != null) {
            skipGetStarted = getIntent().getBooleanExtra(EXTRA_SKIP_GET_STARTED, false);
        }

        // With the extra set, the location and storage checks start before the back button and the
        // clickable spans below are set up.
        if (skipGetStarted) {
            onGetStartedClick();
        }

        onboardingView.setBackButtonVisibility(View.GONE);
        onboardingView.setTermsClickableSpan(getString(R.string.polly_etms_of_use_agree_text), getString(R.string.polly_terms_of_use_text), ContextCompat.getColor(this, R.color.color_text_5));
        onboardingView.setPrivacyPolicyClickableSpan(getString(R.string.polly_privacy_policy_notice_text), getString(R.string.polly_privacy_policy_link_text), ContextCompat.getColor(this, R.color.color_text_5));
    }

    @Override
    public void onBackPressed() {
        // Back walks the pages in steps. On the terms page an open web view is closed first, then
        // the get-started page is shown. The permissions page also returns to get-started. Any
        // other page, or those pages when skipGetStarted is set, falls through to the default back
        // handling.
        if (onboardingView.getCurrentContent() == OnboardingView.CONTENT_TERMS) {
            // This reads the web view's visibility, which stays VISIBLE until a running hide
            // animation ends.
            if (onboardingView.getWebViewVisibility() == View.VISIBLE) {
                onboardingView.setBackButtonVisibility(View.GONE);
                onboardingView.setWebViewVisibility(View.GONE);
            } else {
                if (!skipGetStarted) {
                    onboardingView.showGetStarted();
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            if (onboardingView.getCurrentContent() == OnboardingView.CONTENT_PERMISSIONS && !skipGetStarted) {
                onboardingView.showGetStarted();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onActionButtonClick() {
        // Not used
    }

    @Override
    public void onShowPermissionRequestClick() {
        // Location is checked first: if it is already granted, the storage dialog is requested;
        // otherwise the location dialog is. The outcome arrives in onRequestPermissionsResult.
        permissionsUtils.checkPermissions(Arrays.asList(locationPermissions),
                (grantedPermissions, requestCode) -> ActivityCompat.requestPermissions(OnboardingActivity.this, storagePermissions, STORAGE_PERMISSIONS_REQUEST_CODE),
                (missingPermissions, requestCode) -> ActivityCompat.requestPermissions(OnboardingActivity.this, locationPermissions, LOCATION_PERMISSIONS_REQUEST_CODE),
                LOCATION_PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onTermsClick() {
        onboardingView.showTermsOfUse();
    }

    @Override
    public void onPrivacyPolicyClick() {
        onboardingView.setBackButtonVisibility(View.VISIBLE);
        onboardingView.setWebViewVisibility(View.VISIBLE);
        if (!pdfLoaded) {
            pdfLoaded = true;
            String privacyPolicyUrl = getString(R.string.polly_privacy_policy_url);
            // The policy URL is appended as the url parameter of an embedded document viewer page,
            // which renders the file inside the web view.
            String url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + privacyPolicyUrl;
            onboardingView.loadUrlIntoWebView(url);
        }
    }

    @Override
    public void onGetStartedClick() {
        // Below Android 6.0 permissions are granted at install, so the checks are skipped.
        // Otherwise location must be granted, then storage. The first missing group shows the
        // permissions page with its matching message, and only both granted opens MainActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsUtils.checkPermissions(Arrays.asList(locationPermissions),
                    (grantedPermissions, requestCode) -> permissionsUtils.checkPermissions(Arrays.asList(storagePermissions),
                            (grantedPermissions1, requestCode1) -> startMainActivity(),
                            (missingPermissions, requestCode1) -> onboardingView.showMissingPermissionsRequest(STORAGE_PERMISSIONS_REQUEST_CODE),
                            STORAGE_PERMISSIONS_REQUEST_CODE),
                    (missingPermissions, requestCode) -> onboardingView.showMissingPermissionsRequest(LOCATION_PERMISSIONS_REQUEST_CODE),
                    LOCATION_PERMISSIONS_REQUEST_CODE);
        } else {
            startMainActivity();
        }
    }

    @Override
    public void onDeviceSettingsClick() {
        openSettings();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An interrupted permission request delivers no results
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result decides. Granted fades the device-settings hint out; denied fades
        // it in so the user can grant from system settings. For the location request that first
        // entry is the coarse permission.
        onboardingView.setDeviceSettingsTextVisibility(grantResults[0] == PackageManager.PERMISSION_GRANTED ? View.GONE : View.VISIBLE);
        switch (requestCode) {
            case LOCATION_PERMISSIONS_REQUEST_CODE: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A granted location request moves to the storage message rather than opening
                    // the storage dialog directly; the user starts it from the permissions button.
                    onboardingView.showMissingPermissionsRequest(STORAGE_PERMISSIONS_REQUEST_CODE);
                }
                break;
            }
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage is the last step, so granting it finishes onboarding.
                    startMainActivity();
                }
                break;
            }
            default:
                break;
        }
    }

    private void startMainActivity() {
        // Records under the get_started key that onboarding was completed, before the activity
        // closes.
        SharedManager.getInstance().add("get_started", true);
        finish();
        Intent mainIntent = new Intent(this, MainActivity.class);
        // Action, data and extras are copied so the intent that opened onboarding reaches
        // MainActivity unchanged, including the skip extra.
        mainIntent.setAction(getIntent().getAction());
        mainIntent.setData(getIntent().getData());
        if (getIntent().getExtras() != null) {
            mainIntent.putExtras(getIntent().getExtras());
        }
        startActivity(mainIntent);
    }

    private void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI naming this app opens its own details page in system settings, where
        // denied permissions can be granted.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
}
