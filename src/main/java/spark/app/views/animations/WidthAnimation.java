/*
 * Animates a view's layout width from a start value by a delta, over 200 ms unless a duration is
 * given, writing the width into its layout params and requesting a layout on each frame. Start and
 * end runnables reach an animation listener only if one of them is set before initialization.
 */
package spark.app.views.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WidthAnimation extends Animation {
    private View mView;
    private Runnable onAnimationStart = null, onAnimationEnd = null;
    private int startWidth, deltaWidth;

    /**
     * Uses the default duration of 200 ms.
     */
    public WidthAnimation(View view, int startWidth, int deltaWidth) {
        this(view, startWidth, deltaWidth, 200);
    }

    public WidthAnimation(View view, int startWidth, int deltaWidth, int duration) {
        this.mView = view;
        this.deltaWidth = deltaWidth;
        this.startWidth = startWidth;
        setDuration(duration);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // No listener is installed when both runnables are null, so a listener set by the caller
        // survives; otherwise that listener is replaced. The fields are read when the callbacks
        // fire.
        if (this.onAnimationEnd == null && this.onAnimationStart == null) {
            return;
        }
        setAnimationListener(new AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                if (onAnimationStart != null) {
                    onAnimationStart.run();
                }
            }

            public void onAnimationEnd(Animation animation) {
                if (onAnimationEnd != null) {
                    onAnimationEnd.run();
                }
            }
        });
    }

    /**
     * Width is start minus delta times progress, with no absolute value taken. For example, start
     * 200 and delta 200 at progress 0.25 give 150, and a negative delta widens the view.
     */
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        mView.getLayoutParams().width = (int) (startWidth - (deltaWidth * interpolatedTime));
        mView.requestLayout();
    }

    public Runnable getOnAnimationEnd() {
        return onAnimationEnd;
    }

    public void setOnAnimationEnd(Runnable run) {
        onAnimationEnd = run;
    }

    public Runnable getOnAnimationStart() {
        return onAnimationStart;
    }

    public void setOnAnimationStart(Runnable run) {
        onAnimationStart = run;
    }

    public boolean willChangeBounds() {
        return true;
    }
}
