/*
 * Shows one affair found near a chosen address and lets the user return parking options for it. On
 * first launch it takes the address from the intent and waits for the device's last known
 * location. It then asks the interactor for the affair and its parking options, with a loading
 * dialog shown meanwhile. Success fills the view and starts an icon load; failure shows an error
 * dialog that closes the screen. The fetched affair, display text, options and duration are saved
 * across recreation, so a restored screen re-renders without a new request.
 */
package spark.app.activity.find.affair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.spark.network.models.Place;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.whisper.Affair;
import com.spark.network.models.whisper.Display;

import java.util.Calendar;

import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.dialog.loading_indicator.SPLoadingIndicator;
import spark.app.misc.SharedManager;
import spark.app.misc.location.LocationServicesManager;
import spark.app.parking.R;
import spark.app.pojos.local.ParkingDuration;
import spark.app.pojos.local.routing.ParkingOptions;
import spark.app.views.errors.ErrorDialog;
import spark.app.views.errors.ErrorType;

public class AffairActivity extends BaseActivity implements AffairView.AffairViewListener,
        AffairInteractor.OnGetAffairWhisperListener, AffairInteractor.OnGetIconListener,
        LocationServicesManager.LocationAvailableListener, LocationServicesManager.LocationUnavailableListener {

    /**
     * Intent extra key for the Place whose location and affair id are sent with the request.
     */
    public static final String PARAM_ADDRESS = "Address";

    /**
     * Result extra keys the caller reads when the screen finishes with RESULT_OK.
     */
    public static final String RESULT_PARKING_OPTIONS = "ParkingOptions";
    public static final String RESULT_PARKING_DURATION = "ParkingDuration";

    /**
     * Bundle keys for the five values kept across recreation; onSaveInstanceState and onCreate
     * must use the same keys.
     */
    private static final String STATE_AFFAIR = "Affair";
    private static final String STATE_ADDRESS = "Address";
    private static final String STATE_DISPLAY = "Display";
    private static final String STATE_PARKING_OPTIONS = "ParkingOptions";
    private static final String STATE_PARKING_DURATION = "ParkingDuration";

    /**
     * Request code echoed back by both location callbacks; any other code is ignored there.
     */
    private static final int REQUEST_LOCATION_WHISPER = 20;

    /**
     * Pattern for the start and end times: full weekday name, day of month and full month name,
     * then 24-hour hours and minutes.
     */
    private static final String DATE_FORMAT = "EEEE, d MMMM HH:mm";

    private LocationServicesManager locationServicesManager;

    private AffairView affairView;

    private AffairInteractor affairInteractor;
    private SPLoadingIndicator progressDialog;

    private Affair affair;
    private Place address;
    private Display display;

    private ParkingDuration parkingDuration;

    private ParkingOptions parkingOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affair_activity);

        // The view binds its widgets from this activity's content view, so the layout must already
        // be set by the line above.
        affairView = new AffairViewImpl(LayoutInflater.from(this), null, this);
        affairView.setListener(this);

        affairInteractor = new AffairInteractorImpl(getApplication(), Glide.with(this));

        if (locationServicesManager == null) {
            locationServicesManager = new LocationServicesManager(this);
        }

        if (savedInstanceState != null) {
            affair = savedInstanceState.getParcelable(STATE_AFFAIR);
            address = savedInstanceState.getParcelable(STATE_ADDRESS);
            display = savedInstanceState.getParcelable(STATE_DISPLAY);
            parkingOptions = savedInstanceState.getParcelable(STATE_PARKING_OPTIONS);
            parkingDuration = savedInstanceState.getParcelable(STATE_PARKING_DURATION);
        }

        // Rendering needs both the affair and its display text, and only then is the network
        // request skipped. Returning here leaves the background and icon as the layout has them,
        // and the icon is fetched again.
        if (affair != null) {
            if (display != null) {
                setAffairViews();
                return;
            }
        }

        // Content stays hidden until the affair arrives; the success callback shows the background
        // and the icon callbacks show the icon.
        affairView.setBackgroundVisibility(View.INVISIBLE);
        affairView.setIconVisibility(View.INVISIBLE);
        setProgressBarVisibility(View.VISIBLE);

        // Whenever extras exist, they replace any address restored from state; getParcelable
        // returns null if the key is absent.
        if (getIntent().getExtras() != null) {
            address = getIntent().getExtras().getParcelable(PARAM_ADDRESS);
        }

        // The result arrives in onLocationAvailable or onLocationUnavailable, tagged with this
        // request code.
        locationServicesManager.getLastKnownLocation(REQUEST_LOCATION_WHISPER, this, this);
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.AFFAIR;
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the window goes away so it is not leaked.
        setProgressBarVisibility(View.GONE);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(STATE_AFFAIR, affair);
        outState.putParcelable(STATE_ADDRESS, address);
        outState.putParcelable(STATE_DISPLAY, display);
        outState.putParcelable(STATE_PARKING_OPTIONS, parkingOptions);
        outState.putParcelable(STATE_PARKING_DURATION, parkingDuration);
    }

    /**
     * Both affair and display must be non-null. The description is passed as markup, which the
     * view parses as HTML. The icon result comes back through onGetIconSuccess or onGetIconError.
     */
    private void setAffairViews() {
        affairView.setNameText(affair.getName());
        affairView.setAddressText(affair.getAddress());
        affairView.setTimeText("From " + affair.getStarting().toString(DATE_FORMAT) + "\nto " +
                affair.getEnding().toString(DATE_FORMAT));
        affairView.setDescriptionText(display.getMarkup());
        affairInteractor.getIcon(affair.getIcon(), this);
    }

    @Override
    public void onBackPressed() {
        // Returns canceled with an empty intent, so the caller sees no result extras.
        setResult(RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }

    @Override
    public void onNavigationItemClick() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onFABClick() {
        // Without parking options no result is set here, so the caller gets the result set
        // earlier, which is canceled by default.
        if (parkingOptions != null) {
            // Add last selected address
            SharedManager.getInstance().addAddress(address);

            // Return the parking options to the caller
            Intent intentResult = new Intent();
            intentResult.putExtra(RESULT_PARKING_OPTIONS, parkingOptions);
            intentResult.putExtra(RESULT_PARKING_DURATION, parkingDuration);
            setResult(RESULT_OK, intentResult);
        }

        finish();
    }

    /**
     * All three results are stored so they survive recreation; the interface allows parkingOptions
     * to be null.
     */
    @Override
    public void onGetAffairWhisperSuccess(@NonNull Affair affair,
                                          @NonNull Display display,
                                          @Nullable ParkingOptions parkingOptions) {
        this.affair = affair;
        this.display = display;
        this.parkingOptions = parkingOptions;

        setAffairViews();

        affairView.setBackgroundVisibility(View.VISIBLE);
        setProgressBarVisibility(View.GONE);
    }

    @Override
    public void onGetAffairWhisperError(String errorMessage) {
        // The request can complete after the activity is destroyed; no dialog is shown in that
        // case.
        if (isDestroyed()) {
            return;
        }
        setProgressBarVisibility(View.GONE);

        // The dialog's button and any dismissal both close the screen, because nothing can be
        // shown without an affair.
        final ErrorDialog errorDialog = new ErrorDialog(this, view -> finish());
        errorDialog.setOnDismissListener(dialog -> finish());
        errorDialog.setErrorType(ErrorType.NO_RESULTS);
        errorDialog.show();
    }

    @Override
    public void onGetIconSuccess(@NonNull Bitmap bitmap) {
        affairView.setIcon(bitmap);
        affairView.setIconVisibility(View.VISIBLE);
    }

    @Override
    public void onGetIconError(@NonNull SparkError sparkError) {
        // The image view is revealed even without a bitmap, showing whatever it already held.
        affairView.setIconVisibility(View.VISIBLE);
    }

    /**
     * Only VISIBLE shows the dialog, which is created once and then reused. INVISIBLE and GONE
     * both dismiss it, and only while it is showing.
     */
    private void setProgressBarVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (progressDialog == null) {
                progressDialog = new SPLoadingIndicator(this);
            }
            progressDialog.show();
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onLocationAvailable(int requestCode, Location location) {
        switch (requestCode) {
            case REQUEST_LOCATION_WHISPER:
                // The window starts now, with seconds and milliseconds cleared, and lasts one
                // hour. For example, 14:37:52.123 becomes 14:37:00.000 to 15:37:00.000.
                if (address != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    Calendar endCalendar = (Calendar) calendar.clone();
                    endCalendar.add(Calendar.HOUR, 1);
                    parkingDuration = new ParkingDuration(calendar.getTimeInMillis(), endCalendar.getTimeInMillis());
                    // Clears options from an earlier request so a stale result cannot be returned
                    // while this one runs.
                    parkingOptions = null;

                    affairInteractor.getAffairWhisper(location, address.getLocation(), parkingDuration,
                            address.getAffairId(), this);
                } else {
                    // Goes through the normal error path, so the user sees the no-results dialog
                    // and the screen closes.
                    onGetAffairWhisperError("Address is null");
                }
                break;
        }
    }

    @Override
    public void onLocationUnavailable(int requestCode) {
        // Same destroyed check as the whisper error path, so no dialog is shown on a destroyed
        // activity.
        if (isDestroyed()) {
            return;
        }
        switch (requestCode) {
            case REQUEST_LOCATION_WHISPER:
                setProgressBarVisibility(View.GONE);

                // Only the dialog's click callback finishes the screen here; no dismiss listener
                // is set.
                ErrorDialog errorDialog = new ErrorDialog(this, view -> finish());
                errorDialog.setErrorType(ErrorType.MISSING_LOCATION);
                errorDialog.show();
                break;
        }
    }
}
