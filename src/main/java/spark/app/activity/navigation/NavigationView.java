package spark.app.activity.navigation;

import android.content.Context;
import android.location.Location;

import com.spark.network.models.geometry.SegmentPartitionFeatureProperties;
import com.spark.network.models.lot.ParkingLot;

import java.util.List;

import spark.app.activity.MvpView;
import spark.app.map.popup.SparkTitlePopUp;
import spark.app.pojos.local.NavigationAdvice;
import spark.app.pojos.local.ParkingDuration;
import spark.app.view.parking_lots_list.ParkingLotListView;
import spark.app.views.navigation.NavigationControllerView;
import spark.app.views.navigation.NavigationGuideView;
import spark.app.views.navigation.NavigationSlideView;

/**
 * Lets the navigation presenter drive the navigation screen: advice and street info, parking
 * restrictions, parking lot lists and details, popups and map buttons. User input flows back
 * through a single NavigationViewListener registered with setListener. Some popup flags live on
 * the view and are read back by the presenter through matching getter methods.
 */
public interface NavigationView extends MvpView {

    void setAdviceRoundIcon(NavigationAdvice navigationAdvice);

    boolean hasPopUpView();

    void removeAllPopUpView();

    /**
     * Several methods take an int visibility. These are applied to individual parts of the screen
     * rather than the whole view.
     */
    void setMapNavigationButtonsVisibility(int visibility);

    void onMapPan();

    void setParkingLotProblemViewVisibility(int visibility);

    void setNearestParkingLotGone();

    void setNavigationControllerViewAdvice(NavigationAdvice navigationAdvice);

    void setNextStreetName(String nextStreetName);

    /**
     * One listener object receives every callback. It must implement all the listener interfaces
     * that NavigationViewListener extends.
     */
    void setListener(NavigationViewListener listener);

    void setNavigationControllerViewDestinationInfo(Location currentLocation, String destinationAddress, String destinationQuote);

    void setParkingLotForSegment(ParkingLot parkingLotForSegment);

    /**
     * Replaces the restriction data shown for the current segment. Left and right visibility and
     * animation are controlled by separate methods.
     */
    void updateParkingRestriction(SegmentPartitionFeatureProperties parkingRestriction);

    void setLeftParkingRestrictionsVisibility(int visibility);

    void setRightParkingRestrictionsVisibility(int visibility);

    void animateLeftParkingRestriction();

    void animateRightParkingRestriction();

    ParkingLotListView getParkingList();

    void setParkingLotDetailsVisibility(int visibility);

    boolean isAnySparkTitlePopupVisible();

    /**
     * Stores the flag that isDestinationReachedPopupShow returns.
     */
    void setDestinationReachedPopupShow(boolean isShown);

    void bindNavigationControllerInfo(NavigationAdvice navigationAdvice);

    void removeSparkTitlePopupFromAdvice();

    boolean isDestinationReachedPopupShow();

    NavigationGuideView getNavigationGuideView();

    void setDistanceToNextAdvice(String distanceToNextAdvice);

    void showParkedHint(Context context, String destinationTitle);

    void setAdviceParkingLots(List<ParkingLot> parkingLots);

    void setOutOfRingUi();

    void showNavigationButtons();

    void dismissParkedHint();

    /**
     * Paired with setNavigationAdviceVisibility, so the presenter can read the current advice
     * visibility before changing it.
     */
    int getNavigationAdviceVisibility();

    void setNavigationAdviceVisibility(int visibility);

    boolean isParkingLotDetailsCustomViewVisible();

    void setParkingLotDetails(Location parkingLotLocation, ParkingLot parkingLot, ParkingDuration parkingDuration, boolean isPopUpVisible);

    void addSparkTitlePopup(SparkTitlePopUp sparkTitlePopup);

    /**
     * Returns the flag last set through setAlreadyParkedPopUpShowUp.
     */
    boolean isAlreadyParkedPopUpShowUp();

    void setAlreadyParkedPopUpShowUp(boolean isAlreadyParkedPopUpShowUp);

    void setWalkingDistance(float totalWalkingDistance);

    void setWalkingDistanceVisibility(int visibility);


    /**
     * Combines callbacks from the controller, slide panel, parking lot list, lot details Go
     * button, guide view and map buttons with this screen's own restriction and popup clicks, so
     * one presenter-side object handles them all.
     */
    interface NavigationViewListener extends NavigationControllerView.NavigationControllerListener, NavigationSlideView.OnSlideChangeListener, ParkingLotListView.ParkingLotListViewListener, ParkingLotDetailsCustomView.OnGoButtonClickListener, NavigationGuideView.NavigationAdviceViewListeners, SparkMapButtonsView.SparkMapButtonsViewListener {
        /**
         * The left and right restriction panels each report arrow and sign clicks separately.
         */
        void onLeftParkingRestrictionsArrowClick();

        void onLeftParkingRestrictionsSignClick();

        void onRightParkingRestrictionsArrowClick();

        void onRightParkingRestrictionsSignClick();

        /**
         * Handles the parked popup's two answers: the user parked or did not park.
         */
        void onParkedPopupParkedClick();

        void onParkedPopupDidNotParkClick();

        /**
         * Handles the choices from the destination-reached popup and the car-park-reached popup.
         */
        void onReachedDestinationKeepSearchingClick();

        void onReachedDestinationGoToCarParkClick();

        void onReachedCarParkShowDetailsClick();

        void onReachedCarParkNextLotClick();

        /**
         * Unlike the other callbacks, this one returns a boolean to the view.
         */
        boolean onViewTouch();

        void onBackButtonClick();

    }
}
