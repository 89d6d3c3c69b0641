/*
 * Binds the navigation screen's views and acts as the bridge between them and a
 * NavigationViewListener. The constructor inflates the layout, binds the annotated fields from the
 * activity's view hierarchy and registers this object as listener on the child views. After that,
 * user events from those views are passed on to the listener when one is set, and display calls
 * are passed down to the matching child view. Three pieces of state need care: the tracked title
 * popup and its two flags, which decide what addSparkTitlePopup shows; eight animators that slide
 * the parking-restriction signs in and out; and a handler that hides the map buttons after a
 * delay.
 */
package spark.app.activity.navigation;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.spark.network.models.geometry.SegmentPartitionFeatureProperties;
import com.spark.network.models.lot.ParkingLot;

import java.util.List;

import spark.app.map.popup.ParkedPopup;
import spark.app.map.popup.SparkTitlePopUp;
import spark.app.parking.R;
import spark.app.pojos.local.NavigationAdvice;
import spark.app.pojos.local.ParkingDuration;
import spark.app.view.parking_lots_list.ParkingLotListView;
import spark.app.view.spark_hint.SparkHintView;
import spark.app.views.navigation.NavigationControllerView;
import spark.app.views.navigation.NavigationGuideView;
import spark.app.views.navigation.NavigationSlideView;

import timber.log.Timber;

public class NavigationViewImpl implements NavigationView,
        NavigationControllerView.NavigationControllerListener, NavigationSlideView.OnSlideChangeListener,
        ParkingLotListView.ParkingLotListViewListener, ParkingLotDetailsCustomView.OnGoButtonClickListener,
        NavigationGuideView.NavigationAdviceViewListeners, SparkMapButtonsView.SparkMapButtonsViewListener {

    /**
     * Slide distance of the restriction signs in dp; the constructor converts it to pixels with
     * the display density, so a 2.0-density screen moves the signs 92 px.
     */
    private static final float PARKING_RESTRICTIONS_SIGN_ANIMATION_SIZE_DP = 46;
    /**
     * Bound to id navigation_slide_panel_view; its type is the one that
     * bindNavigationControllerInfo, onMapPan, showParkedHint and the walking-distance setters use.
     */
    @BindView(R.id.navigation_slide_panel_view)
    NavigationControllerView navigationControllerView;
    @BindView(R.id.navigation_view_advice)
    NavigationGuideView navigationGuideView;
    /**
     * The constructor registers this class as this view's controller listener and slide-change
     * listener, so its callbacks reach the forwarding methods near the end of the class.
     */
    @BindView(R.id.navigation_controller_view)
    NavigationSlideView navigationSlideView;
    @BindView(R.id.parking_lot_container)
    ParkingLotDetailsCustomView parkingLotDetailsCustomView;
    /**
     * Used only by removeAllPopUpView, which detaches the views in layersPopUpView from it.
     */
    @BindView(R.id.map_layout_root)
    ViewGroup popupRootView;
    @BindView(R.id.navigation_left_parking_restriction_arrow)
    AppCompatImageView leftParkingRestrictionArrowImageView;
    @BindView(R.id.navigation_left_parking_restriction)
    AppCompatImageView leftParkingRestrictionImageView;
    @BindView(R.id.navigation_right_parking_restriction_arrow)
    AppCompatImageView rightParkingRestrictionArrowImageView;
    @BindView(R.id.navigation_right_parking_restriction)
    AppCompatImageView rightParkingRestrictionImageView;
    @BindView(R.id.navigation_maps_buttons)
    SparkMapButtonsView sparkMapButtonsView;

    /**
     * Set when a ParkedPopup is added and cleared by removeSparkTitlePopupFromAdvice; while true,
     * addSparkTitlePopup adds no further ParkedPopup.
     */
    private boolean isAlreadyParkedPopUpShowUp;
    /**
     * Starts true; while false, adding a popup that is not a ParkedPopup first removes any
     * ParkedPopup that is showing.
     */
    private boolean destinationReachedPopupShow = true;

    /**
     * Starts null and is not assigned in this class; while it is null, hasPopUpView returns false
     * and removeAllPopUpView only logs.
     */
    private List<View> layersPopUpView = null;

    /**
     * The popup last added to the advice view; addSparkTitlePopup compares each newcomer's
     * priority against it.
     */
    private SparkTitlePopUp sparkTitlePopup;
    /**
     * Kept so showParkedHint can skip creating a second hint while this one is still attached to a
     * window.
     */
    private SparkHintView sparkHintView;
    private View rootView;

    private NavigationViewListener listener;

    private ObjectAnimator leftParkingRestrictionArrowInAnimation;
    private ObjectAnimator leftParkingRestrictionArrowOutAnimation;
    private ObjectAnimator leftParkingRestrictionSignInAnimation;
    private ObjectAnimator leftParkingRestrictionSignOutAnimation;
    private ObjectAnimator rightParkingRestrictionArrowInAnimation;
    private ObjectAnimator rightParkingRestrictionArrowOutAnimation;
    private ObjectAnimator rightParkingRestrictionSignInAnimation;
    private ObjectAnimator rightParkingRestrictionSignOutAnimation;

    /**
     * Created on the first showNavigationButtons call rather than at construction.
     */
    private Handler navigationButtonsHandler;
    /**
     * Held in a final field so that removeCallbacks receives the same instance that postDelayed
     * queued, which lets it cancel the earlier hide.
     */
    private final Runnable hideNavigationButtonsRunnable = () -> setMapNavigationButtonsVisibility(View.GONE);

    /**
     * Passing false to inflate leaves rootView detached so the caller can add it. ButterKnife
     * binds against the activity, not rootView, so every bound id must already exist in the
     * activity's hierarchy. The back-button lambda reads listener only when the button is clicked.
     */
    public NavigationViewImpl(LayoutInflater inflater, ViewGroup container, Activity activity) {
        rootView = inflater.inflate(R.layout.activity_navigation, container, false);
        ButterKnife.bind(this, activity);
        navigationSlideView.setControllerListener(this);
        navigationSlideView.setOnSlideChangeListener(this);
        parkingLotDetailsCustomView.setBackButtonListener(v -> listener.onBackButtonClick());
        navigationGuideView.setOnClickListeners(this);
        sparkMapButtonsView.setListener(this);

        // Left signs slide in to the right, right signs slide in to the left
        float sizeToMove = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PARKING_RESTRICTIONS_SIGN_ANIMATION_SIZE_DP, activity.getResources().getDisplayMetrics());
        // Each "In" animator moves its view by the full slide distance (right for the left-side
        // views, left for the right-side views). Each "Out" animator returns translationX to 0,
        // the layout position.
        leftParkingRestrictionArrowInAnimation = ObjectAnimator.ofFloat(leftParkingRestrictionArrowImageView, "translationX", sizeToMove);
        leftParkingRestrictionArrowOutAnimation = ObjectAnimator.ofFloat(leftParkingRestrictionArrowImageView, "translationX", 0);
        leftParkingRestrictionSignInAnimation = ObjectAnimator.ofFloat(leftParkingRestrictionImageView, "translationX", sizeToMove);
        leftParkingRestrictionSignOutAnimation = ObjectAnimator.ofFloat(leftParkingRestrictionImageView, "translationX", 0);
        rightParkingRestrictionArrowInAnimation = ObjectAnimator.ofFloat(rightParkingRestrictionArrowImageView, "translationX", -sizeToMove);
        rightParkingRestrictionArrowOutAnimation = ObjectAnimator.ofFloat(rightParkingRestrictionArrowImageView, "translationX", 0);
        rightParkingRestrictionSignInAnimation = ObjectAnimator.ofFloat(rightParkingRestrictionImageView, "translationX", -sizeToMove);
        rightParkingRestrictionSignOutAnimation = ObjectAnimator.ofFloat(rightParkingRestrictionImageView, "translationX", 0);
    }

    /**
     * Returns true, consuming the touch, only when a listener is set and it returns true;
     * otherwise the event continues to other handlers.
     */
    @OnTouch({R.id.map_container, R.id.out_of_ring})
    public boolean onViewTouch(View view, MotionEvent event) {
        return listener != null && listener.onViewTouch();
    }

    @OnClick(R.id.navigation_left_parking_restriction)
    public void onLeftParkingRestrictionsSignClick() {
        // The listener arrives through setListener after construction, so clicks that happen
        // before then are ignored.
        if (listener != null) {
            listener.onLeftParkingRestrictionsSignClick();
        }
    }

    @OnClick(R.id.navigation_left_parking_restriction_arrow)
    public void onLeftParkingRestrictionsArrowClick() {
        if (listener != null) {
            listener.onLeftParkingRestrictionsArrowClick();
        }
    }

    @OnClick(R.id.navigation_right_parking_restriction)
    public void onRightParkingRestrictionsSignClick() {
        if (listener != null) {
            listener.onRightParkingRestrictionsSignClick();
        }
    }

    @OnClick(R.id.navigation_right_parking_restriction_arrow)
    public void onRightParkingRestrictionsArrowClick() {
        if (listener != null) {
            listener.onRightParkingRestrictionsArrowClick();
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setListener(NavigationViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isAlreadyParkedPopUpShowUp() {
        return isAlreadyParkedPopUpShowUp;
    }

    @Override
    public void setAlreadyParkedPopUpShowUp(boolean isAlreadyParkedPopUpShowUp) {
        this.isAlreadyParkedPopUpShowUp = isAlreadyParkedPopUpShowUp;
    }

    @Override
    public boolean isDestinationReachedPopupShow() {
        return destinationReachedPopupShow;
    }

    @Override
    public void setDestinationReachedPopupShow(boolean destinationReachedPopupShow) {
        this.destinationReachedPopupShow = destinationReachedPopupShow;
    }


    /**
     * Each view is detached from popupRootView and then the list is emptied. A null list or null
     * root throws NullPointerException, which is caught and logged at debug level, so callers
     * never see it.
     */
    @Override
    public void removeAllPopUpView()
    {
        try
        {
            for (View view:layersPopUpView)
            {
                popupRootView.removeView(view);
            }
            layersPopUpView.clear();
        }
        catch (NullPointerException e)
        {
            Timber.d("layerPopUpView is null -> removeAllPopUpView: %s",e.getMessage());
        }
    }

    @Override
    public boolean hasPopUpView()
    {
        // False for a null list as well as an empty one.
        return layersPopUpView!=null && layersPopUpView.size()!=0;
    }

    /**
     * Example: a ParkedPopup is showing and another ParkedPopup with higher priority arrives. The
     * priority check passes and removal is skipped because the newcomer is parked. The flag is
     * still true, so nothing is added and the tracked popup stays the same.
     */
    @Override
    public void addSparkTitlePopup(final SparkTitlePopUp popup) {
        if (sparkTitlePopup != null) {
            // A popup that does not pass priorityHighFrom against the current one's PR is dropped,
            // with no change to any state.
            if (!popup.PR.priorityHighFrom(sparkTitlePopup.PR)) {
                Timber.d("Cannot Add spark title popup to screen! popup with higher priority onScreen");
                return;
            } else {
                if (!(popup instanceof ParkedPopup)) {
                    removeSparkTitlePopupFromAdvice();
                }
            }
        }
        Timber.e("addSparkTitlePopup: isAlreadyShowUp: %s", isAlreadyParkedPopUpShowUp);


        // A non-parked popup always gets past this point; a parked one gets past it only if no
        // parked popup is already marked as shown.
        if (!(popup instanceof ParkedPopup) || !isAlreadyParkedPopUpShowUp) {
            if (popup instanceof ParkedPopup) {
                isAlreadyParkedPopUpShowUp = true;
            }
            if (!(popup instanceof ParkedPopup) && !destinationReachedPopupShow) {
                // This removal acts only when the tracked popup is a ParkedPopup; a non-parked
                // popup already in the advice view is left there while the field moves on to the
                // new one.
                removeSparkTitlePopupFromAdvice();
            }
            navigationGuideView.addPopupToAdvice(popup);
            sparkTitlePopup = popup;
        }
    }

    @Override
    public boolean isAnySparkTitlePopupVisible() {
        // INVISIBLE and GONE both count as not visible, as does having no tracked popup.
        return sparkTitlePopup != null && sparkTitlePopup.getVisibility() == View.VISIBLE;
    }

    @Override
    public void removeSparkTitlePopupFromAdvice() {
        // The flag is cleared even when the tracked popup is not a ParkedPopup, but only a
        // ParkedPopup is detached and forgotten.
        isAlreadyParkedPopUpShowUp = false;

        if (sparkTitlePopup instanceof ParkedPopup) {
            Timber.e("removeSparkTitlePopupFromAdvice IN");
            sparkTitlePopup.removeFromParentView();
            sparkTitlePopup = null;
        }

    }

    @Override
    public boolean isParkingLotDetailsCustomViewVisible() {
        return parkingLotDetailsCustomView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setParkingLotDetails(Location userLocation, ParkingLot details, ParkingDuration parkingDuration, boolean isGoButtonVisible) {
        // Passes this class as the go-button listener, so a go click on the details view arrives
        // at onParkingLotGoButtonClick.
        parkingLotDetailsCustomView.setParkingLotDetails(userLocation, details, parkingDuration, isGoButtonVisible, this);
    }

    @Override
    public void setNearestParkingLotGone() {
        navigationGuideView.dismissNearbyParkingLots();
    }

    /**
     * INVISIBLE keeps the restriction views' layout space and does not reset their translation.
     */
    @Override
    public void setOutOfRingUi() {
        leftParkingRestrictionImageView.setVisibility(View.INVISIBLE);
        leftParkingRestrictionArrowImageView.setVisibility(View.INVISIBLE);
        rightParkingRestrictionImageView.setVisibility(View.INVISIBLE);
        rightParkingRestrictionArrowImageView.setVisibility(View.INVISIBLE);
        navigationGuideView.setOutOfRingUi();
    }

    @Override
    public void setDistanceToNextAdvice(String distance) {
        navigationGuideView.setDistanceToNextAdvice(distance);
    }

    @Override
    public void setAdviceRoundIcon(NavigationAdvice adviceData) {
        navigationGuideView.setAdviceRoundIcon(adviceData);
    }

    @Override
    public void bindNavigationControllerInfo(NavigationAdvice navigationAdvice) {
        navigationControllerView.bindInfo(navigationAdvice);
    }

    @Override
    public void updateParkingRestriction(SegmentPartitionFeatureProperties segmentPartitionFeatureProperties) {
        navigationGuideView.updateParkingRestriction(segmentPartitionFeatureProperties);
    }

    /**
     * When hiding, a left sign whose x is zero or more is taken as slid in, so
     * animateLeftParkingRestriction runs its Out branch and moves it back to translation 0.
     * Example: layout x −30 and 92 px slide; slid in, x is 62, and hiding returns it to −30.
     */
    @Override
    public void setLeftParkingRestrictionsVisibility(int visibility) {
        leftParkingRestrictionImageView.setVisibility(visibility);
        leftParkingRestrictionArrowImageView.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            if (leftParkingRestrictionImageView.getX() >= 0) {
                animateLeftParkingRestriction();
            }
        }
    }

    /**
     * Mirror of the left case: a right sign whose right edge fits inside navigationGuideView's
     * width is taken as slid in and is moved back to translation 0 when hidden.
     */
    @Override
    public void setRightParkingRestrictionsVisibility(int visibility) {
        rightParkingRestrictionImageView.setVisibility(visibility);
        rightParkingRestrictionArrowImageView.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            if (rightParkingRestrictionImageView.getX() + rightParkingRestrictionImageView.getWidth() <= navigationGuideView.getWidth()) {
                animateRightParkingRestriction();
            }
        }
    }

    /**
     * getX includes the current translation, so each call toggles the sign: x below 0 slides it in
     * and switches the arrow to the right-pointing drawable, any other x slides it out and
     * switches back to the left-pointing one.
     */
    @Override
    public void animateLeftParkingRestriction() {
        if (leftParkingRestrictionImageView.getX() < 0) {
            leftParkingRestrictionArrowInAnimation.start();
            leftParkingRestrictionSignInAnimation.start();
            leftParkingRestrictionArrowImageView.setImageResource(R.drawable.parking_restrictions_right_arrow);
        } else {
            leftParkingRestrictionArrowOutAnimation.start();
            leftParkingRestrictionSignOutAnimation.start();
            leftParkingRestrictionArrowImageView.setImageResource(R.drawable.parking_restrictions_left_arrow);
        }
    }

    /**
     * Example: guide width 1080, sign at x 1050 with width 80. The right edge is 1130, past 1080,
     * so the sign slides in to x 958. Its edge is then 1038, so the next call takes the Out
     * branch.
     */
    @Override
    public void animateRightParkingRestriction() {
        if (rightParkingRestrictionImageView.getX() + rightParkingRestrictionImageView.getWidth() > navigationGuideView.getWidth()) {
            rightParkingRestrictionArrowInAnimation.start();
            rightParkingRestrictionSignInAnimation.start();
            rightParkingRestrictionArrowImageView.setImageResource(R.drawable.parking_restrictions_left_arrow);
        } else {
            rightParkingRestrictionArrowOutAnimation.start();
            rightParkingRestrictionSignOutAnimation.start();
            rightParkingRestrictionArrowImageView.setImageResource(R.drawable.parking_restrictions_right_arrow);
        }
    }

    @Override
    public void setNextStreetName(String nextStreet) {
        navigationGuideView.setNextStreetName(nextStreet);
    }

    @Override
    public void setParkingLotProblemViewVisibility(int visibility) {
        // Goes through the getter, which returns the same bound navigationGuideView field.
        getNavigationGuideView().setAdviceParkingLotCauseVisibility(visibility);
    }

    @Override
    public NavigationGuideView getNavigationGuideView() {
        return navigationGuideView;
    }

    @Override
    public ParkingLotListView getParkingList() {
        return navigationGuideView.getParkingList();
    }

    /**
     * A new hint is built only when none exists or the old one has left the window. It returns
     * without showing anything if the parking button or rootView is null. The button's on-screen
     * rectangle anchors the upward hint, and the hint is added only if rootView is a ViewGroup.
     */
    @Override
    public void showParkedHint(Context context, String message) {

        if (sparkHintView == null || !ViewCompat.isAttachedToWindow(sparkHintView)) {

            View parkingButton = navigationControllerView.getParkingButton();
            if (parkingButton == null || rootView == null) {
                return;
            }

            Rect rect = new Rect();
            parkingButton.getGlobalVisibleRect(rect);

            sparkHintView = new SparkHintView(context, message, rect, SparkHintView.SparkHintDirection.SH_DIRECTION_UP, 0.8f, true);
            if (rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).addView(sparkHintView);
            }
        }
    }

    @Override
    public void dismissParkedHint() {
        // The reference is kept after dismissal; once the hint is detached, the next
        // showParkedHint builds a fresh one.
        if (sparkHintView != null && ViewCompat.isAttachedToWindow(sparkHintView)) {
            sparkHintView.dismiss();
        }
    }

    @Override
    public void setNavigationControllerViewDestinationInfo(Location currentUserLocation,
                                                           String destinationName, String destinationAddress) {
        navigationSlideView.setNavigationControllerView(currentUserLocation, destinationName, destinationAddress);
    }

    @Override
    public void onMapPan() {

        navigationControllerView.onMapPan();

    }

    @Override
    public void setParkingLotForSegment(ParkingLot parkingLot) {
        navigationGuideView.setParkingLotForSegment(parkingLot);
    }

    @Override
    public void setParkingLotDetailsVisibility(int visibility) {
        parkingLotDetailsCustomView.setVisibility(visibility);
    }

    @Override
    public int getNavigationAdviceVisibility() {
        return navigationGuideView.getVisibility();
    }

    @Override
    public void setNavigationAdviceVisibility(int visibility) {
        navigationGuideView.setVisibility(visibility);
    }

    @Override
    public void setWalkingDistanceVisibility(int visibility) {
        navigationControllerView.setDistanceToWalkingDistanceVisibility(visibility);
    }

    /**
     * Also run by the delayed hide. A direct call does not cancel a pending hide, so a VISIBLE set
     * here can still become GONE when an earlier timer fires.
     */
    @Override
    public void setMapNavigationButtonsVisibility(int visibility) {
        sparkMapButtonsView.setVisibility(visibility);
    }

    @Override
    public void setWalkingDistance(float walkingDistance) {
        navigationControllerView.setDistanceToWalk(walkingDistance);
    }

    @Override
    public void setAdviceParkingLots(List<ParkingLot> adviceParkingLots) {
        navigationGuideView.updateParkingLotsList(adviceParkingLots);
    }

    /**
     * Makes the same bindInfo call as bindNavigationControllerInfo.
     */
    @Override
    public void setNavigationControllerViewAdvice(NavigationAdvice navigationAdvice) {
        navigationControllerView.bindInfo(navigationAdvice);
    }

    /**
     * Handler() uses the calling thread's Looper, so this must run on a thread that has one. Each
     * call cancels the pending hide and posts a new one. Calls at t=0 s and t=3 s hide the buttons
     * at 8 s.
     */
    @Override
    public void showNavigationButtons() {
        setMapNavigationButtonsVisibility(View.VISIBLE);
        if (navigationButtonsHandler == null) {
            navigationButtonsHandler = new Handler();
        }
        navigationButtonsHandler.removeCallbacks(hideNavigationButtonsRunnable);
        navigationButtonsHandler.postDelayed(hideNavigationButtonsRunnable, 5000);
    }

    /**
     * This and the callbacks below come from the child views registered in the constructor. Each
     * passes its arguments unchanged to the listener and is dropped when no listener is set.
     */
    @Override
    public void onIParkedClicked() {
        if (listener != null) {
            listener.onIParkedClicked();
        }
    }

    @Override
    public void onStopRideClicked() {
        if (listener != null) {
            listener.onStopRideClicked();
        }
    }

    @Override
    public void onSlideChanged() {
        if (listener != null) {
            listener.onSlideChanged();
        }
    }

    @Override
    public void onParkingLotClicked(ParkingLot parkingLot, boolean isClickedFromAdvice) {
        if (listener != null) {
            listener.onParkingLotClicked(parkingLot, isClickedFromAdvice);
        }
    }

    @Override
    public void onParkingLotGoButtonClick() {
        if (listener != null) {
            listener.onParkingLotGoButtonClick();
        }
    }

    @Override
    public void onLotDoesNotExistClick() {
        if (listener != null) {
            listener.onLotDoesNotExistClick();
        }
    }

    @Override
    public void onLotIsFullClick() {
        if (listener != null) {
            listener.onLotIsFullClick();
        }
    }

    @Override
    public void onOtherReasonClick() {
        if (listener != null) {
            listener.onOtherReasonClick();
        }
    }

    @Override
    public void onToNearestLotClick(ParkingLot parkingLot) {
        if (listener != null) {
            listener.onToNearestLotClick(parkingLot);
        }
    }

    @Override
    public void onGoToParkingLotsClick() {
        if (listener != null) {
            listener.onGoToParkingLotsClick();
        }
    }

    @Override
    public void onMyLocationClick() {
        if (listener != null) {
            listener.onMyLocationClick();
        }
    }

    @Override
    public void onDestinationClick() {
        if (listener != null) {
            listener.onDestinationClick();
        }
    }

    /**
     * No view state is saved; callers always receive null.
     */
    @Override
    public Bundle getViewState() {
        return null;
    }

}
