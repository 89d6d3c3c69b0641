/*
 * Animates a view's layout height from a start value by a delta, over 300 ms unless a duration is
 * given, resizing it through its layout params and requesting a layout on every frame. Optional
 * start and end runnables are wired to an animation listener only when the animation is
 * initialized, so at least one must be set before it starts.
 */
package spark.app.views.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    private View mView;
    private Runnable onAnimationStart = null, onAnimationEnd = null;
    private int startHeight, deltaHeight;

    /**
     * Uses the default duration of 300 ms.
     */
    public HeightAnimation(View view, int startHeight, int deltaHeight) {
        this(view, startHeight, deltaHeight, 300);
    }

    public HeightAnimation(View view, int startHeight, int deltaHeight, int duration) {
        this.mView = view;
        this.deltaHeight = deltaHeight;
        this.startHeight = startHeight;
        setDuration(duration);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // With neither runnable set, no listener is installed and a listener set by the caller
        // stays in place; otherwise that listener is replaced. The callbacks read the fields when
        // they fire, so later setter calls still take effect.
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
     * Height is start minus delta times progress, made absolute. For example, start 400 and delta
     * 400 at progress 0.5 give 200, while a negative delta grows the view: start 0 and delta -300
     * end at 300.
     */
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        mView.getLayoutParams().height = Math.abs((int) (startHeight - (deltaHeight * interpolatedTime)));
        mView.requestLayout();
    }

    public int getDeltaHeight() {
        return deltaHeight;
    }

    public void setDeltaHeight(int deltaHeight) {
        this.deltaHeight = deltaHeight;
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

    /**
     * Tells the framework the view's bounds change during the animation.
     */
    public boolean willChangeBounds() {
        return true;
    }
}
