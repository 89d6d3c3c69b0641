package spark.app.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;

import java.util.List;

import spark.app.parking.R;
import spark.app.utils.ParkingStringsGenerator;
import spark.app.views.OnStreetPickerView;
import spark.app.views.factories.ShadowFactory;

/**
 * The extend-street-parking popup: day and hour wheels for the new end time, its cost, and a
 * confirm button. Each end time picked is reported with combo false, so a quote can be asked for;
 * confirm reports the last one with combo true. Confirm stays disabled until a cost is shown.
 */
public class ExtendStreetParkingBP extends BottomPopupComponent {

    private final OnStreetPickerView pickerView;
    private final TextView costView;
    private final TextView confirmView;
    private final ShadowFactory confirmBackgroundFactory;
    private ExtendListener listener;
    private DateTime selectedEndTime;

    public interface ExtendListener {
        /**
         * @param combo true when the user confirms the extension, false when an end time is picked
         */
        void onConfigurationSelected(DateTime endTime, boolean combo);
    }

    public ExtendStreetParkingBP(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, 0, padding, 0);

        pickerView = new OnStreetPickerView(context);
        content.addView(pickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        costView = new TextView(context);
        costView.setGravity(Gravity.CENTER);
        costView.setTextColor(Color.BLACK);
        costView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        costView.setPadding(0, padding / 2, 0, padding / 2);
        content.addView(costView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        confirmView = new TextView(context);
        confirmView.setText(R.string.extend_street_parking__confirm);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirmView.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
        confirmBackgroundFactory = new ShadowFactory(context)
                .setCornerRadius((int) context.getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1);
        confirmView.setOnClickListener(v -> {
            if (listener != null && selectedEndTime != null) {
                listener.onConfigurationSelected(selectedEndTime, true);
            }
        });
        content.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setConfirmButtonEnabled(false);

        setContent(content);
    }

    public void setListener(ExtendListener listener) {
        this.listener = listener;
    }

    /**
     * The first hour is the selection the wheels start on; it is not reported, since the caller
     * asks for its quote itself.
     */
    public void setData(List<DateTime> days, List<DateTime> hours) {
        selectedEndTime = hours == null || hours.isEmpty() ? null : hours.get(0);
        setConfirmButtonEnabled(false);
        pickerView.setListener(null);
        pickerView.setData(days, hours);
        pickerView.setListener(dateTime -> {
            selectedEndTime = dateTime;
            setConfirmButtonEnabled(false);
            if (listener != null && dateTime != null) {
                listener.onConfigurationSelected(dateTime, false);
            }
        });
    }

    /**
     * Times as the price quote gives them; price already formatted with its currency.
     */
    public void setCost(long startTime, long stopTime, String price) {
        String duration = new ParkingStringsGenerator(getContext()).getParkingDurationString(startTime, stopTime);
        costView.setText(price + " / " + duration);
        setConfirmButtonEnabled(true);
    }

    public void setConfirmButtonEnabled(boolean enabled) {
        confirmView.setEnabled(enabled);
        confirmView.setBackground(confirmBackgroundFactory
                .setShadowAndBackgroundColor(enabled ? R.color.turquoise : R.color.languid_lavender)
                .create(confirmView));
    }
}
