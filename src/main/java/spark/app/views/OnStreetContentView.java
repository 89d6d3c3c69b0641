/*
 * A content panel for one on-street parking tab that inflates its own layout, binds its child
 * views, and shows either a date/time picker or an empty state. The owner sets the tab type and a
 * duration listener, then feeds data through setData. This view registers itself as the picker's
 * listener and forwards each chosen time, tagged with the tab type, to the duration listener.
 * setAvailability swaps between the normal content and a service-denied caption whose wording
 * depends on the tab type.
 */
package spark.app.views;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.joda.time.DateTime;

import spark.app.activity.opngo.on.street.payment.OnStreetParkingDurationListener;
import spark.app.parking.R;

public class OnStreetContentView extends LinearLayout implements OnStreetPickerView.PikerConfigurationListener {

    private static final String LOG_TAG = "OnStreetVisitorContent";

    @BindView(R.id.visitor_tab_tv_info)
    TextView tvTitle;

    @BindView(R.id.visitor_tab_picker_conf)
    OnStreetPickerView pickerConf;

    @BindView(R.id.visitor_tab_ll_piker_container)
    View llPicker;

    @BindView(R.id.visitor_tab_ll_empty)
    View llEmpty;

    @BindView(R.id.on_street_tab_availability_switcher)
    ViewSwitcher availabilityViewSwitcher;

    @BindView(R.id.on_street_tab_select_duration)
    CustomTextView selectDurationTextView;

    @BindView(R.id.picker_conf_service_denied)
    CustomTextView serviceDeniedCaptionTextView;

    /**
     * Tab type 0 selects the visitor wording in setAvailability, and type 1 suppresses the
     * automatic first selection in setData. Set it before either call, because neither method
     * re-reads it later.
     */
    private int tabType;
    private OnStreetParkingDurationListener durationListener;

    public OnStreetContentView(Context context) {
        super(context);
        init();
    }

    public OnStreetContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OnStreetContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true puts the layout's views directly under this view. This
        // must happen before binding so the ids can be found.
        LayoutInflater.from(getContext()).inflate(R.layout.view_onstreet_visitor, this, true);
        ButterKnife.bind(this);

        // Lets long information text scroll inside the title view.
        tvTitle.setMovementMethod(new ScrollingMovementMethod());
    }

    public void setAvailability(boolean available) {
        serviceDeniedCaptionTextView.setText(tabType == 0
                ? R.string.on_street_payment_visitor_parking_denied
                : R.string.on_street_payment_resident_parking_denied);

        // Shows switcher child 0 when available and child 1 otherwise; INVISIBLE keeps the
        // caption's space in the layout.
        availabilityViewSwitcher.setDisplayedChild(available ? 0 : 1);
        selectDurationTextView.setVisibility(available ? VISIBLE : INVISIBLE);
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }


    public void setDurationListener(OnStreetParkingDurationListener durationListener) {
        this.durationListener = durationListener;
    }

    public void setInformation(CharSequence information) {
        tvTitle.setText(information);
    }

    public void setData(List<DateTime> dateList, List<DateTime> timeList) {
        // Both lists must be null together or non-null together; a mismatched pair is ignored with
        // no visible change.
        if ((dateList == null && timeList != null) || (dateList != null && timeList == null)) return;

        // Null lists show the empty view and hide the picker.
        llEmpty.setVisibility(dateList == null ? VISIBLE : GONE);
        llPicker.setVisibility(dateList != null ? VISIBLE : GONE);

        if (dateList != null)
            pickerConf.setData(dateList, timeList);

        // The listener is registered on every call, including the empty case.
        pickerConf.setListener(this);

        if (tabType == 1)
            return;

        // For tabs other than 1, the first time is reported at once as the default choice. It is
        // null when timeList is null or empty, so an empty-state call reports null.
        onConfigurationSelected(timeList != null && timeList.size() > 0 ? timeList.get(0) : null);
    }

    public void selectConf() {
        pickerConf.reselect();
    }

    @Override
    public void onConfigurationSelected(DateTime time) {
        // Without a listener the selection is dropped.
        if (durationListener != null)
            durationListener.onParkingDurationSelected(tabType, time);
    }
}
