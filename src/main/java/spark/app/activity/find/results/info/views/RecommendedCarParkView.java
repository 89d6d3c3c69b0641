/*
 * Shows a recommended car park as a shadowed card and reports its taps to one optional listener.
 * Construction inflates the layout, binds the views and sets the shadow background. `updateModel`
 * hands the model and the parking duration to the nested details view, builds the headline and
 * then shows a hint popup one second later. `showHint` reads the stored model, so `updateModel` or
 * `updateCarPark` must run before it. Taps on the list row and the smart icon, and booking taps
 * that come back from the details view, all go to the listener, which may be null.
 */
package spark.app.activity.find.results.info.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.spark.network.models.whisper.Display;
import com.spark.network.models.whisper.DisplayPriority;

import spark.app.parking.R;
import spark.app.pojos.local.ParkingDuration;
import spark.app.pojos.local.routing.CarParkParkingOption;
import spark.app.utils.Formatters;
import spark.app.view.spark_hint.SPOnStreetHint;
import spark.app.views.factories.ShadowFactory;

public class RecommendedCarParkView extends RelativeLayout
        implements CarParkView, RecommendedView, CarParkDetailsView.CarParkDetailsViewListener {
    /**
     * ButterKnife.bind in init fills these bound views; they are null before binding and after
     * unbind.
     */
    @BindView(R.id.recommended_carpark) ViewGroup parentView;
    @BindView(R.id.recommend_carpark_details_view) CarParkDetailsView carParkDetails;
    @BindView(R.id.recommend_carpark_tv_recommendation) TextView tvRecommendation;
    @BindView(R.id.recommend_carpark_rl_carparks_list) View rlCarParkList;
    @BindView(R.id.street_info_iv_smart) AppCompatImageView ivSmart;
    @BindView(R.id.recommend_carpark_rl_recommendation) ViewGroup rlRecommendation;

    /**
     * Stays null until `setParkingDuration` or `getParkingDuration` runs; `getParkingDuration`
     * puts a default instance here.
     */
    private ParkingDuration parkingDuration;

    private Formatters.BaseFormatter clockShortFormatter = new Formatters.ClockShort();
    private RecommendedCarParkViewListener listener;
    private CarParkParkingOption model;
    private SPOnStreetHint hintView;
    /**
     * A value of 2 selects the headline that carries the start time; `init(int)` sets it,
     * otherwise it stays 0.
     */
    private int flowType;

    public RecommendedCarParkView(Context context) {
        super(context);
        init(context);
    }

    public RecommendedCarParkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommendedCarParkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @OnClick(R.id.recommend_carpark_rl_carparks_list)
    public void onCarParksListClick() {
        if (listener != null) listener.onShowCarParksListClick();
    }

    @OnClick(R.id.street_info_iv_smart)
    public void onHintClick() {
        if (listener != null) listener.onHintClick();
    }

    /**
     * The layout is inflated with attach true, so its views become children of this view.
     * `ButterKnife.bind` can only find them by id after inflation, and `parentView` is used
     * straight after binding.
     */
    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.component_recommended_car_park, this, true);
        ButterKnife.bind(this);

        ShadowFactory shadowFactory = new ShadowFactory(context)
                .setResShadowColor(R.color.color_back_6)
                .setLayersSize(6)
                .setDpPaddingUp(1);
        parentView.setBackground(shadowFactory.create(parentView));
    }

    /**
     * Sets the flow on both this view and the details view. Call it before `updateModel` so the
     * headline uses the right flow.
     */
    public void init(int flowType) {
        this.flowType = flowType;
        carParkDetails.init(this.flowType);
    }

    /**
     * Dereferences `model`, so a model must be set first. A missing display is reported to
     * Crashlytics and nothing is shown. Priority NEVER never shows a hint. HIGH_RANK with rank 0.8
     * or less shows only when forced: a rank of 0.8 is skipped unless forced, 0.81 is shown. A
     * hint also needs a title or markup.
     */
    public void showHint(boolean force) {
        Display display = model.getDisplay();
        if (display == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Recommended parking lot without display"));
            return;
        }
        if ((!force && display.getPriority() == DisplayPriority.HIGH_RANK && model.getRank() <= 0.8f) ||
                display.getPriority() == DisplayPriority.NEVER) return;
        if (!TextUtils.isEmpty(display.getTitle()) || !TextUtils.isEmpty(display.getMarkup())) {
            String title = display.getTitle();
            Spanned markup = display.getSpannedMarkup();

            // Avoids stacking a second hint while the previous one is still up. API 19 and later
            // checks window attachment; older versions check visibility.
            if (hintView != null) {
                if (Build.VERSION.SDK_INT >= 19) {
                    if (hintView.isAttachedToWindow()) {
                        return;
                    }
                } else {
                    if (hintView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                }
            }

            hintView = new SPOnStreetHint(getContext());
            hintView.setRectToAttached(ivSmart);
            hintView.setDirection(2);
            // Limits the hint to the space below the list row. For example, a height of 600 and a
            // row bottom of 450 give 150; abs keeps the value non-negative.
            int maxHeight = Math.abs(getHeight() - rlCarParkList.getBottom());
            hintView.setMaxHeight(maxHeight);
            addView(hintView);
            hintView.setData(title, markup, 0.9f);
            // Hints that are not forced close after 5000 ms. Forced hints stay until `dismissHint`
            // is called.
            if (!force) {
                hintView.dismissDelayed(5000);
            }
        }
    }

    /**
     * Does nothing if no hint was ever created.
     */
    public void dismissHint() {
        if (hintView != null) {
            hintView.dismiss();
        }
    }

    @Override public void onBookingClicked(String bookingId) {
        if (listener != null) listener.onReservationClick(bookingId);
    }

    /**
     * Replaces the model but refreshes only the route in the details view; the headline and icon
     * are not rebuilt.
     */
    @Override public void updateCarPark(CarParkParkingOption model) {
        this.model = model;
        carParkDetails.updateSparklyRoute(model.getRoute());
    }

    public void updateModel(CarParkParkingOption model) {
        this.model = model;
        // `getParkingDuration` creates a default duration if none was set, so the field is
        // non-null from here on.
        carParkDetails.setCarPark(model, getParkingDuration(), true);
        carParkDetails.setDetailsListener(this);
        String recommendationTitle;
        // Because the line above already filled `parkingDuration`, a `flowType` of 2 alone selects
        // the timed headline, for example the "at" string followed by the formatted start time.
        if (flowType == 2 && parkingDuration != null) {
            recommendationTitle = getContext()
                    .getString(R.string.parking_info_later__best_parking_recommendation_title,
                            String.format("%s %s",
                                    getContext().getString(R.string.at),
                                    clockShortFormatter.format(parkingDuration.getStartTime())));
        } else {
            recommendationTitle = getContext()
                    .getString(R.string.parking_info_vc__best_parking_recommendation_title);
        }
        // The headline is the chosen title, a space, then the parking-lot suffix.
        String string = recommendationTitle + " " +
                getContext().getString(R.string.parking_info__best_parking_solution_parking_lot);
        tvRecommendation.setText(string);
        Display display = model.getDisplay();
        // The smart icon shows only when a display exists and reports itself valid.
        ivSmart.setVisibility(display != null && display.isValid() ? VISIBLE : GONE);
        // The hint is not forced, so after this one-second delay it also closes on its own after
        // five seconds.
        postDelayed(() -> showHint(false), 1000);
    }

    public void setParkingDuration(ParkingDuration parkingDuration) {
        this.parkingDuration = parkingDuration;
    }

    /**
     * Creates the default lazily, so this getter never returns null.
     */
    public ParkingDuration getParkingDuration() {
        if(parkingDuration == null) {
            parkingDuration = new ParkingDuration();
        }
        return parkingDuration;
    }

    /**
     * Writes the card's x and y screen position into the caller's array, which needs at least two
     * slots.
     */
    public void getCellLocationOnScreen(int[] location) {
        parentView.getLocationOnScreen(location);
    }

    /**
     * Returns the measured height, which is 0 before the first measure pass.
     */
    public int getCarParksListHeight() {
        return rlCarParkList.getMeasuredHeight();
    }

    public void setListener(RecommendedCarParkViewListener listener) {
        this.listener = listener;
    }

    /**
     * The draggable part is the card height minus the recommendation row.
     */
    @Override public int getDraggableHeight() {
        return parentView.getHeight() - rlRecommendation.getHeight();
    }

    @Override public void includeDiscount(boolean isChecked) {
        /*no impl*/
    }

    @Override public void sortCarParks(int sorting) {
        /*no impl*/
    }

    /**
     * Of these callbacks, this view itself calls only `onShowCarParksListClick`, `onHintClick` and
     * `onReservationClick`.
     */
    public interface RecommendedCarParkViewListener {

        void onUnrecommendedStreetParkingClick(boolean isChecked);

        void onParkInCarParkClick(CarParkParkingOption carPark);

        void onReservationClick(String id);

        void onShowCarParksListClick();

        void onHintClick();

        void onCarParkImageClick(View view, Bitmap image);
    }

}
