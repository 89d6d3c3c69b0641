package spark.app.dialog.loading_indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Three dots in the indicator colour that grow and shrink one after the other while the view is
 * shown. hide and smoothToHide leave the view GONE.
 */
public class LoadingIndicatorView extends View {

    private static final int DOTS = 3;
    private static final long CYCLE_MS = 900;
    private static final long FADE_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator pulse;
    /**
     * 0 to 1 through one cycle of the three dots.
     */
    private float phase;

    public LoadingIndicatorView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        pulse = ValueAnimator.ofFloat(0f, 1f);
        pulse.setDuration(CYCLE_MS);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setInterpolator(new LinearInterpolator());
        pulse.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /**
     * Takes a colour value, not a resource id.
     */
    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void show() {
        animate().cancel();
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    public void hide() {
        animate().cancel();
        setVisibility(GONE);
    }

    public void smoothToShow() {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            setAlpha(0f);
            setVisibility(VISIBLE);
        }
        animate().alpha(1f).setDuration(FADE_MS).setListener(null);
    }

    public void smoothToHide() {
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                setVisibility(GONE);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wraps to 40dp by 14dp when not told otherwise.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (40 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (14 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updatePulse();
    }

    @Override
    protected void onDetachedFromWindow() {
        pulse.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updatePulse();
    }

    /**
     * The dots only move while the view can be seen.
     */
    private void updatePulse() {
        if (pulse == null) {
            return;
        }
        if (isAttachedToWindow() && isShown()) {
            if (!pulse.isStarted()) {
                pulse.start();
            }
        } else {
            pulse.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float step = width / DOTS;
        float maxRadius = Math.min(step, height) / 2f;
        float centerY = getPaddingTop() + height / 2f;
        for (int i = 0; i < DOTS; i++) {
            // Each dot peaks a third of a cycle after the one before it.
            float dotPhase = (phase - i / (float) DOTS + 1f) % 1f;
            float scale = 0.4f + 0.6f * (1f - Math.abs(2f * dotPhase - 1f));
            canvas.drawCircle(getPaddingLeft() + step * (i + 0.5f), centerY, maxRadius * scale, paint);
        }
    }
}
