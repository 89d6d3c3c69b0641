/*
 * Lets the user pick a calendar day within a bounded range and reports it through
 * DatePickerListener, keeping the starting time of day. The constructor stores the starting time,
 * an optional extra time and resolved color values. onCreate wires the views, seeds the header
 * from the starting time, and computes the bounds today and maxStartDay. Each day click goes
 * through selectDay, which checks the bounds, toggles the done button and redraws the day markers
 * with updateExtraTime. Done rebuilds the chosen day with the saved hour and minute before calling
 * the listener.
 */
package spark.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import spark.app.parking.R;
import spark.app.utils.Formatters;
import spark.app.utils.TimeUtils;
import spark.app.utils.ViewUtils;

import timber.log.Timber;

public class SPDateDialog extends Dialog implements View.OnClickListener, CompactCalendarView.CompactCalendarViewListener {

    public interface DatePickerListener {
        void onDatePicked(long pickedDate);
    }

    private DatePickerListener listener;

    private CompactCalendarView compactCalendarView;
    private Calendar today;
    private Calendar maxStartDay;
    private TextView tvCurMonth, tvDayOfMonth, tvMonth, tvDayName;
    private TextView tvOk;
    /**
     * Largest allowed gap, in days, between extraTime and the picked day. It is also how many days
     * after extraTime get the selected marker color.
     */
    private final int MAX_DAYS = 29;
    /**
     * Holds the starting time, then the most recently tapped day; on done its hour and minute are
     * replaced by hourOfDay and minute.
     */
    private long displayTime;
    /**
     * Start of the marked range. Zero or less turns off the markers, the day-gap check and the
     * title change.
     */
    private long extraTime;
    /**
     * Captured from displayTime in onCreate; both stay 0 when displayTime is zero or less.
     */
    private int hourOfDay;
    private int minute;

    private Formatters.BaseFormatter fullDateTimeFormatter;
    private Formatters.BaseFormatter MonthYearFormatter;
    private Formatters.BaseFormatter dayOfMonthFormatter;
    private Formatters.BaseFormatter monthNameFormatter;
    private Formatters.BaseFormatter dayNameFormatter;

    /**
     * Resolved color ints, not resource ids. They serve both as event marker colors and as
     * selected-day backgrounds.
     */
    private final int CURRENT_DAY_BACK, SELECTED_DAY_BACK, UNSELECTED_BACK;

    private ViewUtils viewUtils;

    public SPDateDialog(Context context, long displayTime, long extraTime, DatePickerListener listener) {
        super(context);
        fullDateTimeFormatter = new Formatters.FullDateTime();
        MonthYearFormatter = new Formatters.MonthYear();
        dayOfMonthFormatter = new Formatters.DayOfMonth();
        monthNameFormatter = new Formatters.MonthName();
        dayNameFormatter = new Formatters.DayName();
        viewUtils = new ViewUtils();

        this.displayTime = displayTime;
        this.extraTime = extraTime;
        this.listener = listener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CURRENT_DAY_BACK = ContextCompat.getColor(context, R.color.color_back_4);
        SELECTED_DAY_BACK = ContextCompat.getColor(context, R.color.psychedelic_purple_10);
        UNSELECTED_BACK = ContextCompat.getColor(context, R.color.color_back_12);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_picker);
        setCancelable(true);

        findViewById(R.id.date_picker_tv_cancel).setOnClickListener(this);
        findViewById(R.id.date_picker_iv_prev).setOnClickListener(this);
        findViewById(R.id.date_picker_iv_next).setOnClickListener(this);
        tvOk = findViewById(R.id.date_picker_tv_done);
        tvDayOfMonth = findViewById(R.id.date_picker_tv_date);
        tvMonth = findViewById(R.id.date_picker_tv_monte);
        tvCurMonth = findViewById(R.id.date_picker_tv_cur_month);
        tvDayName = findViewById(R.id.date_picker_tv_day);
        tvOk.setOnClickListener(this);
        tvDayOfMonth.setOnClickListener(this);

        compactCalendarView = findViewById(R.id.date_picker_calendar_view);
        compactCalendarView.setCurrentDayBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_back_3));
        // The selected day starts with the enabled color; selectDay switches it to UNSELECTED_BACK
        // for days out of range.
        compactCalendarView.setCurrentSelectedDayBackgroundColor(CURRENT_DAY_BACK);
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);
        compactCalendarView.setShouldDrawDaysHeader(true);
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.shouldSelectFirstDayOfMonthOnScroll(false);
        // Month scrolls only update the month header through onMonthScroll; displayTime changes
        // only in selectDay.
        compactCalendarView.setListener(this);

        TextView tvTitle;

        // Without a positive starting time, the header fields and the calendar's current date keep
        // their layout and library defaults.
        if(displayTime > 0){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(displayTime);
            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);

            Date date = calendar.getTime();
            setDisplayTime(date);
            compactCalendarView.setCurrentDate(date);
            tvCurMonth.setText(MonthYearFormatter.format(displayTime));
        }

        // today is the earliest selectable day: the current day, or extraTime's day when extraTime
        // is positive. It is cut to midnight below, so any time on that day passes the >= check in
        // selectDay.
        today = Calendar.getInstance();

        if (extraTime > 0){
            tvTitle = findViewById(R.id.date_picker_tv_title);
            tvTitle.setText(getContext().getString(R.string.data_time_component__stay_until));

            today.setTimeInMillis(extraTime);
        }

        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // Last selectable start day: end of the month three months ahead
        maxStartDay = Calendar.getInstance();
        maxStartDay.setTime(today.getTime());
        // Going to day 1 before adding months, then to the actual last day, gives the end of month
        // M+3 whichever day today falls on. For example, day 20 of month M becomes day 1 of M,
        // then day 1 of M+3, then that month's last day, such as 30, still at midnight.
        maxStartDay.set(Calendar.DAY_OF_MONTH, maxStartDay.getActualMinimum(Calendar.DAY_OF_MONTH));
        maxStartDay.add(Calendar.MONTH, 3);
        maxStartDay.set(Calendar.DAY_OF_MONTH, maxStartDay.getActualMaximum(Calendar.DAY_OF_MONTH));

        Timber.e("onCreate: today: %s", fullDateTimeFormatter.format(today.getTimeInMillis()));
        Timber.e("onCreate: maxStartDay: %s", fullDateTimeFormatter.format(maxStartDay.getTimeInMillis()));

        // Draws the first markers for the starting time; does nothing when extraTime is not
        // positive.
        updateExtraTime();
    }

    /**
     * Rebuilds the calendar markers from extraTime up to displayTime. Clearing all events first
     * keeps markers from piling up across repeated selections.
     */
    public void updateExtraTime() {
        Timber.e("updateExtraTime: displayTime: %s", fullDateTimeFormatter.format(displayTime));
        // An extraTime of zero or less skips the markers and leaves any previous events in place.
        if(extraTime <= 0) {
            return;
        }
        Timber.e("updateExtraTime: extraTime: %s", fullDateTimeFormatter.format(extraTime));
        compactCalendarView.removeAllEvents();

        // Seconds and milliseconds are zeroed on both times so the loop compares them to the
        // minute.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(extraTime);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);

        Calendar selectTime = Calendar.getInstance();
        selectTime.setTimeInMillis(displayTime);
        selectTime.set(Calendar.SECOND, 0);
        selectTime.set(Calendar.MILLISECOND, 0);

        // Mark each day between the extra time and the selected time; days past MAX_DAYS get the unselected color
        List<Event> events = new ArrayList<>();
        // extraTime's own day always gets the CURRENT_DAY_BACK marker, even when displayTime is
        // earlier.
        events.add(new Event(CURRENT_DAY_BACK, time.getTimeInMillis()));

        time.add(Calendar.DAY_OF_MONTH, 1);
        int i = 1;
        // Each following day, at the same clock time, is marked while it is still strictly before
        // selectTime. Example: with extraTime at 10:00 on day D and displayTime at 10:00 on D+3,
        // D+1 and D+2 are marked but D+3 is not; with displayTime at 12:00 on D+3, D+3 is marked
        // too. D+30 and later get UNSELECTED_BACK.
        while (selectTime.compareTo(time) > 0) {
            Timber.e("updateExtraTime: %d" , i);
            if (i <= MAX_DAYS) {
                events.add(new Event(SELECTED_DAY_BACK, time.getTimeInMillis()));
            } else {
                events.add(new Event(UNSELECTED_BACK, time.getTimeInMillis()));
            }
            time.add(Calendar.DAY_OF_MONTH, 1);
            i++;
        }
        compactCalendarView.addEvents(events);
    }

    /**
     * Fills the three day fields from one instant; the month-year header is set separately by
     * onCreate and onMonthScroll.
     */
    private void setDisplayTime(Date date) {
        long time = date.getTime();
        tvDayOfMonth.setText(dayOfMonthFormatter.format(time));
        tvMonth.setText(monthNameFormatter.format(time));
        tvDayName.setText(dayNameFormatter.format(time));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date_picker_tv_done: {
                // The picked day keeps its date but takes the hourOfDay and minute captured in
                // onCreate, so the starting time of day survives a day click; seconds and
                // milliseconds come from displayTime.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(displayTime);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);

                if (listener != null) {
                    listener.onDatePicked(calendar.getTimeInMillis());
                }
                dismiss();
                break;
            }

            case R.id.date_picker_iv_prev: {
                // Prev and next swap scroll directions in right-to-left layouts, so each arrow
                // follows its visual side.
                if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                    compactCalendarView.scrollLeft();
                } else {
                    compactCalendarView.scrollRight();
                }
                break;
            }

            // Cancel dismisses without calling the listener.
            case R.id.date_picker_tv_cancel:
                dismiss();
                break;

            case R.id.date_picker_iv_next: {
                if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                    compactCalendarView.scrollRight();
                } else {
                    compactCalendarView.scrollLeft();
                }
                break;
            }

            // Tapping the date header jumps back to today, meaning extraTime's day when one is
            // set. It selects that day through the same range checks as a day click and refreshes
            // the month header.
            case R.id.date_picker_tv_date: {
                Date date = today.getTime();
                compactCalendarView.setCurrentDate(date);
                selectDay(date);
                onMonthScroll(date);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onDayClick(Date dateClicked) {
        Timber.e("onDayClick");
        selectDay(dateClicked);
    }

    @Override
    public void onMonthScroll(Date firstDayOfNewMonth) {
        Timber.e("onMonthScroll");
        tvCurMonth.setText(MonthYearFormatter.format(firstDayOfNewMonth.getTime()));
    }

    /**
     * Checks a candidate day against the bounds and updates the done button to match. It then
     * makes the day the new displayTime and redraws the markers.
     */
    private void selectDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTime());

        Timber.e("selectDay: time: %s", fullDateTimeFormatter.format(c.getTimeInMillis()));
        Timber.e("selectDay: today%s", fullDateTimeFormatter.format(today.getTimeInMillis()));
        
        // Day gap from extraTime to the candidate, as returned by TimeUtils.getDiffBetweenTimes.
        // It is -1 when there is no extraTime, which always passes the MAX_DAYS test.
        int maxEndInterval = extraTime > 0 ? TimeUtils.getDiffBetweenTimes(extraTime, c.getTimeInMillis(), Calendar.DAY_OF_YEAR) : -1;
        // A day is valid when it lies between today and maxStartDay, inclusive, and is at most
        // MAX_DAYS days after extraTime.
        if (c.compareTo(today) >= 0 && c.compareTo(maxStartDay) <= 0 && maxEndInterval <= MAX_DAYS) {
            // The color and enabled state change only on a transition, so repeated valid picks
            // don't restart the text color animation.
            if (!tvOk.isEnabled()) {
                compactCalendarView.setCurrentSelectedDayBackgroundColor(CURRENT_DAY_BACK);
                viewUtils.changeTextColorWithAnimation(tvOk, CURRENT_DAY_BACK);
                tvOk.setEnabled(true);
            }
        } else {
            if (tvOk.isEnabled()) {
                compactCalendarView.setCurrentSelectedDayBackgroundColor(UNSELECTED_BACK);
                viewUtils.changeTextColorWithAnimation(tvOk, UNSELECTED_BACK);
                tvOk.setEnabled(false);
            }
        }
        // displayTime is updated even for an invalid day, so the header and markers follow the tap
        // while done stays disabled.
        displayTime = c.getTimeInMillis();
        setDisplayTime(c.getTime());
        updateExtraTime();
    }
}
