/*
 * Shows a street-parking recommendation card and asks a listener to draw its route on the map.
 * `init(...)` stores the options, reads the on-street probability and confidence, and fills in the
 * gauge, hint, arrival, leave, success and search-time texts. It then has the listener stop
 * following the location and draw the route inside a rectangle worked out from this view's screen
 * position. One colour banding in `getSuccessColor` tints both the hint and the success
 * percentage. The selected address, the options and a flag are saved in a Bundle, and restoring
 * state queues a fresh route draw.
 */
package spark.app.activity.find.results.info.views;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.spark.network.models.Place;
import com.spark.network.models.whisper.Display;

import java.util.List;
import java.util.Locale;

import spark.app.parking.R;
import spark.app.pojos.local.ParkingDuration;
import spark.app.pojos.local.routing.ParkingOptions;
import spark.app.pojos.local.routing.SparkRoute;
import spark.app.pojos.local.routing.SparklyParkingOption;
import spark.app.utils.Formatters;
import spark.app.utils.TimeUtils;
import spark.app.view.parking_info.ProbabilityComponent;
import spark.app.views.CustomTextView;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

public class RecommendedStreetParkingView extends RelativeLayout implements RecommendedView {

    @BindView(R.id.street_info_rl_probability) ViewGroup probabilityContainer;
    @BindView(R.id.street_info_probability) ProbabilityComponent probability;

    @BindView(R.id.street_info_tv_search_time) TextView tvSearchTime;

    @BindView(R.id.street_info_tv_address) TextView tvAddress;
    @BindView(R.id.street_info) ViewGroup parentView;

    @BindView(R.id.street_info_tv_hint_title) TextView hintTitleTextView;
    @BindView(R.id.street_info_tv_hint_caption) TextView hintMarkupTextView;

    @BindView(R.id.street_info_tv_arrive_time) TextView tvStepOne;
    @BindView(R.id.street_info_tv_leave) TextView tvLeave;
    @BindView(R.id.street_info_tv_success) CustomTextView tvStepTwo;

    /**
     * Bundle keys used by save and restore; the parent view's own state goes under "superState".
     */
    private static final String STATE_SELECTED_ADDRESS = "selectedAddress";
    private static final String STATE_PARKING_OPTIONS = "parkingOptions";
    private static final String STATE_FROM_RECOMMENDATION = "fromRecommendation";

    private boolean fromRecommendation = false;
    private Formatters.BaseFormatter clockShortFormatter = new Formatters.ClockShort();
    private RecommendedStreetParkingViewListener listener;
    /**
     * Null until init or restore runs; `drawStreetRoute(int, int, int)` dereferences it.
     */
    private ParkingOptions parkingOptions;
    private Place selectedAddress;
    private TimeUtils timeUtils = new TimeUtils();
    /**
     * A value of 2 counts the arrival and leave times back from the start time and picks the timed
     * headline; other values count forward or say "leave now".
     */
    private int flowType;

    public RecommendedStreetParkingView(Context context) {
        super(context);
        init(context);
    }

    public RecommendedStreetParkingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommendedStreetParkingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binding must follow inflation because `probabilityContainer` is looked up by id and used
     * right away.
     */
    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.component_street_parking, this, true);
        ButterKnife.bind(this);

        ShadowFactory shadowFactory = new ShadowFactory(context)
                .setResShadowColor(R.color.color_back_6)
                .setLayersSize(6)
                .setDpPaddingUp(1);
        probabilityContainer.setBackground(shadowFactory.create(probabilityContainer));
    }

    /**
     * All fields are stored before the early return, so saving state still has them when there is
     * no street recommendation; in that case every text is left untouched. The probability,
     * confidence and on-street values must be non-null, since `doubleValue` is called on them.
     */
    public void init(int flowType, ParkingOptions data, Place selectedAddress, boolean fromRecommendation, ParkingDuration parkingDuration) {
        this.flowType = flowType;
        this.parkingOptions = data;
        this.selectedAddress = selectedAddress;
        this.fromRecommendation = fromRecommendation;

        if (parkingOptions.getStreetRecommendation() == null) return;

        double confidence = parkingOptions.getStreetRecommendation().getStreetProbability().getConfidence().doubleValue();
        double onstreet = parkingOptions.getStreetRecommendation().getStreetProbability().getOnstreet().doubleValue();

        probability.setProbability(onstreet, confidence);

        initHintText(onstreet, confidence, parkingDuration);

        SparkRoute route = parkingOptions.getStreetRecommendation().getRoute();
        List<Location> directRoute = route.getDirectRoute();
        List<Location> sparklyRoute = route.getSparklyRoute();
        // The time texts, search time and route drawing need both routes non-empty and a duration.
        // Otherwise only an error is logged.
        if (!directRoute.isEmpty() && !sparklyRoute.isEmpty() && parkingDuration != null) {

            initArrivalTimeText(route.getDirectDurationInSeconds(), route.getSparklyDurationInSeconds(), parkingDuration);

            initLeaveStringText(route.getTotalDurationInSeconds(), parkingDuration);

            initStepTwoText(onstreet, confidence);

            // Shows the sparkly route's duration as minutes from `secondsToMinutes`, followed by
            // the short minutes label.
            tvSearchTime.setText(String.format(Locale.getDefault(), "%d %s",
                    timeUtils.secondsToMinutes(route.getSparklyDurationInSeconds()),
                    getContext().getString(R.string.min_short)));

            // The drawing rectangle depends on the measured width. If the view is not measured
            // yet, drawing waits 1000 ms; either way, location following is switched off first.
            if (getMeasuredWidth() > 0) {
                if (listener != null) listener.changeLocationFollow(false);
                drawStreetRoute();
            } else {
                postDelayed(() -> {
                    if (listener != null) listener.changeLocationFollow(false);
                    drawStreetRoute();
                }, 1000);
            }
        } else {
            Timber.e("initRes: NO shortest - ERROR");
        }
    }

    private int getSuccessColor(double onstreet, double confidence) {
        // A confidence of 0 or below always gives the unknown colour, whatever onstreet is. Otherwise the
        // bands are below 0.35 low, below 0.65 mid, and the rest high. So 0.5 is mid and 0.65 is
        // high.
        if (confidence <= 0) return ContextCompat.getColor(getContext(), R.color.color_prob_unknown);
        else if (onstreet < 0.35f) return ContextCompat.getColor(getContext(), R.color.color_prob_low);
        else if (onstreet < 0.65f)
            return ContextCompat.getColor(getContext(), R.color.color_prob_mid);
        else
            return ContextCompat.getColor(getContext(), R.color.color_prob_high);
    }

    /**
     * Both texts get the band colour, and the markup line shows only when a display exists.
     * Display text wins. Without it, an on-street value below 0.35 picks the low title, below 0.65
     * the medium title, and anything else the recommendation headline. For example, 0.7 with no
     * display gives the headline with a tinted street-route suffix.
     */
    private void initHintText(double onstreet, double confidence, ParkingDuration parkingDuration) {

        Display display = parkingOptions.getStreetRecommendation().getDisplay();

        hintTitleTextView.setTextColor(getSuccessColor(onstreet, confidence));
        hintMarkupTextView.setTextColor(getSuccessColor(onstreet, confidence));
        hintMarkupTextView.setVisibility(display != null ? VISIBLE : GONE);
        if (display != null) {
            hintTitleTextView.setText(display.getTitle());
            hintMarkupTextView.setText(display.getMarkup());
        } else if (onstreet < 0.35f) {
            hintTitleTextView.setText(getContext().getString(R.string.parking_info_screen__low_street_parking_probability));
        } else if (onstreet < 0.65f) {
            hintTitleTextView.setText(getContext().getString(R.string.parking_info_screen__medium_street_parking_probability));
        } else {
            String recommendationTitle;
            if (flowType == 2 && parkingDuration != null) {
                recommendationTitle = getContext()
                        .getString(R.string.parking_info_later__best_parking_recommendation_title,
                                getContext().getString(R.string.at) + " " +
                                        clockShortFormatter.format(parkingDuration.getStartTime()));
            } else {
                recommendationTitle = getContext()
                        .getString(R.string.parking_info_vc__best_parking_recommendation_title);
            }
            // `start` marks the end of the title, so the colour span covers the space and the
            // suffix. For example, a 20-character title gives a span from 20 to the end.
            int start = recommendationTitle.length();
            recommendationTitle += " " + getContext().getString(R.string.parking_info__best_parking_solution_street_route);

            SpannableStringBuilder spannableString = new SpannableStringBuilder(recommendationTitle);
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_text_5)),
                    start, recommendationTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hintTitleTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Works in milliseconds. Flow 2 subtracts the sparkly duration from the start time: 300 s
     * gives start minus 300000. Other flows add the direct duration: 600 s gives start plus
     * 600000.
     */
    private void initArrivalTimeText(int directDurationInSeconds, int shortestDurationInSeconds, ParkingDuration parkingDuration) {
        long arrivalTime = parkingDuration.getStartTime() + (long) (flowType == 2 ? -1 * shortestDurationInSeconds : directDurationInSeconds) * 1000;
        String stepOneString = clockShortFormatter.format(arrivalTime);

        tvStepOne.setText(stepOneString);
    }

    /**
     * Flow 2 shows the start time minus the total route time, so 900 s reads 15 minutes before the
     * start, with the time appended straight after the label. Other flows show the fixed "leave
     * now" text.
     */
    private void initLeaveStringText(int durationInSeconds, ParkingDuration parkingDuration) {
        String leaveTime;
        if(flowType == 2){
            long leavingTime = parkingDuration.getStartTime() - (long) durationInSeconds * 1000;
            leaveTime = getContext().getString(R.string.parking_info_screens__street_parking__leave_at) + clockShortFormatter.format(leavingTime);
        } else {
            leaveTime = getContext().getString(R.string.parking_info_screens__street_parking__leave_now);
        }
        tvLeave.setText(leaveTime);
    }

    /**
     * Zero or negative confidence shows the unknown-chances text. Otherwise the text is head,
     * percent, "% " and tail. The percent is truncated, so 0.678 becomes 67.
     */
    private void initStepTwoText(double onstreet, double confidence) {
        String description;
        if (confidence <= 0) {
            tvStepTwo.setText(R.string.parking_info_screens__street_parking__route_succeess_chances_unknown);
        } else {
            String head = getContext().getString(R.string.parking_info_screens__street_parking__route_succeess_chances_head) + " ";
            int start = head.length();
            int percent = (int) (onstreet * 100);
            description = head + percent + "% ";
            // `end` is taken after "% ", so the coloured span covers "67% " including its trailing
            // space.
            int end = description.length();
            description += getContext().getString(R.string.parking_info_screens__street_parking__route_succeess_chances_tail);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(description);
            spannableString.setSpan(
                    new ForegroundColorSpan(getSuccessColor(onstreet, confidence)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvStepTwo.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Sets only the address text, and ignores null. The saved `selectedAddress` field still comes
     * from init or restore.
     */
    public void setSelectedAddress(Place address) {
        if (address != null)
            tvAddress.setText(address.getFullAddress());
    }

    /**
     * Puts the same shadow as the probability container onto the whole view.
     */
    public void addShadow() {
        setBackground(new ShadowFactory(getContext())
                .setResShadowColor(R.color.color_back_6)
                .setLayersSize(6)
                .setDpPaddingUp(1)
                .create(this));
    }

    public void setListener(RecommendedStreetParkingViewListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a map rectangle above the card. Left and right are inset by `offset`, the top by 1.5
     * times `offset`, and the bottom sits `offset` above the view's screen y. For example, offset
     * 150, width 1080 and y 1200 give Rect(150, 225, 930, 1050) with centre (540, 637). The
     * maximum zoom is 12 in landscape and 14 otherwise.
     */
    private void drawStreetRoute(int offset, int width, int yloc) {
        Rect rect = new Rect(offset, (int) (offset * 1.5), width - offset, yloc - offset);

        Timber.e("drawStreetRoute: Yloc: " + yloc);
        Timber.e("drawStreetRoute: " + rect.toShortString());

        if (listener != null) listener.changeCenterTransparentMap(new PointF(rect.centerX(), rect.centerY()));
        if (parkingOptions.getStreetRecommendation() != null) {
            if (listener != null)
                listener.drawStreetRoute(parkingOptions.getStreetRecommendation(), rect, true, true, false, Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 12 : 14);
        }
    }

    /**
     * Turns 50 dp into pixels with the system density, so a density of 3 gives 150 px. The
     * rectangle's bottom comes from this view's top on screen.
     */
    public void drawStreetRoute() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int offset = (int) (50 * density);
        Timber.e("drawStreetRoute: " + getMeasuredWidth());
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        drawStreetRoute(offset, getMeasuredWidth(), loc[1]);
    }

    /**
     * Wraps the parent view's state together with the flag, address and options in one Bundle,
     * which restore unpacks.
     */
    @Override public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putBoolean(STATE_FROM_RECOMMENDATION, fromRecommendation);
        bundle.putParcelable(STATE_SELECTED_ADDRESS, selectedAddress);
        bundle.putParcelable(STATE_PARKING_OPTIONS, parkingOptions);
        return bundle;
    }

    /**
     * Only a Bundle is unpacked; any other state goes straight to the parent view. The texts are
     * not rebuilt here. A route redraw is posted to run after layout, but only when options were
     * restored.
     */
    @Override public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            fromRecommendation = bundle.getBoolean(STATE_FROM_RECOMMENDATION);
            selectedAddress = bundle.getParcelable(STATE_SELECTED_ADDRESS);
            parkingOptions = bundle.getParcelable(STATE_PARKING_OPTIONS);
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
        if (parkingOptions != null) post(this::drawStreetRoute);
    }

    /**
     * The draggable part is the card height minus the probability container.
     */
    @Override public int getDraggableHeight() {
        return parentView.getHeight() - probabilityContainer.getHeight();
    }

    public interface RecommendedStreetParkingViewListener {

        void changeCenterTransparentMap(PointF point);

        void drawStreetRoute(final SparklyParkingOption streetRecommendation,
                             Rect rect,
                             boolean fillScreen,
                             boolean startShowProgress,
                             boolean updateProgress,
                             int maxZoom);

        void changeLocationFollow(boolean isFollowed);
    }

}
