/*
 * Shows a live countdown towards an absolute wall-clock time, redrawn once a second from the
 * current clock and ending with a zeroed text. setTime replaces any running timer. stopTime, also
 * called on detach, cancels the timer so nothing keeps updating a view that is off screen.
 */
package spark.app.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import spark.app.utils.Formatters;
import spark.app.utils.TimeUtils;

import timber.log.Timber;

public class CountDownTextView extends CustomTextView {

    private Formatters.BaseFormatter clockFullFormatter = new Formatters.ClockFull();
    private CountDownTimer counter;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * time is an absolute moment in epoch milliseconds, not a duration.
     */
    public void setTime(long time) {
        Timber.e("setTime: %s", clockFullFormatter.format(time));

        if (counter == null) {
            initTimer(time);
        } else {
            counter.cancel();
            initTimer(time);
        }

        counter.start();
    }

    public void stopTime() {
        Timber.e("stopTime");
        if (counter != null) {
            counter.cancel();
            counter = null;
        }
    }

    private void initTimer(long time) {
        // The duration is measured from now: a target 90 000 ms ahead gives a 90-second timer
        // ticking every 1000 ms. A target already past gives a non-positive duration, which
        // CountDownTimer finishes at once on start.
        counter = new CountDownTimer(time - System.currentTimeMillis(), 1000) {

            @Override
            public void onTick(long remaining) {
                // The text is recomputed from the clock on each tick rather than from remaining,
                // so it stays matched to the target time.
                new Handler(Looper.getMainLooper()).post(() -> setText(
                        TimeUtils.getClockFullDuration(System.currentTimeMillis(), time)));
            }

            @Override
            public void onFinish() {
                setText("00:00:00");
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTime();
        super.onDetachedFromWindow();
    }
}
