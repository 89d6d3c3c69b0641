/*
 * Shows a wheel of quarter-hour times and reports the chosen time of day on the same date as the
 * starting time. The constructor reads the starting hour and minute from the given milliseconds
 * into a Calendar. onCreate sets up the shadowed panel and the two buttons, then init() fills a
 * cyclic wheel with 96 labels and selects the starting hour. On Done, the wheel position is turned
 * back into an hour and minute, written into that same Calendar and passed to the listener; either
 * button dismisses the dialog.
 */
package spark.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.Arrays;
import java.util.Calendar;

import spark.app.parking.R;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

/**
 * Dialog that shows a wheel of times in 15-minute steps and reports the picked time to a listener.
 */
public class SPTimePicker extends Dialog implements View.OnClickListener {

    private static final String LOG_TAG = SPTimePicker.class.getSimpleName();
    private AbstractWheel awHours;

    /**
     * Holds the date and time zone of the constructor's time; Done overwrites only hour, minute,
     * second and millisecond, so the picked time stays on that day.
     */
    private Calendar calendar;

    private int min;
    private int hour;

    private TimePickerListener listener;

    /**
     * The window has no title bar and a transparent background, so only the layout's shadowed
     * panel is visible.
     */
    public SPTimePicker(@NonNull Context context, TimePickerListener listener,  long mills) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.listener = listener;

        this.calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        this.min = calendar.get(Calendar.MINUTE);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_picker);
        setCancelable(true);

        View llMain = findViewById(R.id.time_picker_rl_container);
        Drawable shadow = new ShadowFactory(getContext())
                .setDpPadding(1f)
                .setResShadowColor(R.color.color_back_6)
                .create(llMain);
        llMain.setBackground(shadow);

        awHours = findViewById(R.id.time_picker_wvv_hours);

        findViewById(R.id.time_picker_tv_cancel).setOnClickListener(this);
        findViewById(R.id.time_picker_tv_done).setOnClickListener(this);

        init();
    }

    /**
     * Maps a wheel position to its minute label, where position modulo 4 picks 00, 15, 30 or 45;
     * for example position 6 gives 6 % 4 = 2, so "30".
     */
    private String getStrMinFromCur(int pos) {
        switch (pos % 4) {
            case 1:
                return "15";
            case 2:
                return "30";
            case 3:
                return "45";
            default:
                return "00";
        }
    }

    /**
     * Numeric counterpart of getStrMinFromCur, used when reading the choice back; both must map
     * positions the same way or the result will not match the label shown.
     */
    private int getIntMinFromCur(int pos) {
        switch (pos % 4) {
            case 1:
                return 15;
            case 2:
                return 30;
            case 3:
                return 45;
            default:
                return 0;
        }
    }

    private void init() {
        Timber.e("-init-");
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        // 96 entries are 24 hours times four quarter-hour steps.
        String[] strHours = new String[96];
        for (int i = 0; i < strHours.length; i++) {
            // Positions below 40 are hours 0 to 9 and get a leading zero: 37 gives 37 / 4 = 9 and
            // 37 % 4 = 1, so "09:15", while 40 gives "10:00".
            strHours[i] = (i < 40 ? "0" : "") + String.valueOf(i / 4) + ":" + getStrMinFromCur(i);
        }
        ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<>(getContext(), Arrays.asList(strHours));
        wheelAdapter.setItemResource(R.layout.custom_text_view);
        wheelAdapter.setItemTextResource(R.id.custom_tv_text);
        wheelAdapter.setTextTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
        awHours.setViewAdapter(wheelAdapter);

        // Cyclic, so scrolling past "23:45" wraps to "00:00".
        awHours.setCyclic(true);
        awHours.setInterpolator(new LinearInterpolator());
        // Starts on the whole hour and drops the starting minute: a start of 14:40 opens at
        // position 56, shown as "14:00".
        awHours.setCurrentItem(hour * 4);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.time_picker_tv_done) {
            // Position back to time, for example 57 gives hour 57 / 4 = 14 and minute 15.
            int hourPosition = awHours.getCurrentItem();
            hour = hourPosition / 4;
            min = getIntMinFromCur(hourPosition);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            // Seconds and milliseconds are zeroed so the reported value falls exactly on the
            // quarter hour.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            if(listener != null) {
                listener.onTimePicked(calendar.getTimeInMillis());
            }

        }
        // Both Cancel and Done close the dialog; only Done notifies the listener.
        dismiss();
    }

    /**
     * Starts from a copy of the current window attributes so other settings are kept, then
     * stretches width and height to match the parent.
     */
    public void setFullScreen() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    public interface TimePickerListener {
        void onTimePicked(long mills);
    }
}
