/*
 * Asks the user to confirm a booking, showing a car park name, a time period and a terms line. It
 * reports cancel, accept or terms through an optional OnBookingListener. Values may be set before
 * or after the dialog is created: setters store the text and write to a view only once it is
 * bound, and onCreate replays the stored values after ButterKnife binds the views. Each click
 * handler calls the listener when it is set and then dismisses.
 */
package spark.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import spark.app.parking.R;

public class ConfirmBookingDialog extends Dialog {

    private static final String LOG_TAG = "ConfirmBookingDialog";

    /**
     * Bound by ButterKnife in onCreate and null before then, which is why the setters check the
     * views for null.
     */
    @BindView(R.id.dialog_confirm_booking_tv_ok)
    TextView tvOK;
    @BindView(R.id.dialog_confirm_booking_tv_carpark)
    TextView tvCarParkName;
    @BindView(R.id.dialog_confirm_booking_tv_cancel)
    TextView tvCancel;
    @BindView(R.id.dialog_confirm_booking_tv_dates)
    TextView tvDates;
    @BindView(R.id.dialog_confirm_booking_tv_terms)
    TextView tvTerms;

    /**
     * Empty defaults, so onCreate can replay them even if no setter was called.
     */
    private String carParkName = "";
    private String timePeriod = "";

    /**
     * May stay null; each handler checks it before calling.
     */
    protected OnBookingListener listener;

    public ConfirmBookingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_booking);
        // Binding has to follow setContentView so that the ids can be found in the window.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Replays any values set before the views existed.
        setCarParkNameString(carParkName);
        setTimePeriodString(timePeriod);
        setTermsText();
    }

    public void setListener(OnBookingListener listener) {
        this.listener = listener;
    }

    /**
     * Null becomes an empty name, so the label is still shown: the car-park string, a space, then
     * nothing.
     */
    public void setCarParkNameString(String name) {
        this.carParkName = name != null ? name : "";
        if (tvCarParkName != null) {
            String carPark = getContext().getString(R.string.booking_detailes__carpark) + " " + carParkName;
            tvCarParkName.setText(carPark);
        }
    }

    public void setTimePeriodString(String s) {
        timePeriod = s != null ? s : "";
        if (tvDates != null) {
            tvDates.setText(timePeriod);
        }
    }

    /**
     * Example: from "10:00" and until "12:00" give the duration label, a space, then "10:00 -
     * 12:00". If either value is null, the period becomes empty.
     */
    public void setTimePeriodString(String from, String until) {
        if (from != null && until != null) {
            timePeriod = getContext().getString(R.string.parking_duration_from_to);
            timePeriod = timePeriod + " " + from + " - " + until;
        } else {
            timePeriod = "";
        }
        if (tvDates != null) {
            tvDates.setText(timePeriod);
        }
    }

    /**
     * The listener is optional, but the dialog dismisses either way.
     */
    @OnClick(R.id.dialog_confirm_booking_tv_cancel)
    public void onCancelBookingClick() {
        if (listener != null) {
            listener.onBookingCanceled();
        }
        dismiss();
    }

    @OnClick(R.id.dialog_confirm_booking_tv_ok)
    public void onAcceptBookingClick() {
        if (listener != null) {
            listener.onBookingOk();
        }
        dismiss();
    }

    /**
     * Fires for taps anywhere on the terms view and dismisses the dialog after notifying the
     * listener.
     */
    @OnClick(R.id.dialog_confirm_booking_tv_terms)
    public void inShowTermsClick() {
        if (listener != null) {
            listener.onBookingShowTerms();
        }
        dismiss();
    }

    /**
     * Joins head and tail with a space and styles the tail part. indexOf returns the first match,
     * so if the tail text also occurs inside head, the style lands on that earlier copy. Example:
     * a head of 20 characters puts the tail at 21 to 21 + tail length.
     */
    private void setTermsText() {
        String head = getContext().getString(R.string.registration__confirm_term_of_use_head);
        String tail = getContext().getString(R.string.registration__confirm_term_of_use_tail);
        String textToShow = head + " " + tail;
        int start = textToShow.indexOf(tail);
        SpannableStringBuilder termsText = new SpannableStringBuilder(textToShow);
        if (start != -1) {
            int end = start + tail.length();
            int linkColor = ContextCompat.getColor(getContext(), R.color.color_text_16);
            // A clickable span with the underline turned off, so the tail is marked only by its
            // color.
            termsText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    return;
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsText.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what delivers touches to the clickable span, and it is set
            // only when the span was applied.
            tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // SPANNABLE keeps the spans attached to the text the view stores.
        tvTerms.setText(termsText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Keeps the current window attributes and forces width and height to fill the screen.
     */
    private void setFullScreen() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * Full-screen sizing is applied after the window is shown.
     */
    @Override
    public void show() {
        super.show();
        setFullScreen();
    }

    public interface OnBookingListener {
        public void onBookingCanceled();

        public void onBookingOk();

        public void onBookingShowTerms();
    }
}
