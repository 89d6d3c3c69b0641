/*
 * Shows a full-screen confirmation with the booking cost that can't be cancelled, and reports the
 * user's choice through OnBookingConfirmedListener. The cost text and listener are fixed in the
 * constructor. onCreate fills the cost view and wires both buttons to onClick, which forwards to
 * the listener and then dismisses.
 */
package spark.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import spark.app.parking.R;
import spark.app.views.factories.ShadowFactory;

public class BookingConfirmedDialog extends Dialog implements View.OnClickListener {

    private static final String LOG_TAG = "BookingConfirmedDialog";

    private String cost;
    /**
     * Must be non-null: onClick calls it without a check.
     */
    private OnBookingConfirmedListener listener;

    /**
     * The window feature is requested here, before onCreate sets the content view, and the
     * transparent background lets the layout draw its own shape.
     */
    public BookingConfirmedDialog(@NonNull Context context, String cost, OnBookingConfirmedListener listener) {
        super(context);
        this.listener = listener;
        this.cost = cost;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_booking_confirmed);
        // Back presses and outside taps are ignored, so a button click is the way to close the
        // dialog.
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_booking_confirmed_tv_cost)).setText(cost);
        View tvGo = findViewById(R.id.dialog_booking_confirmed_tv_go);
        TextView tvView = findViewById(R.id.dialog_booking_confirmed_tv_view);
        tvView.setOnClickListener(this);
        tvGo.setOnClickListener(this);
        // The go button has a listener but starts hidden, so in this state only the view button
        // can be tapped and it reports onConfirmed.
        tvGo.setVisibility(View.GONE);
        // Both the shadow and the fill use color_back_16, with spark_radius corners, 7 layers and
        // 1 dp padding.
        tvView.setBackground(new ShadowFactory(getContext())
                .setResShadowColor(R.color.color_back_16)
                .setResBackColor(R.color.color_back_16)
                        .setCornerRadius((int) getContext().getResources().getDimension(R.dimen.spark_radius))
                        .setLayersSize(7)
                .setDpPadding(1)
                .create(tvView));
    }

    /**
     * dismiss runs after the switch for every clicked id, including any id not listed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_booking_confirmed_tv_go : {
                listener.onGoParking();
                break;
            }
            case R.id.dialog_booking_confirmed_tv_view : {
                listener.onConfirmed();
                break;
            }
        }
        dismiss();
    }

    public interface OnBookingConfirmedListener {
        void onGoParking();
        void onConfirmed();
    }

    public void setFullScreen() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        setFullScreen();
    }
}
