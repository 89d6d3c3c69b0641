/*
 * Composite view that holds a reservation window as two time displays, a start and an end. On
 * construction it seeds the start with the earliest allowed slot and the end one day later, and
 * registers itself as the change listener of both displays. When either display reports a pick,
 * onTimeChanged clamps the start to the earliest slot and passes the start to the end display as
 * its lower bound. It then moves the end to one hour after the start if the end no longer lies
 * after it. getParkingDuration reads both current values.
 */
package spark.app.view.opngo.reservation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.Calendar;

import spark.app.parking.R;
import spark.app.pojos.local.ParkingDuration;

public class ReservationTimeComponent extends LinearLayout implements TimeDisplayComponent.TimeDisplayChangeListener {

    private static String LOG_TAG = ReservationTimeComponent.class.getSimpleName();

    private TimeDisplayComponent timeFrom;
    private TimeDisplayComponent timeUntil;

    public ReservationTimeComponent(Context context) {
        this(context, null);
    }

    public ReservationTimeComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationTimeComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.component_resevation_time, this, true);

        timeFrom = findViewById(R.id.reserve_time_tdc_from);
        timeUntil = findViewById(R.id.reserve_time_tdc_until);

        // In the layout preview, listeners and clock-based defaults are skipped.
        if (isInEditMode()) return;

        timeFrom.setChangeListener(this);
        timeUntil.setChangeListener(this);

        Calendar allowedCalender = getAllowedCalender();

        timeFrom.setDisplayTime(allowedCalender.getTime());
        // The end display still holds -1 here, so setting its lower bound first moves it to start
        // plus one hour; the next two lines then replace that with start plus one day.
        timeUntil.setExtraTime(allowedCalender.getTimeInMillis());
        allowedCalender.add(Calendar.DAY_OF_MONTH, 1);
        timeUntil.setDisplayTime(allowedCalender.getTime());
    }

    @Override
    public void onTimeChanged(TimeDisplayComponent sender) {
        // ensure both times are within the default limits
        Calendar allowedCalender = getAllowedCalender();
        // Recomputed from the current clock on each call, so the minimum moves forward as time
        // passes.
        long minMillis = allowedCalender.getTimeInMillis();
        long fromMillis = timeFrom.getDisplayTime();
        if (fromMillis < minMillis) {
            fromMillis = minMillis;
            timeFrom.setDisplayTime(fromMillis);
        }
        // setExtraTime already bumps the end when it lies strictly before the start; the next
        // check also covers equal times, e.g. both at 15:30 makes the end 16:30.
        timeUntil.setExtraTime(fromMillis);
        if (fromMillis >= timeUntil.getDisplayTime())
            timeUntil.setDisplayTime(fromMillis + (60 * 60 * 1000));

    }

    /**
     * Earliest start offered: one hour from now with seconds and milliseconds cleared, then rounded
     * up to the next :30 or :00 mark. Result always lies on a half-hour mark.
     * Example: 14:10 becomes 15:10, then 15:30.
     */
    private Calendar getAllowedCalender() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 1);

        int minute = calendar.get(Calendar.MINUTE);
        if (0 <= minute && minute < 30) {
            calendar.set(Calendar.MINUTE, 30);
        } else {
            // Example: 14:40 becomes 15:40, then 16:00; add rolls the date over, so 22:40 ends at
            // 00:00 the next day.
            calendar.set(Calendar.MINUTE, 0);
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        return calendar;
    }

    public ParkingDuration getParkingDuration() {
        return new ParkingDuration(timeFrom.getDisplayTime(), timeUntil.getDisplayTime());
    }
}
