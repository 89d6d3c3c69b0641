/*
 * Shows the outcome of a confirmed street parking payment: a duration, a cost, an optional
 * subtitle and an OK button. Callers fill the values with setters or from a ParkingSession before
 * the first show(), because onCreate reads them once, hiding duration or cost when empty and the
 * subtitle when flagged. show() stretches the window to full screen each time, the dialog cannot
 * be cancelled, and OK notifies the listener and then dismisses.
 */
package spark.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.spark.network.models.opngo.ParkingSession;

import spark.app.parking.R;
import spark.app.utils.TimeUtils;
import spark.app.views.factories.ShadowFactory;

/**
 * Modal dialog that shows the user the confirmed payment of a street session.
 */
public class StreetPaymentConfirmedDialog extends Dialog {

    private static final String LOG_TAG = StreetPaymentConfirmedDialog.class.getSimpleName();

    @BindView(R.id.dialog_street_pay_confirmed_tv_duration)
    TextView tvDuration;
    @BindView(R.id.dialog_street_pay_confirmed_tv_cost)
    TextView tvCost;
    @BindView(R.id.dialog_street_pay_confirmed_tv_move)
    TextView tvSubTitle;
    @BindView(R.id.dialog_street_pay_confirmed_tv_ok)
    View tvOK;

    // listen to the result
    private ConfirmedListener listener;

    /**
     * These values are read only in onCreate, so changes made after the first show are not
     * displayed.
     */
    private String duration;
    private String cost;
    private boolean hideSubTitle;

    public StreetPaymentConfirmedDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_street_payment_confirmed);
        ButterKnife.bind(this);
        // Not cancelable, so back presses and outside taps do not close it and OK is the only way
        // out.
        setCancelable(false);

        // getDimension returns pixels as a float; the cast below truncates it for the shadow.
        float cornerRadius = getContext().getResources().getDimension(R.dimen.spark_radius);
        Drawable shadow = new ShadowFactory(getContext())
                .setCornerRadius((int) cornerRadius)
                .setResShadowColor(R.color.color_back_16)
                .setResBackColor(R.color.color_back_16)
                .setDpPadding(1f)
                .create(tvOK);
        tvOK.setBackground(shadow);

        // Null or empty text hides the view instead of leaving a blank line.
        if (!TextUtils.isEmpty(duration)) {
            tvDuration.setText(duration);
        } else {
            tvDuration.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cost)) {
            tvCost.setText(cost);
        } else {
            tvCost.setVisibility(View.GONE);
        }

        // The subtitle is only hidden, never shown again, when the flag is set.
        if (hideSubTitle) {
            tvSubTitle.setVisibility(View.GONE);
        }
    }

    public void setListener(ConfirmedListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.dialog_street_pay_confirmed_tv_ok)
    public void onOkClick() {
        // The listener must be set before OK is tapped; it runs before the dialog is dismissed.
        listener.onEndPaymentConfirmed();
        dismiss();
    }


    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public boolean isHideSubTitle() {
        return hideSubTitle;
    }

    public void setHideSubTitle(boolean hideSubTitle) {
        this.hideSubTitle = hideSubTitle;
    }

    public void setFullScreen() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Start and stop times are multiplied by 1000L, so the arithmetic is done in long; the
     * subtitle is hidden unless getCanExtend() is exactly 1, so 0 or 2 both hide it.
     */
    public void setParkingSession(ParkingSession parkingSession) {
        setDuration(TimeUtils.getClockFullDuration(
                parkingSession.getStartTime()*1000L,
                parkingSession.getAvailableStopTime()*1000L
        ));
        setCost(parkingSession.getTotalChargeText());
        setHideSubTitle(parkingSession.getCanExtend() != 1);
    }

    @Override
    public void show() {
        super.show();
        // Sizing runs after super.show(), once the window content exists, and is reapplied on each
        // later show.
        setFullScreen();
    }
    /**
     * Listener interface
     */
    public interface ConfirmedListener {
        void onEndPaymentConfirmed();
    }

}
