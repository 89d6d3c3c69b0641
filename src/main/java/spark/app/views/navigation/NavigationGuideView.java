package spark.app.views.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.spark.network.models.geometry.SegmentPartitionFeatureProperties;
import com.spark.network.models.lot.ParkingLot;

import java.util.List;

import spark.app.analytics.Lytics;
import spark.app.map.popup.SparkTitlePopUp;
import spark.app.map.vendors.here.HereMap;
import spark.app.parking.R;
import spark.app.pojos.local.NavigationAdvice;
import spark.app.view.CustomOneParkingLotCell;
import spark.app.view.parking_lots_list.ParkingLotListView;
import spark.app.views.CustomTextView;

import timber.log.Timber;

/**
 * The layout is consist of 3 sectors:
 * restriction bar - contains the parking restriction left and right (if it's allowed to leave the car or not)
 * and also the icon of the advice (left, right, straight, etc..)
 * parking lot side - contains how much time it will take you to get to the nearest parking lot,
 * and can be expanded to a list of nearby parking lots
 * next advice side - contains the text of the next advice and the distance until the advice
 */

public class NavigationGuideView extends RelativeLayout {

    /**
     * Filled by ButterKnife.bind in init. All bound fields are null before that call and after the
     * binding is unbound.
     */
    @BindView(R.id.navigation_guide_advice_icon)
    ImageView adviceRoundIcon;

    @BindView(R.id.navigation_guide_right_parking_restriction)
    ImageView parkingRight;

    @BindView(R.id.navigation_guide_left_parking_restriction)
    ImageView parkingLeft;

    @BindView(R.id.navigation_guide_next_street)
    TextView nextStreetName;

    @BindView(R.id.navigation_guide_distance_to_next_advice)
    TextView distanceToNextAdvice;

    @BindView(R.id.navigation_guide_left_parking_restriction_container)
    RelativeLayout leftSighRel;

    @BindView(R.id.navigation_guide_right_parking_restriction_container)
    RelativeLayout rightSighRel;

    @BindView(R.id.navigation_guide_proceed_to_highlighted_route)
    TextView ProceedToHighlightedRoute;

    @BindView(R.id.navigation_nearest_parking_lot_details_go)
    Button nearestParkingLotButton;

    @BindView(R.id.navigation_nearest_parking_lot_details_list)
    Button parkingLotsListButton;

    @BindView(R.id.nearest_parking_lot_details)
    FrameLayout customOneParkingLotCellFrame;

    @BindView(R.id.navigation_parking_lot_issue)
    ViewGroup parkingLotIssueLayout;

    @BindView(R.id.navigation_nearest_parking_lot_small)
    ViewGroup nearestParkingLotSmallLayout;

    @BindView(R.id.navigation_nearest_parking_lot_details)
    ViewGroup nearestParkingLotLargeLayout;

    @BindView(R.id.navigation_nearest_parking_lot_tta)
    CustomTextView nearestParkingLotTimeToArrivalSmallTextView;

    @BindView(R.id.navigation_nearest_parking_lot_details_tta)
    CustomTextView nearestParkingLotTimeToArrivalLargeTextView;

    @BindView(R.id.navigation_popup_container)
    FrameLayout popupContainer;

    private CustomOneParkingLotCell.InnerBuilderForOneCell innerBuilderForOneCell;
    private CustomOneParkingLotCell customParkingLotCell;
    /**
     * These hold the last values written to the screen, and the setters skip repeats. They start
     * as null and "", so the first non-empty value is always applied.
     */
    private SegmentPartitionFeatureProperties currentShownProperty = null;
    private String lastDistanceForNextAdvice = "";
    private String lastNextStreetName = "";
    private NavigationAdviceViewListeners listeners;
    /**
     * Set by setParkingLotForSegment. While it is null, tapping the small popup does nothing.
     */
    private ParkingLot currentParkingLotInRing;
    private Lytics lytics;

    public NavigationGuideView(Context context) {
        super(context);
        init(context);
    }

    public NavigationGuideView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public NavigationGuideView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    private void init(Context context) {
        lytics = new Lytics(context);
        // The layout is inflated straight into this view, so ButterKnife.bind must come after it.
        // Binding first would find none of the ids.
        LayoutInflater.from(context).inflate(R.layout.view_navigation_guide, this, true);
        ButterKnife.bind(this);

        // The cell is built once per view and reused. updateList later swaps its contents instead
        // of adding new cells.
        innerBuilderForOneCell = new CustomOneParkingLotCell.InnerBuilderForOneCell(android.R.color.transparent, false, false, R.color.white);
        customParkingLotCell = new CustomOneParkingLotCell(context, null, 0, innerBuilderForOneCell, null, null, null);
        customOneParkingLotCellFrame.addView(customParkingLotCell);
        // This runs last because it touches bound fields. It only hides things when the left sign
        // bar is not already GONE, so the first state also depends on the layout's initial
        // visibility.
        setOutOfRingUi();
    }

    //On Click for Nearst Parking Lot entire popup dismiss its
    @OnClick({R.id.navigation_nearest_parking_lot_details_exit, R.id.navigation_nearest_parking_lot_details})
    public void onDismissNearestParkingLotPopupClick() {
        // The list button is GONE only after the list was opened, so this check tells closing the
        // list apart from shrinking the large popup.
        lytics.logEvent(parkingLotsListButton.getVisibility() == GONE ? "NAVIGATION_NEARBY_CAR_PARKS_LIST_CLOSE" : "NAVIGATION_NEARBY_CAR_PARK_CLICK_SHRINK");
        dismissNearbyParkingLots();
    }

    //On Click for No Parking Lot
    @OnClick(R.id.info_parking_no_parking)
    public void onLotDoesNotExistClick() {
        lytics.logEvent("NAVIGATION_GO_TO_NEXT_CAR_PARK", "REASON", "NO_P_LOT");
        // setOnClickListeners must have been called before any click, since listeners is used here
        // and in the other handlers without a null check.
        listeners.onLotDoesNotExistClick();
    }

    //On Click for Parking Lot Full Its Full
    @OnClick(R.id.info_parking_full_parking)
    public void onLotIsFullClick() {
        lytics.logEvent("NAVIGATION_GO_TO_NEXT_CAR_PARK", "REASON", "P_LOT_FULL");
        listeners.onLotIsFullClick();
    }

    //on Click for Nearest Parking Lot small popup, expands it to the large popup
    @OnClick(R.id.navigation_nearest_parking_lot_small)
    public void onNearestParkingLotSmallLayoutClick() {
        // Expanding needs a lot from setParkingLotForSegment; otherwise the tap is ignored.
        if (currentParkingLotInRing != null) {
            lytics.logEvent("NAVIGATION_NEARBY_CAR_PARK_CLICK_EXPAND");
            // 60dp is one row, which is 180px on a density 3.0 screen. Resetting here also undoes
            // the tripled height left by the list view.
            final float HEIGHT_IN_DP = 60;

            // Converting to pixel since we want the height of the view in pixel
            float heightInPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_IN_DP, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) customOneParkingLotCellFrame.getLayoutParams();
            relativeParams.height = (int) heightInPixel;
            customOneParkingLotCellFrame.setLayoutParams(relativeParams);

            // Only the current lot is shown in the cell until the list is opened.
            customParkingLotCell.updateList(currentParkingLotInRing);
            nearestParkingLotSmallLayout.setVisibility(GONE);

            parkingLotsListButton.setVisibility(VISIBLE);
            nearestParkingLotButton.setVisibility(VISIBLE);
            nearestParkingLotLargeLayout.setVisibility(VISIBLE);
        }
    }

    //on Click for other reason
    @OnClick(R.id.info_parking_other)
    public void onOtherReasonClick() {
        lytics.logEvent("NAVIGATION_GO_TO_NEXT_CAR_PARK", "REASON", "OTHER");
        listeners.onOtherReasonClick();
    }

    //on Click to Show the Parking Lots Lit
    @OnClick(R.id.navigation_nearest_parking_lot_details_list)
    public void onParkingLotsListClick() {
        lytics.logEvent("NAVIGATION_NEARBY_CAR_PARKS_LIST_OPEN");
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) customOneParkingLotCellFrame.getLayoutParams();
        // Triples the current height, e.g. 180px to 540px. The list button is hidden just below
        // and only shown again after the height is reset to 60dp, so the height never grows past
        // three rows.
        relativeParams.height *= 3;
        customOneParkingLotCellFrame.setLayoutParams(relativeParams);

        parkingLotsListButton.setVisibility(GONE);
        nearestParkingLotButton.setVisibility(GONE);

        listeners.onGoToParkingLotsClick();
    }

    //onClick view to the nearest parking lot
    @OnClick(R.id.navigation_nearest_parking_lot_details_go)
    public void onNearestParkingLotClick() {
        lytics.logEvent("NAVIGATION_GO_TO_NEAREST_CAR_PARK_MIDWAY");
        // The popup is closed and its height reset before the listener is told.
        dismissNearbyParkingLots();
        // The tag is the last non-null lot given to setParkingLotForSegment. Passing null later
        // does not clear it.
        listeners.onToNearestLotClick((ParkingLot) nearestParkingLotButton.getTag());
    }

    //to show of hide the reports of parking lot
    public void setAdviceParkingLotCauseVisibility(int visibility) {
        parkingLotIssueLayout.setVisibility(visibility);
    }

    //add popup on top of the advice bar
    public void addPopupToAdvice(SparkTitlePopUp popup) {
        popupContainer.addView(popup);
        // Both parking lot popups are hidden. Only the small one comes back, on the next
        // setParkingLotForSegment call that finds neither visible.
        nearestParkingLotSmallLayout.setVisibility(GONE);
        nearestParkingLotLargeLayout.setVisibility(GONE);
    }

    // set the round icon of the advice
    public void setAdviceRoundIcon(NavigationAdvice advice) {

        // Without a resource id, the previous icon stays on screen.
        if (advice.hasVisualAdviceRes() && getContext() != null) {
            adviceRoundIcon.setImageResource(HereMap.getManeuverIconResourceId(getContext(), advice.getVisualAdviceRes()));
        }
    }

    /**
     * Update distance to next advice
     *
     * @param distance distance to next advice
     */
    public void setDistanceToNextAdvice(String distance) {
        // Null, empty and unchanged distances are dropped, so the last valid distance stays
        // visible.
        if (distance == null || distance.isEmpty() || distance.equals(lastDistanceForNextAdvice))
            return;

        distanceToNextAdvice.setText(distance);
        lastDistanceForNextAdvice = distance;
    }

    /**
     * Update the name of the street of the next advice
     *
     * @param nextStreetName next advice street name
     */
    public void setNextStreetName(String nextStreetName) {
        if (TextUtils.equals(lastNextStreetName, nextStreetName) == false) {
            Timber.e("setNextStreetName: " + nextStreetName);
            this.nextStreetName.setText(nextStreetName);
            lastNextStreetName = nextStreetName;
        }
        // Hidden on every call, even when the name is unchanged.
        ProceedToHighlightedRoute.setVisibility(GONE);
    }

    /**
     * Set all the onClick listeners
     *
     * @param listeners the panel listeners
     */
    public void setOnClickListeners(NavigationAdviceViewListeners listeners) {
        this.listeners = listeners;
        // Turns off the button text transformation (all caps under textAllCaps), so labels show as
        // written in the resources.
        parkingLotsListButton.setTransformationMethod(null);
        nearestParkingLotButton.setTransformationMethod(null);
    }

    /**
     * Return the list in the popup if exists
     *
     * @return the list in the popup if exists
     */
    public ParkingLotListView getParkingList() {
        // Returns null until the cell holds a parking_lot_list_frame. The first child of that
        // frame is assumed to be a ParkingLotListView.
        if (customOneParkingLotCellFrame.getChildAt(0) != null && customOneParkingLotCellFrame.getChildAt(0).findViewById(R.id.parking_lot_list_frame) != null) {
            FrameLayout frame = customOneParkingLotCellFrame.getChildAt(0).findViewById(R.id.parking_lot_list_frame);
            return (ParkingLotListView) frame.getChildAt(0);
        } else {
            return null;
        }
    }

    /**
     * Set ui when the car is in the calculated ring for the first time/time again
     *
     * @param currentParkingLotInRing parking lot property
     */
    public void setParkingLotForSegment(ParkingLot currentParkingLotInRing) {
        Timber.d("currentParkingLotInRing: " + currentParkingLotInRing);
        // A null lot skips every update below but is still stored, leaving any open popup as it
        // is.
        if (currentParkingLotInRing != null) {

            if (this.currentParkingLotInRing != null && this.currentParkingLotInRing.getId().equals(currentParkingLotInRing.getId()) == false) {
                Timber.d("currentParkingLotInRing: NEW PARKING LOT");
            }

            // The ETA is rounded up to whole minutes, so an ETA of 3.2 minutes is shown as "4"
            // followed by the label.
            String textToArrive = (int) Math.ceil(currentParkingLotInRing.getCarToLotEtaMinutes()) + " " + getContext().getResources().getString(R.string.nearest_parking_lot_time_to_arrive_to_parking_lot);
            nearestParkingLotTimeToArrivalSmallTextView.setText(textToArrive);
            nearestParkingLotTimeToArrivalLargeTextView.setText(textToArrive);

            // Read back by onNearestParkingLotClick when the user picks this lot.
            parkingLotsListButton.setTag(currentParkingLotInRing);
            nearestParkingLotButton.setTag(currentParkingLotInRing);

            // The small popup is shown only when neither popup is open, so updates never collapse
            // an expanded one.
            if (nearestParkingLotSmallLayout.getVisibility() == VISIBLE || nearestParkingLotLargeLayout.getVisibility() == VISIBLE) {
            } else {
                nearestParkingLotSmallLayout.setVisibility(VISIBLE);
            }
        }

        this.currentParkingLotInRing = currentParkingLotInRing;
    }

    /**
     * Set the ui when the car not in the calculated ring
     */
    public void setOutOfRingUi() {
        // The left sign bar serves as the in-ring marker. Once it is GONE, further calls do
        // nothing until updateParkingRestriction shows it again.
        if (leftSighRel.getVisibility() != GONE) {
            leftSighRel.setVisibility(GONE);
            rightSighRel.setVisibility(GONE);
            currentShownProperty = null;

            dismissNearbyParkingLots();
            nearestParkingLotSmallLayout.setVisibility(GONE);
        }
    }

    /**
     * update the parking lots list (when the car is in ring)
     *
     * @param parkingLots list of parking lots
     */
    public void updateParkingLotsList(List<ParkingLot> parkingLots) {
        customParkingLotCell.updateList(parkingLots);
    }

    /**
     * Update the parking restriction for the current location (left/right parking restriction)
     *
     * @param segmentProperties segment parking restriction properties
     */
    public void updateParkingRestriction(SegmentPartitionFeatureProperties segmentProperties) {
        // Skips null and properties equal to those already shown, using
        // SegmentPartitionFeatureProperties.equals.
        if (segmentProperties == null || segmentProperties.equals(this.currentShownProperty))
            return;

        leftSighRel.setVisibility(VISIBLE);
        rightSighRel.setVisibility(VISIBLE);

        this.currentShownProperty = segmentProperties;

        // The value is an index into the enum's declaration order and must lie in 0 to 9. Any
        // other value throws ArrayIndexOutOfBoundsException.
        setParkingRestrictionViews(NavigationPartitionState.values()[segmentProperties.getParkLeftRightEnum()]);
    }

    /**
     * Hide the nearby parking lots popup (either the big popup with list and the small popup)
     */
    public void dismissNearbyParkingLots() {
        nearestParkingLotLargeLayout.setVisibility(GONE);
        nearestParkingLotSmallLayout.setVisibility(GONE);

        if (null != customOneParkingLotCellFrame) {
            // Restores the single-row 60dp height, undoing the tripling from
            // onParkingLotsListClick.
            final float HEIGHT_IN_DP = 60;

            // Converting to pixel since we want the height of the view in pixel
            float heightInPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_IN_DP, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) customOneParkingLotCellFrame.getLayoutParams();
            relativeParams.height = (int) heightInPixel;
            customOneParkingLotCellFrame.setLayoutParams(relativeParams);
        }
    }

    /**
     * Set the ui based on parking state (allow/disallow)
     *
     * @param state parking status
     */
    private void setParkingRestrictionViews(NavigationPartitionState state) {
        // Each side takes its drawable and background color from the state independently.
        parkingLeft.setImageResource(state.getLeftDrawable());
        leftSighRel.setBackgroundResource(state.getLeftColor());
        parkingRight.setImageResource(state.getRightDrawable());
        rightSighRel.setBackgroundResource(state.getRightColor());

    }

    /**
     * Callbacks for events in this view
     */
    public interface NavigationAdviceViewListeners {

        /**
         * Called after the list popup has been enlarged and its two buttons hidden.
         */
        void onGoToParkingLotsClick();

        /**
         * Receives the lot tagged on the go button.
         */
        void onToNearestLotClick(ParkingLot parkingLot);

        void onLotDoesNotExistClick();

        void onLotIsFullClick();

        void onOtherReasonClick();
    }
}
