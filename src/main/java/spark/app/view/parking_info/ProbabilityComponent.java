/*
 * Half-circle gauge that shows a probability as a coloured arc over a background arc, with a
 * percentage in the middle. setProbability hides the view for non-positive values. Otherwise, on
 * the UI thread, it picks a colour band from the LOW and MID limits, or the unknown colour when
 * confidence is not positive. It then animates the arc angle from 0 to the target over one second
 * through setArcAngle and sets the final text when the animation ends. onMeasure makes the view
 * half as tall as it is wide and bounds the arc by a square of the full width, so only the top
 * half of the circle is drawn.
 */
package spark.app.view.parking_info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import spark.app.parking.R;

import timber.log.Timber;

public class ProbabilityComponent extends View {

    private static final String LOG_TAG = ProbabilityComponent.class.getSimpleName();

    public static final float HIGH = 0.80f;
    public static final float MID = 0.65f;
    public static final float AVG = 0.50f;
    public static final float LOW = 0.35f;

    /**
     * Angles are in degrees; 180 fills the whole gauge.
     */
    private static final int HALF_CIRCLE = 180;

    private RectF mRect;
    private Rect textBounds;

    private final Paint arcPaint;
    private final Paint backPaint;
    private final Paint titlePaint;

    private int arcAngle = 1;
    private int dp5;

    /**
     * Integer division: 1 / 180 is 0, so the text starts as 0%.
     */
    String value = arcAngle / HALF_CIRCLE * 100 + "%";

    private int colorUnknown;
    private int colorLow;
    private int colorMid;
    private int colorHigh;

    public ProbabilityComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.STROKE);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        mRect = new RectF(0, 0, 1, 1);
        textBounds = new Rect();

        // 5dp converted to pixels with the system density; used as the arc inset and for the span
        // size.
        dp5 = (int) (5 * Resources.getSystem().getDisplayMetrics().density);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        // 20sp converted to pixels.
        titlePaint.setTextSize(20 * Resources.getSystem().getDisplayMetrics().scaledDensity);

        // In the layout preview the colours are not loaded and stay 0.
        if (!isInEditMode()) {
            backPaint.setColor(ContextCompat.getColor(context, R.color.color_prob_back));
            colorUnknown = ContextCompat.getColor(context, R.color.color_prob_unknown);
            colorLow = ContextCompat.getColor(context, R.color.color_prob_low);
            colorMid = ContextCompat.getColor(context, R.color.color_prob_mid);
            colorHigh = ContextCompat.getColor(context, R.color.color_prob_high);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = width / 2;

        setMeasuredDimension(width, height);

        // The square is as tall as the full width, so its centre falls on the bottom edge.
        // Example: width 260 gives height 130 and a stroke of 20 px.
        mRect.set(dp5, dp5, width - dp5, width - dp5);

        arcPaint.setStrokeWidth(width / 13);
        backPaint.setStrokeWidth(width / 13);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 180 degrees points left, and the sweep runs clockwise over the top. Example: arcAngle 90
        // draws colour from 180 to 270 and background from 270 to 360.
        canvas.drawArc(mRect, HALF_CIRCLE + arcAngle, HALF_CIRCLE - arcAngle, false, backPaint);
        canvas.drawArc(mRect, HALF_CIRCLE, arcAngle, false, arcPaint);

        // The centre lies on the bottom edge, so the text baseline sits 3 px above it.
        canvas.drawText(value, mRect.centerX(), mRect.centerY() - 3, titlePaint);
    }

    private void setArcAngle(int arcAngle) {
        if (this.arcAngle == arcAngle) return;

        // For 0 only the text changes to a dash and arcAngle is left as it was; values of 180 or
        // more change nothing before the redraw.
        if (arcAngle == 0) {
            this.value = "-";
            this.titlePaint.getTextBounds(value, 0, value.length(), textBounds);
        } else if (arcAngle < HALF_CIRCLE) {
            this.arcAngle = arcAngle;

            // Example: 90 gives (9000) / 180 = 50%.
            this.value = (arcAngle * 100) / HALF_CIRCLE + "%";
            int start = value.indexOf("%");
            int end = start + 1;

            SpannableString spannableString = new SpannableString(value);
            spannableString.setSpan(new AbsoluteSizeSpan(dp5 * 2), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            this.titlePaint.getTextBounds(spannableString.toString(), 0, value.length(), textBounds);
        }
        invalidate();
    }

    public void setProbability(double prob, double confidence) {

        Timber.e("setProbability: " + prob);

        if (prob <= 0) {
            setVisibility(GONE);
            return;
        }

        // Posted so that the work runs on the UI thread after pending layout.
        post(() -> {

            // Clamped to 0..180; example: 0.42 gives 75.6, truncated to 75.
            final int angle = Math.min(Math.max((int) (HALF_CIRCLE * prob), 0), HALF_CIRCLE);
            Timber.e("setProbability: " + prob + " Angle: " + angle);

            final int to;

            // With no confidence the animation runs from 0 to 0, so setArcAngle(0) shows a dash.
            if (confidence <= 0) {
                to = 0;
                titlePaint.setColor(colorUnknown);
                arcPaint.setColor(colorUnknown);
            } else if (prob < ProbabilityComponent.LOW) {
                to = angle;
                titlePaint.setColor(colorLow);
                arcPaint.setColor(colorLow);
            } else if (prob < ProbabilityComponent.MID) {
                to = angle;
                titlePaint.setColor(colorMid);
                arcPaint.setColor(colorMid);
            } else {
                to = angle;
                titlePaint.setColor(colorHigh);
                arcPaint.setColor(colorHigh);
            }

            // Each animation frame passes the current integer angle to setArcAngle, which redraws.
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new IntEvaluator(), 0, to);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The final text is taken from prob rather than the angle. Example: 0.42 ends
                    // at 42%, while the last frame at angle 75 showed 41%.
                    value = confidence <= 0 ? "-" : (int) (prob * 100) + "%";
                    invalidate();
                }
            });

            valueAnimator.addUpdateListener(animation -> setArcAngle((Integer) animation.getAnimatedValue()));
            valueAnimator.setDuration(1000);
            valueAnimator.start();
        });
    }

}
