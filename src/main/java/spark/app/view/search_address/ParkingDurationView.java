/*
 * Lets the user choose how long to park and when to start, keeping the start and end times in one
 * ParkingDuration that is handed to a ParkingDurationListener when Go or the booking view is
 * tapped. init inflates the layout and builds 32 duration labels, from half an hour to 24 hours.
 * It shows them in a horizontal RecyclerView whose TimeAdapter highlights the entry at
 * selectedHour. Tapping an entry, choosing a start option through onDurationOptionSelected, or
 * picking a time in SPTimePicker all lead into updateEndTime or updateStartTime, which recompute
 * the end as the start plus the selected label. navigationType decides whether the start label
 * reads as leaving now or as a clock time, and it is saved and restored together with the
 * selection, the booking flag and the start time.
 */
package spark.app.view.search_address;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import spark.app.analytics.Lytics;
import spark.app.dialog.SPTimePicker;
import spark.app.parking.R;
import spark.app.pojos.local.ParkingDuration;
import spark.app.utils.TimeUtils;
import spark.app.views.RecyclerItemClickListener;
import spark.app.views.SpacesItemDecoration;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

public class ParkingDurationView extends RelativeLayout implements SPTimePicker.TimePickerListener {
    /**
     * These are the values for navigationType: OPTION_2 is the leave-now flow and OPTION_3 the
     * picked-start-time flow, while OPTION_1 equals 0, the value navigationType holds until it is
     * set.
     */
    public static final int OPTION_1 = 0;
    public static final int OPTION_2 = 1;
    public static final int OPTION_3 = 2;
    /**
     * Multiplying this by a parsed label such as 1.5 gives 5400000 ms.
     */
    private static final int HOUR = 3600000;// one hour in milliseconds

    @Retention(RetentionPolicy.SOURCE)
    public @interface OptionType {
    }


    @BindView(R.id.parking_duration_ll_another)
    View llOtherTime;
    @BindView(R.id.parking_duration_ll_main)
    View llMain;
    @BindView(R.id.parking_duration_ctv_another)
    TextView tvOtherTime;
    @BindView(R.id.parking_duration_map_center)
    View mapCenter;
    @BindView(R.id.parking_duration_btn_go)
    View go;

    /**
     * Not bound as a field by ButterKnife; it is looked up by id in init, while the binding still
     * routes its click to onReservationClick.
     */
    private View booking;

    @BindView(R.id.parking_duration_tv_time)
    TextView tvTime;
    /**
     * Holds the requested visibility, not the shown one, so a view hidden only because of
     * landscape can appear again after a restore in portrait.
     */
    private boolean bookingVisibility;


    private RecyclerView recyclerView;
    private int navigationType;
    /**
     * Index into parkingHours of the highlighted duration; init sets it to 1, whose label is "1",
     * so the default duration is one hour.
     */
    private int selectedHour = 0;
    /**
     * Becomes true once the user taps any duration entry, and is reported with the Go click.
     */
    private boolean customTime = false;


    /**
     * Duration labels in hours, stored as text; the adapter displays them and getEndTimeByIndex
     * parses them back into numbers.
     */
    private ArrayList<String> parkingHours;

    private TimeAdapter timeAdapter;
    private ParkingDuration parkingDuration;
    private ParkingDurationListener parkingDurationListener;

    private Lytics lytics;

    public ParkingDurationView(Context context) {
        super(context);
        init(context);
    }

    public ParkingDurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public ParkingDurationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        lytics = new Lytics(context);
        // The layout is inflated into this view, and ButterKnife.bind must follow before go,
        // llMain and tvTime are styled or written below.
        LayoutInflater.from(getContext()).inflate(R.layout.component_parking_duration, this, true);
        ButterKnife.bind(this);

        go.setBackground(new ShadowFactory(getContext()).setResShadowColor(R.color.color_back_6).
                setResBackColor(R.color.color_back_6).setCornerRadius((int) getContext().getResources().getDimension(R.dimen.spark_radius)).
                setDpPadding(1f).create(go));

        llMain.setBackground(new ShadowFactory(getContext()).setResShadowColor(R.color.color_back_6).setLayersSize(7).setDpPaddingDown(1f).create(llMain));

        booking = findViewById(R.id.parking_duration_tv_booking);

        selectedHour = 1;
        recyclerView = findViewById(R.id.parking_duration_rv_options);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // The gap is 4.5 dp converted to pixels using the system display density, e.g. density 2
        // gives 9 px. The first item's start offset is search_screen_start minus the gap, and the
        // last item's end is three gaps.
        int gap = (int) (Resources.getSystem().getDisplayMetrics().density * 4.5);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(0, 0, gap, 0);
        itemDecoration.setFirstStart((int) (getResources().getDimension(R.dimen.search_screen_start) - gap));
        itemDecoration.setLastEnd(gap * 3);
        recyclerView.addItemDecoration(itemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        parkingHours = new ArrayList<>();

        if (timeAdapter == null) {
            timeAdapter = new TimeAdapter();
        }
        recyclerView.setAdapter(timeAdapter);

        // add row click listener
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (view, position) -> {
            customTime = true;
            if (selectedHour >= 0) {
                recyclerView.getAdapter().notifyItemChanged(selectedHour);
            }
            selectedHour = position;
            recyclerView.getAdapter().notifyItemChanged(selectedHour);
            updateEndTime(selectedHour);
            if (navigationType == OPTION_2) {//Now
                if (parkingDuration.getStartTime() < TimeUtils.flatCurrentTimeByMinute()) {
                    updateStartTime(TimeUtils.flatCurrentTimeByMinute());
                }
            }
        }));

        // Labels step 0.5 hours below 8 and 1 hour from 8 on, giving 0.5, 1, 1.5 up to 8 and then
        // 9 up to 24: 16 plus 16 entries. Whole values print with no decimals ("1"), halves with
        // one ("1.5"). Locale.US keeps the dot that Float.parseFloat expects in getEndTimeByIndex.
        float hour = 0;
        while (hour < 24) {
            if (hour < 8) {
                hour += .5;
            } else {
                hour += 1;
            }
            int roundedHour = (int) hour;
            parkingHours.add(String.format(Locale.US, roundedHour == hour ? "%1$.0f" : "%1$.1f", hour));
        }


        // This must come after parkingHours is filled and before updateEndTime, which reads both
        // the label list and this object's start time.
        parkingDuration = new ParkingDuration();
        parkingDuration.setStartTime(TimeUtils.flatCurrentTimeByMinute());
        updateEndTime(selectedHour);


        tvOtherTime.setText(getContext().getString(R.string.search_address_screen__leave_now));

    }

    /**
     * Skipped in the layout editor preview, where isInEditMode is true, so navigationType keeps
     * its current value there.
     */
    public void init(int navigationType) {
        if (!isInEditMode()) {
            this.navigationType = navigationType;
        }
    }


    @OnClick(R.id.parking_duration_btn_go)
    public void onGoClick() {
        if (parkingDurationListener == null) {
            return;
        }
        lytics.logEvent("FIND_PARKING_CLICK",
                "DURATION", parkingDuration.getDuration(), "CUSTOM", customTime);
        parkingDurationListener.onGoClick(parkingDuration);
    }

    @OnClick({R.id.parking_duration_tv_time, R.id.parking_duration_ll_another})
    public void onDurationOptionsClick() {
        parkingDurationListener.onDurationOptionsClick();
    }

    @OnClick(R.id.parking_duration_tv_booking)
    public void onReservationClick() {
        parkingDurationListener.onReservationClick(parkingDuration);
    }

    public void setBookingVisibility(boolean visibility) {
        // The booking view shows only when visibility is true in portrait; in landscape it is GONE
        // even when visibility is true.
        bookingVisibility = visibility;
        Timber.e("setBookingVisibility: %s", visibility);
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        booking.setVisibility(visibility && !land ? View.VISIBLE : View.GONE);
    }


    /**
     * Writes the duration label and recomputes the end time for the label at selected, keeping the
     * current start. Index 0 ("0.5") and index 1 ("1") use the singular hour string; any later
     * index uses the plural.
     */
    private void updateEndTime(int selected) {
        Timber.e("setParkingTime: %d", selected);

        Resources resources = getContext().getResources();

        String hourText = parkingHours.get(selected);
        hourText += " ";
        hourText += resources.getString(selected < 2 ? R.string.hour : R.string.hours);
        tvTime.setText(hourText);

        long endTime = getEndTimeByIndex(parkingDuration.getStartTime(), selected);
        setParkingTime(parkingDuration.getStartTime(), endTime);

    }


    /**
     * In the leave-now flow the label reads leave now. Otherwise it shows today's string followed
     * by the 24-hour clock time with two-digit minutes, e.g. 9:05. Either way the end is then
     * recomputed for selectedHour from the given start.
     */
    private void updateStartTime(long startTime) {
        if (navigationType == OPTION_2) {
            tvOtherTime.setText(getContext().getString(R.string.search_address_screen__leave_now));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            int minutes = calendar.get(Calendar.MINUTE);
            String minStr;
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            String hourText = getContext().getString(R.string.search_address_screen_parking_time_duration_title_today) +
                    " " + hours + ":";
            minStr = minutes < 10 ? "0" + minutes : minutes + "";
            hourText += minStr;
            tvOtherTime.setText(hourText);
        }

        long endTime = getEndTimeByIndex(startTime, selectedHour);
        Timber.e("updateStartTime: selected: %d", selectedHour);
        setParkingTime(startTime, endTime);
    }

    /**
     * Parses the label at index into hours and falls back to 1 hour if parsing fails. It adds that
     * many hours to startTime and passes the sum to TimeUtils.flatTimeByMeasure with
     * Calendar.MINUTE; e.g. index 2 ("1.5") adds 5400000 ms. index must lie within the 32 labels.
     */
    private long getEndTimeByIndex(long startTime, int index) {
        float hour;
        try {
            hour = Float.parseFloat(parkingHours.get(index));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            hour = 1;
        }
        long rawEndTime = startTime + (long) (hour * HOUR);
        return TimeUtils.flatTimeByMeasure(rawEndTime, Calendar.MINUTE);
    }

    private void setParkingTime(long startTime, long endTime) {
        parkingDuration.setStartTime(startTime);
        parkingDuration.setEndTime(endTime);
        Timber.e("setParkingTime: %s", parkingDuration);
    }

    /**
     * Returns the on-screen pixel position of the mapCenter view's top-left corner, as reported by
     * getLocationOnScreen.
     */
    public PointF getMapCenter() {
        int[] location = new int[2];
        mapCenter.getLocationOnScreen(location);
        return new PointF(location[0], location[1]);
    }

    public void scrollToSelectedHour() {
        if (selectedHour >= 0) {
            recyclerView.smoothScrollToPosition(selectedHour);
        }
    }

    public void setParkingDurationListener(ParkingDurationListener parkingDurationListener) {
        this.parkingDurationListener = parkingDurationListener;
    }

    /**
     * Position 0 switches to the leave-now flow, tells the listener, and restarts from the current
     * minute. Position 1 opens SPTimePicker with one hour from now and waits for onTimePicked. Any
     * other position does nothing.
     */
    public void onDurationOptionSelected(int position) {
        switch (position) {

            case 0:
                navigationType = OPTION_2;
                parkingDurationListener.onFlowTypeChanged(OPTION_2);

                updateStartTime(TimeUtils.flatCurrentTimeByMinute());
                break;
            case 1:
                SPTimePicker timePicker = new SPTimePicker(getContext(), this, System.currentTimeMillis() + HOUR);
                timePicker.show();
                break;
        }

    }

    /**
     * Called back by SPTimePicker with the chosen time. navigationType switches to OPTION_3 before
     * updateStartTime runs, so the label shows the clock time instead of leave now.
     */
    @Override
    public void onTimePicked(long time) {
        Timber.e("onTimePicked");
        navigationType = OPTION_3;
        parkingDurationListener.onFlowTypeChanged(OPTION_3);

        updateStartTime(time);

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Timber.e("onSaveInstanceState");
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedHourState = selectedHour;
        savedState.navigationType = navigationType;
        savedState.bookingVisible = bookingVisibility;
        // Both start and end are saved, but the restore path reads only the start and recomputes
        // the end.
        savedState.MillisState = new long[]{parkingDuration.getStartTime(), parkingDuration.getEndTime()};
        return savedState;

    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Timber.e("onRestoreInstanceState");
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        selectedHour = savedState.selectedHourState;
        navigationType = savedState.navigationType;

        Timber.e("onRestoreInstanceState: selectedHour: %d", selectedHour);
        Timber.e("onRestoreInstanceState: navigationType: %d", navigationType);

        // Posted so the highlight refresh and the scroll run after the RecyclerView has been laid
        // out.
        recyclerView.post(() -> {
            recyclerView.getAdapter().notifyItemChanged(selectedHour);
            recyclerView.smoothScrollToPosition(selectedHour);
        });

        updateEndTime(selectedHour);
        updateStartTime(savedState.MillisState[0]);
        setBookingVisibility(savedState.bookingVisible);
    }

    /**
     * Fields are written and read in the same order: two ints, a one-element boolean array, then a
     * long array. readLongArray fills the preallocated two-element array, so the written array
     * must also hold exactly two values.
     */
    static class SavedState extends BaseSavedState {
        public int selectedHourState;
        public int navigationType;
        public long[] MillisState = new long[2];
        public boolean bookingVisible;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedHourState = in.readInt();
            navigationType = in.readInt();

            boolean array[] = new boolean[1];
            in.readBooleanArray(array);
            bookingVisible = array[0];

            in.readLongArray(MillisState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedHourState);
            out.writeInt(navigationType);
            out.writeBooleanArray(new boolean[]{bookingVisible});
            out.writeLongArray(MillisState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public interface ParkingDurationListener {
        void onGoClick(ParkingDuration parkingDuration);

        void onReservationClick(ParkingDuration parkingDuration);

        void onDurationOptionsClick();

        void onFlowTypeChanged(int type);
    }

    /**
     * Reads the outer view's parkingHours and selectedHour directly, so a change of selection
     * appears only after notifyItemChanged for the affected positions.
     */
    public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.VHParkingHours> {


        @Override
        public VHParkingHours onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new VHParkingHours(inflater.inflate(R.layout.item_parking_hour, parent, false));
        }

        @Override
        public void onBindViewHolder(VHParkingHours holder, int position) {
            holder.bind(parkingHours.get(position));
        }

        @Override
        public int getItemCount() {
            return parkingHours.size();
        }

        public class VHParkingHours extends RecyclerView.ViewHolder {

            private TextView tvText;
            private View view;

            public VHParkingHours(View itemView) {
                super(itemView);
                tvText = itemView.findViewById(R.id.hour_item_tv);
                this.view = itemView;

            }

            /**
             * Compares the holder's adapter position with selectedHour: the selected entry gets
             * white text on rounded_back_4, any other entry rounded_back_1 with color_text_2. Both
             * branches set the background and text color because holders are reused.
             */
            public void bind(String text) {
                tvText.setText(text);
                if (getAdapterPosition() == selectedHour) {
                    view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_back_4));
                    tvText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                } else {
                    view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_back_1));
                    tvText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_2));
                }
            }
        }
    }

}
