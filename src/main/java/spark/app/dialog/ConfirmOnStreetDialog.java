/*
 * Asks the user to confirm an on-street parking session, showing an end time and a total charge.
 * It reports accept or cancel through two separate optional listeners. The view ids are the
 * confirm-booking ones: the car-park view shows the end time and the dates view shows the charge.
 * Setters store the text and update a view only once it is bound, and onCreate replays the stored
 * values after binding.
 */
package spark.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.spark.network.models.opngo.ParkingSession;

import spark.app.parking.R;

public class ConfirmOnStreetDialog extends Dialog {

    private static final String LOG_TAG = "ConfirmOnStreetDialog";

    @BindView(R.id.dialog_confirm_booking_tv_ok)
    TextView tvOK;
    @BindView(R.id.dialog_confirm_booking_tv_carpark)
    TextView tvCarParkName;
    @BindView(R.id.dialog_confirm_booking_tv_cancel)
    TextView tvCancel;
    @BindView(R.id.dialog_confirm_booking_tv_dates)
    TextView tvDates;

    /**
     * Empty defaults, so onCreate always has something to replay.
     */
    private String endTime = "";
    private String totalCharge = "";

    /**
     * Each listener is optional and can be set on its own; a handler skips a null listener but
     * still dismisses.
     */
    private OnStreetDialogConfirmedListener confirmedListener;
    private OnStreetDialogCanceledListener canceledListener;

    public ConfirmOnStreetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_onstreet);
        // Bound after setContentView so that the ids resolve.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setEndTimeString(endTime);
        setTotalChargeString(totalCharge);
    }

    public void setConfirmedListener(OnStreetDialogConfirmedListener confirmedListener) {
        this.confirmedListener = confirmedListener;
    }

    public void setCanceledListener(OnStreetDialogCanceledListener canceledListener) {
        this.canceledListener = canceledListener;
    }

    /**
     * A null session clears both values to empty text instead of failing.
     */
    public void setParkingSession(ParkingSession parkingSession) {
        setEndTimeString(parkingSession != null ? parkingSession.getAvailableStopTimeText() : null);
        setTotalChargeString(parkingSession != null ? parkingSession.getTotalChargeText() : null);
    }

    /**
     * Null becomes empty, and the value is passed as the format argument of the price string shown
     * in the dates view.
     */
    public void setTotalChargeString(String totalCharge) {
        this.totalCharge = totalCharge == null ? "" : totalCharge;
        if (tvDates != null) {
            tvDates.setText(getContext().getString(R.string.on_street_payment__confirm_popup_price, this.totalCharge));
        }
    }

    /**
     * Null becomes empty, and the value is formatted into the until string shown in the car-park
     * view.
     */
    public void setEndTimeString(String endTime) {
        this.endTime = endTime == null ? "" : endTime;
        if (tvCarParkName != null) {
            tvCarParkName.setText(getContext().getString(R.string.on_street_payment__confirm_popup_until, this.endTime));
        }
    }

    /**
     * Notifies the cancel listener when one is set, then dismisses.
     */
    @OnClick(R.id.dialog_confirm_booking_tv_cancel)
    public void onCancelBookingClick() {
        if (canceledListener != null) {
            canceledListener.onStreetSessionCancelled();
        }
        dismiss();
    }

    /**
     * Notifies the confirm listener when one is set, then dismisses.
     */
    @OnClick(R.id.dialog_confirm_booking_tv_ok)
    public void onAcceptBookingClick() {
        if (confirmedListener != null) {
            confirmedListener.onStreetSessionAccepted();
        }
        dismiss();
    }

    /**
     * Copies the current attributes and overrides only width and height.
     */
    private void setFullScreen() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * Sizing is applied after the window is shown.
     */
    @Override
    public void show() {
        super.show();
        setFullScreen();
    }

    public interface OnStreetDialogCanceledListener {
        public void onStreetSessionCancelled();
    }

    public interface OnStreetDialogConfirmedListener {
        public void onStreetSessionAccepted();
    }
}
