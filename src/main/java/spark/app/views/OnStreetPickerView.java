/*
 * Lets the user pick a day and then an hour on two spinner wheels, and reports the chosen hour
 * through PikerConfigurationListener. setData copies the days, groups the given hours under each
 * day, puts the days on the day wheel and loads the hours of day index 0. When the day wheel
 * stops, the hour wheel is reloaded for that day. When the hour wheel stops, the DateTime under it
 * is reported, or null if none is found.
 */
package spark.app.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import spark.app.parking.R;
import spark.app.utils.Formatters;

import timber.log.Timber;

/**
 * Picker with a day wheel and an hour wheel.
 */
public class OnStreetPickerView extends RelativeLayout implements OnWheelScrollListener {

    /**
     * Days shown on the day wheel. hourStrings holds one hour list per day, at the same index.
     */
    private List<DateTime> dayStrings = new ArrayList<>();
    private List<List<DateTime>> hourStrings = new ArrayList<>();
    private Formatters.BaseFormatter clockShortFormatter = new Formatters.ClockShort();
    private Formatters.BaseFormatter dateFormatter = new Formatters.ShortDate();
    private Typeface typeface;
    /**
     * Receives each selection. reselect calls it without a null check, so it must be set before
     * reselect runs.
     */
    private PikerConfigurationListener listener;

    @BindView(R.id.picker_conf_wvv_hours)
    AbstractWheel awHours;

    @BindView(R.id.picker_conf_wvv_days)
    AbstractWheel awDays;

    public OnStreetPickerView(Context context) {
        super(context);
        init(context);
    }

    public OnStreetPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OnStreetPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_picker_configuration, this, true);

        ButterKnife.bind(this);

        // Loaded on each init and applied to every wheel item through the adapters.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        // Both wheels stop at their ends instead of wrapping round.
        awHours.setCyclic(false);
        awDays.setCyclic(false);

        awHours.setInterpolator(new DecelerateInterpolator());
        awDays.setInterpolator(new DecelerateInterpolator());
    }

    public void hideHours() {
        awHours.setVisibility(View.GONE);
    }

    public void setData(List<DateTime> dates, List<DateTime> hours) {
        setDayStrings(dates);
        setHourStrings(dates, hours);

        // With one day or none there is nothing to choose, so the day wheel is hidden; nothing in
        // this class makes it visible again.
        if (dates.size() < 2) {
            awDays.setVisibility(View.GONE);
        }

        ArrayWheelAdapter<DateTime> daysAdapter;
        daysAdapter = new ArrayWheelAdapter<DateTime>(getContext(), dayStrings) {

            @Override
            public CharSequence getItemText(int index) {
                // Both times are cut to midnight so that only the calendar day counts. For
                // example, an item for today at 18:30 and now at 09:00 both become today at 00:00,
                // which gives the today label.
                DateTime dateTime = items.get(index).withMillisOfDay(0);
                DateTime today = DateTime.now().withMillisOfDay(0);
                DateTime tomorrow = today.plusDays(1);

                if (today.getMillis() == dateTime.getMillis()) {
                    return getResources().getString(R.string.on_street_payment__picker_today_at);
                }

                if (tomorrow.getMillis() == dateTime.getMillis()) {
                    return getResources().getString(R.string.on_street_payment__picker_tommorow_at);
                }

                // Any other day shows its formatted date followed by the "at" string.
                return dateFormatter.format(dateTime.getMillis()) + " " +
                        getResources().getString(R.string.at);
            }
        };

        daysAdapter.setItemResource(R.layout.custom_view_text);
        daysAdapter.setItemTextResource(R.id.custom_ctv_text);
        daysAdapter.setTextTypeface(typeface);
        awDays.setViewAdapter(daysAdapter);

        // Removing before adding keeps this view from being registered twice when setData runs
        // again.
        awDays.removeScrollingListener(this);
        awHours.removeScrollingListener(this);
        awDays.addScrollingListener(this);
        awHours.addScrollingListener(this);

        // Loads the hour list for day index 0.
        setHours(0);
    }

    /**
     * With no days, null is reported. Otherwise the hour wheel's current selection is reported
     * again, as if the wheel had just stopped.
     */
    public void reselect() {
        Timber.e("reselect");
        if (dayStrings == null || dayStrings.size() == 0) {
            listener.onConfigurationSelected(null);
        } else {
            onScrollingFinished(awHours);
        }
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {

    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {
        Timber.e("onScrollingFinished");
        switch (wheel.getId()) {
            // The hour list is reloaded for the day now under the day wheel.
            case R.id.picker_conf_wvv_days:
                setHours(awDays.getCurrentItem());
                break;

            case R.id.picker_conf_wvv_hours:
                if (listener != null) {
                    // The selected value is the hour at the hour wheel's index within the current
                    // day's list, or null when that day has no such hour.
                    int dayIndex = awDays.getCurrentItem();
                    int hourIndex = awHours.getCurrentItem();
                    DateTime selected = null;
                    if (dayIndex < hourStrings.size() && hourIndex < hourStrings.get(dayIndex).size()) {
                        selected = hourStrings.get(dayIndex).get(hourIndex);
                    }
                    listener.onConfigurationSelected(selected);
                }
                break;

            default:
                // Nothing to do
        }
    }

    /**
     * Set days of wheel.
     */
    private void setDayStrings(List<DateTime> days) {
        dayStrings.clear();
        dayStrings.addAll(days);
    }

    /**
     * Set wheel hours.
     *
     * @param days from which days start
     * @param hours available hours of available days
     */
    private void setHourStrings(List<DateTime> days, List<DateTime> hours) {
        // With null hours, hourStrings stays empty, so setHours returns at once and the hour wheel
        // is left unchanged.
        hourStrings.clear();
        if (hours == null) {
            return;
        }

        // Hours are matched to days by getDayOfYear alone, and an hour that falls on no listed day
        // is dropped. For example, days [Mon, Tue] and hours [Mon 10:00, Mon 11:00, Tue 09:00]
        // give [[10:00, 11:00], [09:00]].
        for (int i = 0; i < days.size(); i++) {
            List<DateTime> newHours = new ArrayList<>();
            for (DateTime hour : hours) {
                if (days.get(i).getDayOfYear() == hour.getDayOfYear()) {
                    newHours.add(hour);
                }
            }
            hourStrings.add(newHours);
        }
    }

    private void setHours(int selectedIndex) {
        // Skips a day index that has no hour list, as happens when the hours were null.
        if (selectedIndex >= hourStrings.size()) {
            return;
        }

        // Read before the adapter is replaced, to learn whether the wheel has to move to item 0.
        int previousHourIndex = awHours.getCurrentItem();
        Timber.e("setHours: " + previousHourIndex);

        ArrayWheelAdapter<DateTime> hoursAdapter;
        hoursAdapter = new ArrayWheelAdapter<DateTime>(getContext(), hourStrings.get(selectedIndex)) {
            @Override
            public CharSequence getItemText(int index) {
                return clockShortFormatter.format(items.get(index).getMillis());
            }
        };

        hoursAdapter.setItemResource(R.layout.custom_view_text);
        hoursAdapter.setItemTextResource(R.id.custom_ctv_text);
        hoursAdapter.setTextTypeface(typeface);

        awHours.setViewAdapter(hoursAdapter);
        // Moves to the first hour of the new day, with animation.
        awHours.setCurrentItem(0, true);

        // The selection is reported directly here only when the previous index was 0. For other
        // indexes this method reports nothing itself and relies on the wheel's scrolling listener.
        if (previousHourIndex == 0) {
            onScrollingFinished(awHours);
        }
    }

    public void setListener(PikerConfigurationListener listener) {
        this.listener = listener;
    }

    /**
     * Listener for returning picker configuration.
     */
    public interface PikerConfigurationListener {
        /**
         * Pass picker selected data.
         *
         * @param dateTime selected DateTime.
         */
        void onConfigurationSelected(DateTime dateTime);
    }
}
