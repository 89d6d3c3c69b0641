/*
 * Compound view that shows one date-time as separate weekday, month, day-of-month and HH:mm
 * labels, under an optional title read from XML. Tapping the date area opens a date dialog with
 * the current value and the lower bound; tapping the time area opens a time picker. Each pick
 * stores the new millisecond value, redraws the labels and notifies the single change listener,
 * which may adjust the value again. displayTime and extraTime hold -1 until they are set.
 */
package spark.app.view.opngo.reservation;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import spark.app.dialog.SPDateDialog;
import spark.app.dialog.SPTimePicker;
import spark.app.parking.R;

import timber.log.Timber;

public class TimeDisplayComponent extends RelativeLayout implements View.OnClickListener, SPDateDialog.DatePickerListener, SPTimePicker.TimePickerListener {

    private static String LOG_TAG = TimeDisplayComponent.class.getSimpleName();

    private String title;

    /**
     * Lower bound in epoch milliseconds, given to the date dialog; -1 until setExtraTime is
     * called.
     */
    private long extraTime = -1;
    private long displayTime = -1;

    private TimeDisplayChangeListener changeListener;

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
        setDisplayTime(new Date(displayTime));
    }

    public void setDisplayTime(Date displayTime) {
        this.displayTime = displayTime.getTime();

        // One formatter is reused by switching patterns, giving a short weekday name and short
        // month name in the default locale, an unpadded day number and a 24-hour time such as
        // 09:05.
        SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.getDefault());
        String day = format.format(displayTime);
        format.applyPattern("MMM");
        String month = format.format(displayTime);
        format.applyPattern("d");
        String date = format.format(displayTime);
        format.applyPattern("HH:mm");
        String time = format.format(displayTime);

        // Views are looked up on each call, so the layout must already be inflated; the
        // constructor inflates it before any setter can run.
        TextView tvDate = findViewById(R.id.time_display_tv_date);
        TextView tvMonth = findViewById(R.id.time_display_tv_monte);
        TextView tvDay = findViewById(R.id.time_display_tv_day);
        TextView tvTime = findViewById(R.id.time_display_tv_time);

        tvDate.setText(date);
        tvMonth.setText(month);
        tvDay.setText(day);
        tvTime.setText(time);
    }

    public long getExtraTime() {
        return extraTime;
    }

    public void setExtraTime(long extraTime) {
        // Compares against the old value before storing the bound. Example: shown 15:00, bound
        // 15:30 gives 16:30; an unset value of -1 is always moved.
        if (displayTime < extraTime)
            setDisplayTime(extraTime + (60 * 60 * 1000));
        this.extraTime = extraTime;
    }

    public TimeDisplayComponent(Context context) {
        this(context, null);
    }

    public TimeDisplayComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeDisplayComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.component_time_display, this, true);

        // Reads the timeTitle attribute from XML together with any default style.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeDisplayComponent, defStyleAttr, 0);

        try {
            // The array is recycled in finally even if reading fails.
            title = a.getString(R.styleable.TimeDisplayComponent_timeTitle);
        } finally {
            a.recycle();
        }
        // setTitle ignores null or empty text, so without the attribute the layout's own title
        // text stays.
        setTitle(title);

        // In the layout preview the areas are not clickable.
        if (isInEditMode()) return;

        findViewById(R.id.time_display_ll_date).setOnClickListener(this);
        findViewById(R.id.time_display_ll_time).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_display_ll_date:
                Timber.e("onClick: date");
                Timber.e("onClick: displayTime: " + displayTime);
                Timber.e("onClick: extraTime: " + extraTime);
                // The dialog gets the current value, the lower bound and this view as its
                // callback.
                SPDateDialog dialog = new SPDateDialog(getContext(), displayTime, extraTime, this);
                dialog.show();
                break;
            case R.id.time_display_ll_time:
                Timber.e("onClick: time");
                SPTimePicker timePicker = new SPTimePicker(getContext(), this, displayTime);
                timePicker.show();
                break;
        }
    }

    @Override
    public void onDatePicked(long datePicked) {
        // The listener may call setDisplayTime again during this callback, e.g. to clamp the
        // value, so the notify comes after the value is stored.
        setDisplayTime(datePicked);
        if (changeListener != null) {
            changeListener.onTimeChanged(this);
        }
    }

    @Override
    public void onTimePicked(long timePicked) {
        setDisplayTime(timePicked);
        if (changeListener != null) {
            changeListener.onTimeChanged(this);
        }
    }

    /**
     * Holds only one listener; a new call replaces the previous one.
     */
    public void setChangeListener(TimeDisplayChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        this.title = title;

        TextView tv = findViewById(R.id.time_display_tv_title);
        if (tv == null) return;
        tv.setText(title);
    }

    public interface TimeDisplayChangeListener {
        void onTimeChanged(TimeDisplayComponent sender);
    }
}
