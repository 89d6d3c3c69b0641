/*
 * Lays a center flag, a select pill and a my-location button over a map, and turns map gestures
 * into a two-stage pick flow. Pan, pinch-zoom and double-tap call animateFlagUp, which tilts the
 * flag, shrinks the pill to a third of its width and shows a spinner. When a region change ends,
 * curAddress is cleared and the region goes to the listener. The host then answers with
 * updateAddressInfo, which drops the flag and restores the pill, or with updateAddressInfoError,
 * which shows an error dialog and the hint. Raising the flag, forwarding regions and taking
 * addresses all happen only while activeMapListener is true.
 */
package spark.app.view.search_address;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.spark.network.models.Place;
import com.spark.network.models.error.SparkError;

import spark.app.analytics.Lytics;
import spark.app.dialog.loading_indicator.LoadingIndicatorView;
import spark.app.map.listeners.MapGesturesListener;
import spark.app.parking.R;
import spark.app.pojos.local.CoordinateRegion;
import spark.app.utils.NetUtils;
import spark.app.view.spark_hint.SparkHintView;
import spark.app.views.animations.WidthAnimation;
import spark.app.views.errors.ErrorDialog;
import spark.app.views.errors.ErrorType;
import spark.app.views.errors.ErrorView;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

/**
 * Acts as the error dialog's action listener, so the dialog's button routes back here, and takes
 * the pan, pinch-zoom, double-tap and region-change callbacks from the map gesture listener.
 */
public class PickLocationMapView extends RelativeLayout implements ErrorView.ErrorResponseListener,
        MapGesturesListener.ActionPanListener, MapGesturesListener.ActionPinchZoomListener,
        MapGesturesListener.DoubleTapListener, MapGesturesListener.MapRegionChangeEndedListener {

    @BindView(R.id.set_map_location_iv_find_location)
    ImageView ivMyLocation;
    @BindView(R.id.set_map_location_iv_shadow)
    ImageView ivShadow;
    @BindView(R.id.set_map_location_iv_flag)
    ImageView ivFlag;
    @BindView(R.id.set_map_location_tv_select)
    TextView tvSelect;
    @BindView(R.id.set_map_location_rl_map_select)
    RelativeLayout rlSelectLocation;
    @BindView(R.id.set_map_location_ll_hint)
    LinearLayout llHint;
    @BindView(R.id.set_map_location_liv_select)
    LoadingIndicatorView loadingIndicator;

    /**
     * Created lazily and shared by onSelectDestinationClick and showError; both check isShowing so
     * a second dialog is never stacked on an open one.
     */
    private ErrorDialog errorDialog;
    /**
     * The pill's current width animation; each new one cancels the previous so the shrink and grow
     * animations never run together.
     */
    private WidthAnimation widthAnimation;
    private PickLocationMapViewListener listener;
    private Lytics lytics;

    /**
     * Full and one-third pill widths, measured once after layout; -1, set in init, means not
     * measured yet.
     */
    private int selectStartWidth;
    private int selectSmallWidth;
    /**
     * Resting flag position and raised position, which is one flag width left and half a width up,
     * e.g. flag at (500, 800) with width 60 gives (440, 770).
     */
    private PointF flagNotAnimated;
    private PointF flagAnimated;

    /**
     * Makes setHintMood one-shot; showError sets it back to true so the hint returns after an
     * error.
     */
    private boolean showHint = true;
    /**
     * Set by a pan and cleared by zoom, double-tap and my-location; read only to log a panned
     * selection in updateAddressInfo.
     */
    private boolean mapPanned = false;

    /**
     * Null from the end of a region change until a place arrives; a pill tap while null shows the
     * no-parking error instead of picking.
     */
    private Place curAddress;
    private boolean activeMapListener;

    private NetUtils netUtils = new NetUtils();

    public PickLocationMapView(Context context) {
        super(context);
        init(context);
    }

    public PickLocationMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PickLocationMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors funnel here. In the layout editor it returns right after binding, so
     * the spinner and shadow code never runs there. The shadow background is posted so it is built
     * after the pill has been laid out.
     */
    private void init(Context context) {
        lytics = new Lytics(context);
        LayoutInflater.from(getContext()).inflate(R.layout.component_set_location_by_map, this, true);
        ButterKnife.bind(this);
        if (isInEditMode()) {
            return;
        }
        loadingIndicator.hide();
        selectStartWidth = -1;
        selectSmallWidth = -1;
        rlSelectLocation.post(() -> rlSelectLocation.setBackground(new ShadowFactory(getContext())
                .setDpPadding(1)
                .setCornerRadius(150)
                .setLayersSize(6)
                .setResBackColor(R.color.color_back_6)
                .setResShadowColor(R.color.color_back_6)
                .create(rlSelectLocation)
        ));
    }

    /**
     * Must run after the views are laid out. The flag positions are recorded only when its x is
     * above 0, and only once, so a later call while the flag is raised never records the raised
     * spot as the resting one. The small width uses integer division, e.g. 600 / 3 = 200.
     */
    public void initAnimationParams() {
        ivFlag.setVisibility(VISIBLE);
        ivShadow.setVisibility(VISIBLE);
        ivFlag.post(() -> {
            Timber.e("ivFlag: run: %f", ivFlag.getX());
            if (ivFlag.getX() > 0) {
                if (flagNotAnimated == null)
                    flagNotAnimated = new PointF(ivFlag.getX(), ivFlag.getY());
                if (flagAnimated == null)
                    flagAnimated = new PointF(ivFlag.getX() - ivFlag.getWidth(), ivFlag.getY() - ivFlag.getWidth() / 2);
                // Shows the hint the first time the flag has a real position; showHint keeps later
                // calls from repeating it.
                setHintMood();
            }
        });
        rlSelectLocation.post(() -> {
            int width = rlSelectLocation.getWidth();
            if (selectStartWidth < 0)
                selectStartWidth = width;
            if (selectSmallWidth < 0)
                selectSmallWidth = width / 3;
        });
    }

    /**
     * With no place, the pill is hidden while the dialog is up. With a place, the flag and shadow
     * are hidden and the listener gets the place and its booking support.
     */
    @OnClick(R.id.set_map_location_rl_map_select)
    public void onSelectDestinationClick() {
        if (curAddress == null) {
            if (errorDialog == null)
                errorDialog = new ErrorDialog(getContext(), this);
            if (!errorDialog.isShowing()) {
                errorDialog.setErrorType(ErrorType.NO_PARKING);
                errorDialog.setActionTextRes(R.string.error_screen__no_parking_solution_action_button_map_text);
                rlSelectLocation.setVisibility(INVISIBLE);
                errorDialog.show();
                lytics.logEvent("ERROR_ADDRESS_NOT_SUPPORTED_SHOW", "SHOW", "POPUP");
            }
        } else {
            ivFlag.setVisibility(GONE);
            ivShadow.setVisibility(GONE);
            if (listener != null)
                listener.onPickLocationMapAddressSelected(curAddress, curAddress != null && curAddress.isBookingSupported());
        }
    }

    /**
     * The map is about to move to the device location, so the flag is raised and the button hidden
     * until the next gesture shows it again.
     */
    @OnClick(R.id.set_map_location_iv_find_location)
    public void onMyLocationClick() {
        mapPanned = false;
        setMyLocationButtonVisibility(GONE);
        animateFlagUp();
        if (listener != null)
            listener.onPickLocationMapFindMyLocationClick();
    }

    /**
     * Skips a request for the state the button already has, but a VISIBLE request still runs when
     * the scale isn't 1, e.g. a shrink cut off at scale 0.5 leaves the view VISIBLE, and it grows
     * back. Visibility changes at the start of a grow and at the end of a shrink, so the button
     * stays on screen while it animates.
     */
    private void setMyLocationButtonVisibility(int visibility) {
        if (visibility == ivMyLocation.getVisibility() && (visibility != VISIBLE || ivMyLocation.getScaleX() == 1f))
            return;
        ivMyLocation.post(() -> {
            if (visibility == VISIBLE) {
                ivMyLocation.animate().scaleX(1).scaleY(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ivMyLocation.setVisibility(VISIBLE);
                    }
                }).start();
            } else ivMyLocation.animate().scaleX(0).scaleY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ivMyLocation.setVisibility(GONE);
                }
            }).start();
        });
    }

    /**
     * The pill's enabled flag marks whether the flag is down: it is cleared here and set again
     * only when animateFlagDown's width animation ends. Repeated gestures therefore don't restart
     * the raise. Work is posted to the main looper and dropped if the pill has no width yet.
     */
    public void animateFlagUp() {
        Timber.e("animateFlagUp: %s", activeMapListener);
        if (activeMapListener && rlSelectLocation.isEnabled())
            new Handler(Looper.getMainLooper()).post(() -> {
                int width = rlSelectLocation.getWidth();
                if (width == 0)
                    return;
                Timber.e("animateFlagUp: width: %d", width);
                rlSelectLocation.setEnabled(false);
                if (rlSelectLocation.getVisibility() != VISIBLE)
                    rlSelectLocation.setVisibility(VISIBLE);
                tvSelect.setVisibility(GONE);
                if (llHint.getVisibility() != GONE)
                    llHint.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            llHint.setVisibility(GONE);
                        }
                    }).start();
                if (flagAnimated != null)
                    ivFlag.animate().x(flagAnimated.x).y(flagAnimated.y).setDuration(300).rotation(-45).start();
                if (loadingIndicator.getVisibility() == GONE)
                    loadingIndicator.smoothToShow();
                if (widthAnimation != null)
                    widthAnimation.cancel();
                // Passes the current width and the gap to the small width, e.g. 600 and 200 − 600
                // = −400.
                widthAnimation = new WidthAnimation(rlSelectLocation, width, selectSmallWidth - width);
                startAnimation(widthAnimation);
            });
    }

    /**
     * Runs when a place has arrived, or always when force is true, as showError does. It grows the
     * pill back to its start width and returns the flag to rest. The end callback restores the
     * label, hides the spinner and re-enables the pill, which lets animateFlagUp run again.
     */
    public void animateFlagDown(boolean force) {
        if (force || curAddress != null) {
            Timber.e("animateFlagDown: %s", activeMapListener);
            int width = rlSelectLocation.getWidth();
            Timber.e("animateFlagDown: width: %d", width);
            if (widthAnimation != null)
                widthAnimation.cancel();
            if (flagNotAnimated != null)
                ivFlag.animate().x(flagNotAnimated.x).y(flagNotAnimated.y).setDuration(300).rotation(0).start();
            widthAnimation = new WidthAnimation(rlSelectLocation, width, selectStartWidth - width);
            widthAnimation.setOnAnimationEnd(() -> {
                tvSelect.setVisibility(VISIBLE);
                loadingIndicator.hide();
                rlSelectLocation.setEnabled(true);
            });
            startAnimation(widthAnimation);
        }
    }

    /**
     * Hides the pill and adds a hint anchored to the flag to the root layout; each call made while
     * showHint is true adds another hint view.
     */
    private void setHintMood() {
        if (!showHint)
            return;
        showHint = false;
        rlSelectLocation.setVisibility(INVISIBLE);
        SparkHintView sparkHintView = new SparkHintView(getContext(),
                getContext().getString(R.string.search_address_screen__scroll_to_determinate_location),
                ivFlag,
                SparkHintView.SparkHintDirection.SH_DIRECTION_UP, 0.85f, false);
        ((ViewGroup) findViewById(R.id.set_map_location_rl_root)).addView(sparkHintView);
    }

    /**
     * Logs an event for each error type. Only NO_CONNECTION acts, by opening the data usage
     * settings screen through an explicit component.
     */
    @Override
    public void onErrorActionClick(ErrorType errorType) {
        switch (errorType) {
            case NO_CONNECTION:
                lytics.logEvent("ERROR_NETWORK_ACTION_CLICKED");
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                    getContext().startActivity(intent);
                    Timber.e("onErrorActionClick: TYPE_NO_CONNECTION1");
                } catch (Exception ex) {
                    // Fall back to the roaming settings screen when the data usage screen can't be opened
                    Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                    getContext().startActivity(intent);
                    Timber.e("onErrorActionClick: TYPE_NO_CONNECTION2");
                }
                break;
            case NO_RECEPTION:
                lytics.logEvent("ERROR_SLOW_INTERNET_CONNECTION_ACTION_CLICKED");
                break;
            case NO_RESULTS:
                lytics.logEvent("ERROR_ADDRESS_NOT_FOUND_ACTION_CLICKED");
                break;
            case NO_PARKING:
                lytics.logEvent("ERROR_ADDRESS_NOT_SUPPORTED_ACTION_CLICKED");
                break;
            default:
                lytics.logEvent("ERROR_GENERAL_ACTION_CLICKED");
        }
    }

    /**
     * Gate for raising the flag, forwarding region changes and accepting address updates.
     */
    public void setActiveMapListener(boolean activeMapListener) {
        this.activeMapListener = activeMapListener;
    }

    public void setListener(PickLocationMapViewListener listener) {
        this.listener = listener;
    }

    /**
     * The map moved away from wherever it was centered, so the my-location button is offered and
     * the pick is marked as panned.
     */
    @Override
    public void onActionPan() {
        animateFlagUp();
        mapPanned = true;
        setMyLocationButtonVisibility(VISIBLE);
    }

    /**
     * Clears mapPanned so a move made only by zooming is not logged as a panned selection.
     */
    @Override
    public void onActionPinchZoom() {
        animateFlagUp();
        mapPanned = false;
        setMyLocationButtonVisibility(VISIBLE);
    }

    /**
     * Posted to the main looper and skipped while the pill has no width. Clearing curAddress first
     * means a tap made before the new place arrives shows the error rather than picking the old
     * place.
     */
    @Override
    public void onMapRegionChangeEnded(CoordinateRegion region) {
        if (activeMapListener && listener != null)
            new Handler(Looper.getMainLooper()).post(() -> {
                if (rlSelectLocation.getWidth() == 0) {
                    return;
                }
                curAddress = null;
                listener.onPickLocationMapRegionChanged(region);
            });
    }

    /**
     * Ignored while inactive, without a listener or when detached. Because animateFlagDown is not
     * forced, a null place leaves the flag raised with the spinner running.
     */
    public void updateAddressInfo(Place place) {
        if (activeMapListener && listener != null) {
            if (!ViewCompat.isAttachedToWindow(this)) {
                return;
            }
            if (mapPanned)
                lytics.logEvent("FIND_MAP_DESTINATION_SELECTION_MAP_PANNED");
            curAddress = place;
            animateFlagDown(false);
        }
    }

    /**
     * Clears the place even when showError returns early, so a later pill tap still shows the
     * no-parking error.
     */
    public void updateAddressInfoError(SparkError error) {
        curAddress = null;
        showError(error);
    }

    /**
     * Does nothing when the view isn't shown or a dialog is already open. A server error fills the
     * dialog itself and logs its id, or ERROR_SPARK when that id is empty. A null error means
     * NO_RECEPTION when the network is on and NO_CONNECTION when it is off. The flag is forced
     * down and the hint re-armed.
     */
    private void showError(SparkError error) {
        if (!isShown()) {
            return;
        }
        if (errorDialog == null)
            errorDialog = new ErrorDialog(getContext(), this);
        if (!errorDialog.isShowing()) {
            errorDialog.show();
            animateFlagDown(true);
            String event = "";
            if (error != null) {
                errorDialog.fromSparkError(error);
                event = error.getId();
                if (TextUtils.isEmpty(event))
                    event = "ERROR_SPARK";
            } else if (netUtils.isNetworkEnabled(getContext())) {
                errorDialog.setErrorType(ErrorType.NO_RECEPTION);
                event = "ERROR_SLOW_INTERNET_CONNECTION_SHOW";
            } else {
                errorDialog.setErrorType(ErrorType.NO_CONNECTION);
                event = "ERROR_NETWORK_SHOW";
            }
            showHint = true;
            setHintMood();
            lytics.logEvent(event, "SHOW", "POPUP");
        }
    }

    /**
     * Handled like a pinch-zoom: the flag is raised and the pick is not counted as panned.
     */
    @Override
    public void onDoubleTap(PointF pointF) {
        animateFlagUp();
        mapPanned = false;
        setMyLocationButtonVisibility(VISIBLE);
    }

    /**
     * The host answers onPickLocationMapRegionChanged with updateAddressInfo or
     * updateAddressInfoError, and that call ends the raised-flag state.
     */
    public interface PickLocationMapViewListener {

        void onPickLocationMapAddressSelected(Place place, boolean bookingSupported);

        void onPickLocationMapFindMyLocationClick();

        void onPickLocationMapRegionChanged(CoordinateRegion region);
    }

}
