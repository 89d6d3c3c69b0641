/*
 * Builds its whole layout in code in init and keeps the views that the setters later fill.
 * bindInfo writes time, distance and arrival; setDestinationInfo writes the name and address;
 * setDistanceToWalk writes the walking band. Clicks on the two buttons go to a
 * NavigationControllerListener. The arrow only forwards its clicks, and its look changes only
 * through setArrowButton, which also records the collapsed state that onMapPan reads.
 * getTitleHeight and getVacuumView hand the title row's height and the vacuum to the caller.
 */
package spark.app.views.navigation;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import spark.app.parking.R;
import spark.app.pojos.local.NavigationAdvice;
import spark.app.utils.Formatters;
import spark.app.utils.NavigationUtils;
import spark.app.views.factories.ShadowFactory;

/**
 * The guidance panel inside the sliding panel. Its title row (time and distance left, arrival
 * time, the "I parked" button and the arrow) is what shows collapsed; below it come the
 * destination, the walking distance and the stop button, then the vacuum: a see-through filler
 * that passes touches to the map when the panel is open.
 */
public class NavigationControllerView extends LinearLayout {

    /**
     * Turns the seconds left into the minutes text in bindInfo.
     */
    private final NavigationUtils navigationUtils = new NavigationUtils();
    /**
     * Formats the arrival clock time in bindInfo.
     */
    private final Formatters.BaseFormatter clockShortFormatter = new Formatters.ClockShort();

    /**
     * Kept as a field so getTitleHeight can read its height.
     */
    private LinearLayout titleRow;
    private TextView timeTextView;
    private TextView distanceTextView;
    private TextView parkingButton;
    private ImageView arrowImageView;
    private TextView destinationNameTextView;
    private TextView destinationAddressTextView;
    private LinearLayout walkingDistanceRow;
    private TextView walkingLabelTextView;
    private TextView walkingDistanceTextView;
    private View vacuumView;

    private NavigationControllerListener controllerListener;
    /**
     * The arrow toggles nothing itself. Whoever listens decides, and reports the new state back
     * through setArrowButton.
     */
    private OnClickListener arrowClickListener;
    /**
     * The arrow's state as last set: true while the panel is collapsed.
     */
    private boolean collapsed = true;

    public interface NavigationControllerListener {
        void onIParkedClicked();

        void onStopRideClicked();
    }

    public NavigationControllerView(@NonNull Context context) {
        this(context, null);
    }

    public NavigationControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: setArrowButton at the end needs arrowImageView already built.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        int padding = dp(16);

        titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setBackgroundColor(Color.WHITE);
        // Less right padding, because the arrow adds its own half-padding margin.
        titleRow.setPadding(padding, padding / 2, padding / 2, padding / 2);
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout infoColumn = new LinearLayout(context);
        infoColumn.setOrientation(VERTICAL);
        // Zero width with weight 1 lets time and distance take all the width left of the button
        // and the arrow.
        titleRow.addView(infoColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        timeTextView = text(context, 22, Color.BLACK);
        infoColumn.addView(timeTextView);
        distanceTextView = text(context, 14, Color.DKGRAY);
        infoColumn.addView(distanceTextView);

        parkingButton = text(context, 14, Color.WHITE);
        parkingButton.setText(R.string.popup_parked);
        parkingButton.setGravity(Gravity.CENTER);
        parkingButton.setPadding(padding, padding / 2, padding, padding / 2);
        // Same colour for shadow and back, with a 1dp inset on every side.
        parkingButton.setBackground(new ShadowFactory(context)
                .setShadowAndBackgroundColor(R.color.color_text_16)
                .setCornerRadius((int) getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1)
                .create(parkingButton));
        parkingButton.setOnClickListener(v -> {
            if (controllerListener != null) {
                controllerListener.onIParkedClicked();
            }
        });
        titleRow.addView(parkingButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowImageView = new ImageView(context);
        arrowImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        arrowImageView.setOnClickListener(v -> {
            if (arrowClickListener != null) {
                arrowClickListener.onClick(v);
            }
        });
        // 48dp tall to give the arrow a full-height touch target.
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        arrowParams.leftMargin = padding / 2;
        titleRow.addView(arrowImageView, arrowParams);

        LinearLayout details = new LinearLayout(context);
        details.setOrientation(VERTICAL);
        details.setBackgroundColor(Color.WHITE);
        details.setPadding(padding, 0, padding, padding);
        addView(details, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        destinationNameTextView = text(context, 16, Color.BLACK);
        details.addView(destinationNameTextView);
        destinationAddressTextView = text(context, 14, Color.DKGRAY);
        details.addView(destinationAddressTextView);

        walkingDistanceRow = new LinearLayout(context);
        walkingDistanceRow.setOrientation(HORIZONTAL);
        walkingDistanceRow.setGravity(Gravity.CENTER_VERTICAL);
        walkingDistanceRow.setPadding(0, padding / 2, 0, 0);
        // Hidden until setDistanceToWalkingDistanceVisibility shows it.
        walkingDistanceRow.setVisibility(GONE);
        details.addView(walkingDistanceRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        walkingLabelTextView = text(context, 14, Color.DKGRAY);
        walkingLabelTextView.setText(R.string.nav_screen__walking_distance);
        walkingDistanceRow.addView(walkingLabelTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        walkingDistanceTextView = text(context, 14, Color.WHITE);
        // Its background comes only from setDistanceToWalk; until then the white text has none.
        walkingDistanceTextView.setPadding(padding / 2, padding / 4, padding / 2, padding / 4);
        walkingDistanceRow.addView(walkingDistanceTextView);

        TextView stopButton = text(context, 16, Color.WHITE);
        stopButton.setText(R.string.navigation_controller__stop);
        stopButton.setGravity(Gravity.CENTER);
        stopButton.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
        stopButton.setBackground(new ShadowFactory(context)
                .setShadowAndBackgroundColor(R.color.color_walk_red)
                .setCornerRadius((int) getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1)
                .create(stopButton));
        stopButton.setOnClickListener(v -> {
            if (controllerListener != null) {
                controllerListener.onStopRideClicked();
            }
        });
        LayoutParams stopParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        stopParams.topMargin = padding;
        details.addView(stopButton, stopParams);

        vacuumView = new Space(context); // no height of its own: the panel wraps its rows
        // Height 0 with weight 1 means it takes whatever height the parent gives beyond the rows
        // above, and none when the view wraps its content.
        addView(vacuumView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // The panel opens expanded (navigation_slide_panel.xml).
        setArrowButton(false);
    }

    public void setControllerListener(NavigationControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    public void setArrowClickListener(OnClickListener arrowClickListener) {
        this.arrowClickListener = arrowClickListener;
    }

    /**
     * The part that shows while the panel is collapsed; 0 before the first layout.
     */
    public int getTitleHeight() {
        // Read it after layout, for example from a posted runnable or a layout listener.
        return titleRow.getHeight();
    }

    public View getVacuumView() {
        // Nothing here listens to its touches; the caller handles them.
        return vacuumView;
    }

    public View getParkingButton() {
        return parkingButton;
    }

    /**
     * true: the panel is collapsed and the arrow offers to open it; false: it offers to close it.
     */
    public void setArrowButton(boolean collapsed) {
        this.collapsed = collapsed;
        // The image and the content description both follow the state, so screen readers announce
        // the same action the arrow shows.
        arrowImageView.setImageResource(collapsed ? R.drawable.navigation_panel_more : R.drawable.navigation_panel_less);
        arrowImageView.setContentDescription(getResources().getString(collapsed ? R.string.navigation_panel_more : R.string.navigation_panel_less));
    }

    /**
     * Moving the map closes an open panel, as its arrow would.
     */
    public void onMapPan() {
        // Passes arrowImageView, so the listener sees the same call as a real arrow tap. collapsed
        // stays false until the listener calls setArrowButton, so every pan before that fires
        // again.
        if (!collapsed && arrowClickListener != null) {
            arrowClickListener.onClick(arrowImageView);
        }
    }

    /**
     * Time left (seconds) and distance left (metres), and the arrival time they give from now.
     */
    public void bindInfo(NavigationAdvice navigationAdvice) {
        // A null advice leaves the previous text in place.
        if (navigationAdvice == null) {
            return;
        }
        long timeToDestination = navigationAdvice.getTimeToDestination();
        timeTextView.setText(String.format("%s %s", navigationUtils.getTimeToDestinationString(timeToDestination),
                getResources().getString(R.string.min)));
        // Seconds become milliseconds: 600 s left puts the arrival 600 000 ms after now, ten
        // minutes ahead.
        String arrival = clockShortFormatter.format(System.currentTimeMillis() + timeToDestination * 1000L);
        distanceTextView.setText(String.format("%s · %s",
                formatDistance(navigationAdvice.getDistanceToDestination()),
                getResources().getString(R.string.route_info_arrival_time, arrival)));
    }

    /**
     * The address falls back to the location's coordinates when it is empty.
     */
    public void setDestinationInfo(Location parkingLocation, String parkingSticker, String address) {
        destinationNameTextView.setText(parkingSticker);
        // An empty sticker hides the name line instead of leaving a blank row.
        destinationNameTextView.setVisibility(TextUtils.isEmpty(parkingSticker) ? GONE : VISIBLE);
        CharSequence addressText = address;
        if (TextUtils.isEmpty(addressText) && parkingLocation != null) {
            // Locale.US keeps the decimal mark a dot on every device: 32.0853, 34.7818 becomes
            // "32.08530, 34.78180".
            addressText = String.format(Locale.US, "%.5f, %.5f", parkingLocation.getLatitude(), parkingLocation.getLongitude());
        }
        destinationAddressTextView.setText(addressText);
        // With no address and no location the line is hidden.
        destinationAddressTextView.setVisibility(TextUtils.isEmpty(addressText) ? GONE : VISIBLE);
    }

    public void setDistanceToWalkingDistanceVisibility(int visibility) {
        walkingDistanceRow.setVisibility(visibility);
    }

    /**
     * In metres, on its walking band's background, with the label in the band's colour.
     */
    public void setDistanceToWalk(float walkingDistance) {
        // Rounded up: 120.2 becomes 121, and that whole number both picks the band and is shown.
        int meters = (int) Math.ceil(walkingDistance);
        NavigationWalkingDistance band = NavigationWalkingDistance.get(meters);
        walkingDistanceTextView.setText(String.format(Locale.getDefault(), "%d %s", meters,
                getResources().getString(R.string.meters)));
        walkingDistanceTextView.setBackgroundResource(band.getBackground());
        walkingLabelTextView.setTextColor(ContextCompat.getColor(getContext(), band.getColor()));
    }

    private String formatDistance(double meters) {
        // From 1000 m up the distance shows in km with one decimal, so 1540 gives 1.5. 999.4 stays
        // in metres and rounds up to 1000.
        if (meters >= 1000) {
            return String.format(Locale.getDefault(), "%.1f %s", meters / 1000d, getResources().getString(R.string.spark_km));
        }
        // Negative distances show as 0.
        return String.format(Locale.getDefault(), "%d %s", (int) Math.ceil(Math.max(0, meters)),
                getResources().getString(R.string.meters));
    }

    /**
     * Sets only size and colour and no layout params, so each parent's defaults apply.
     */
    private TextView text(Context context, float sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        return textView;
    }

    private int dp(float value) {
        // Truncates toward zero: 16dp at density 2.625 is 42 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
