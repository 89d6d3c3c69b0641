/*
 * Shows a floating hint, a container holding a caller-supplied inner view plus a triangle arrow,
 * placed next to a target rectangle inside a RelativeLayout parent. The view starts invisible.
 * init posts a task that sizes it to its parent, capped by maxHeight, and then posts
 * applyHintPosition. That method places the container and arrow, makes the view visible, runs a
 * scale-in animation and builds the exit animation. Callers must set the target with
 * setRectToAttached(View), the inner view and setDirection (the only place triangleView is
 * assigned) before that posted task runs. Touches and container clicks notify the listener and
 * dismiss the hint, which plays the exit animation when one exists and then removes the view from
 * its parent.
 */
package spark.app.view.spark_hint;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

import spark.app.parking.R;
import spark.app.views.TriangleView;

import timber.log.Timber;

/**
 * View with filled rectangle and triangle which pointing on the view.
 */
public class SPHintView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private static final String LOG_TAG = "HintView";

    /**
     * Duration in milliseconds of the scale-in and scale-out animations, also used as the start
     * delay of the floating animation.
     */
    private static final int ANIM_SPEED = 200;

    /**
     * Source-retained lint marker limiting direction values to the two constants below.
     */
    @IntDef({SP_DIRECTION_UP, SP_DIRECTION_DOWN})
    @Retention(RetentionPolicy.SOURCE)
    @interface SPHintDirection {
    }

    /**
     * UP places the hint above the target; DOWN (the default) places it below, with the upward
     * arrow pointing at the target.
     */
    public static final int SP_DIRECTION_UP = 1;
    public static final int SP_DIRECTION_DOWN = 2;

    protected View innerView;
    private FrameLayout innerContainer;
    private int direction;
    private TriangleView triangleView;
    /**
     * Target bounds in screen coordinates, used only for vertical placement.
     */
    private Rect attachedRect;
    /**
     * Target bounds in its parent's coordinates, used for horizontal placement and
     * left/right/center classification.
     */
    private Rect rectToAttached;
    /**
     * Cleared by dismiss so a pending dismissDelayed callback does nothing.
     */
    private boolean delayedDismissalRequested = false;
    private ObjectAnimator animY;
    /**
     * Caps the height taken from the parent in init's posted task; Integer.MAX_VALUE means no cap,
     * and later changes have no effect once that task has run.
     */
    private int maxHeight;
    /**
     * When false the container is stretched to full width; when true it keeps its width and is
     * shifted left, right or centered under the target.
     */
    private boolean scaleHint;
    private boolean floatingAnimation;
    private OnHintViewListener clickListener;
    /**
     * Null until applyHintPosition runs, so dismissing earlier removes the view without animation.
     */
    private ScaleAnimation exitAnim;

    /**
     * onClickInside fires for clicks on the hint container; onClickOutside fires for touches that
     * reach this view's own touch listener.
     */
    public interface OnHintViewListener {
        void onClickInside();

        void onClickOutside();
    }

    public SPHintView(Context context) {
        super(context);
        init();
    }

    public SPHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SPHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so a subclass override runs before the subclass's own
     * constructor body.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hint, this, true);
        innerContainer = findViewById(R.id.sp_hint_inner_container);

        // On API 21+ the elevation draws the hint above siblings with lower elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(50f);
        }

        setOnTouchListener(this);
        findViewById(R.id.sp_hint_container).setOnClickListener(this);

        direction = SP_DIRECTION_DOWN;
        maxHeight = Integer.MAX_VALUE;
        // INVISIBLE rather than GONE keeps the view in layout, so applyHintPosition can read real
        // measured widths before the view is shown.
        setVisibility(INVISIBLE);
        // Posted so the view is attached and has parent layout params; a non-RelativeLayout parent
        // makes this runnable throw on the main thread.
        post(() -> {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {

                ViewParent parent = getParent();
                if (parent != null && (parent instanceof ViewGroup)) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    // Matches the parent's size with the height capped, e.g. a 1080x1920 parent
                    // with maxHeight 800 gives 1080x800.
                    layoutParams.width = viewGroup.getWidth();
                    layoutParams.height = Math.min(viewGroup.getHeight(), maxHeight);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                requestLayout();
                // A second post lets the relayout with the new size finish before positioning
                // reads widths and heights.
                post(this::applyHintPosition);
            } else {
                throw new ClassCastException("HintView should be added to RelativeLayout view");
            }

        });
    }

    /**
     * Touches not taken by the clickable container land here; returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (clickListener != null)
            clickListener.onClickOutside();
        dismiss();
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sp_hint_container) {
            if (clickListener != null)
                clickListener.onClickInside();
        }
        dismiss();
    }

    /**
     * Cancels the floating animator before removal so its infinite loop stops with the view.
     */
    public void close() {
        View parent = (View) getParent();
        if (animY != null)
            animY.cancel();
        if (parent != null && (parent instanceof ViewGroup)) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * The exit animation plays on this whole view, and its end listener calls close.
     */
    public void dismiss() {
        delayedDismissalRequested = false;
        if (exitAnim != null) {
            startAnimation(exitAnim);
        } else {
            close();
        }
    }

    /**
     * Each call sets the flag again, so dismissDelayed(3000) followed by dismissDelayed(5000)
     * dismisses at 3000 ms; an explicit dismiss in between cancels both.
     */
    public void dismissDelayed(long delay) {
        delayedDismissalRequested = true;
        postDelayed(() -> {
            if (delayedDismissalRequested) {
                dismiss();
            }
        }, delay);
    }

    /**
     * Reads triangleView and attachedRect as well, so setDirection and setRectToAttached(View)
     * must have run.
     */
    private void applyHintPosition() {
        Objects.requireNonNull(rectToAttached, "viewToAttached can't be null");
        Objects.requireNonNull(innerView, "innerHint can't be null");

        LinearLayout containerView = findViewById(R.id.sp_hint_container);


        int realContainerHeight = getHeight();

        int realContainerWidth = getWidth();

        Timber.e("rootW: " + realContainerWidth);
        float containerSizeX = innerContainer.getWidth();
        // Halves are half-open, per Rect.contains: with width 1080, x in [0,540) is left and x in
        // [540,1080) is right.
        Rect rectLeft = new Rect(0, 0, realContainerWidth / 2, realContainerHeight);
        Rect rectRight = new Rect(realContainerWidth / 2, 0, realContainerWidth, realContainerHeight);

        // A target counts as left or right only if both bottom corners fall in that half. A target
        // from 100 to 300 with bottom 200 in a 1080-wide view is left; one spanning 500 to 600 is
        // center.
        Point checkPointLeft = new Point(rectToAttached.left, rectToAttached.bottom);
        Point checkPointRight = new Point(rectToAttached.right, rectToAttached.bottom);


        float animationXFrom;
        float arrOffcetX;
        if (!scaleHint) {
            Timber.e("NO scaleHint");
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            containerView.setLayoutParams(lp);
            ViewGroup.LayoutParams innerLp = innerContainer.getLayoutParams();
            innerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            innerLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            innerContainer.setLayoutParams(innerLp);
            // Arrow centered on the target: left 100, width 200, triangle 40 gives 100+100-20=180,
            // and animationXFrom (180+20)/1080 is about 0.185. Integer division truncates the
            // halves.
            arrOffcetX = (rectToAttached.left + rectToAttached.width() / 2) - triangleView.getWidth() / 2;
            animationXFrom = (arrOffcetX + triangleView.getWidth() / 2) / realContainerWidth;
        } else if (rectLeft.contains(checkPointLeft.x, checkPointLeft.y) && rectLeft.contains(checkPointRight.x, checkPointRight.y)) {
            Timber.e("left");
            // The container's left edge lines up with the target's left edge, and the arrow sits
            // at the target's center relative to that edge.
            containerView.setX(Math.abs(rectToAttached.left));
            animationXFrom = 0f;

            if (realContainerWidth < (containerView.getWidth() + containerView.getX())) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerView.getLayoutParams();
                // The new width is the old width minus the offset, e.g. 800 at x 400 becomes 400.
                lp.width = (int) (containerView.getWidth() - containerView.getX());
                Timber.e("ContainerW: 2: " + lp.width);
                containerView.setLayoutParams(lp);
            }
            arrOffcetX = rectToAttached.width() / 2 - triangleView.getWidth() / 2;
        } else if (rectRight.contains(checkPointLeft.x, checkPointLeft.y) && rectRight.contains(checkPointRight.x, checkPointRight.y)) {
            //Right
            Timber.e("right");

            // If the container is wider than the target's right edge, its width is cut to that
            // edge. Otherwise it is right-aligned to the target, and the gap o between outer and
            // inner container widths is added to the arrow offset.
            if (containerView.getWidth() > rectToAttached.right) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerView.getLayoutParams();
                lp.width = rectToAttached.right;
                Timber.e("ContainerW: " + lp.width);
                containerView.setLayoutParams(lp);
                arrOffcetX = (rectToAttached.right - rectToAttached.width() / 2) - triangleView.getWidth() / 2;
            } else {
                int o = (int) (containerView.getWidth() - containerSizeX);
                containerView.setX(rectToAttached.right - containerView.getWidth());
                arrOffcetX = (containerSizeX - (rectToAttached.width() / 2)) - (triangleView.getWidth() / 2) + o;
            }
            animationXFrom = (arrOffcetX + triangleView.getWidth() / 2) / containerView.getWidth();

        } else {
            //Center
            Timber.e("center");
            // Scales from the horizontal middle; the container x centers the inner container on
            // the target's center, and abs keeps it non-negative.
            animationXFrom = .5f;
            float containerx = Math.abs(rectToAttached.width() / 2 + rectToAttached.left - containerSizeX / 2);
            containerView.setX(containerx);

            // A full-width container is narrowed by its new x so it does not run past the right
            // edge.
            if (realContainerWidth == containerView.getWidth()) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerView.getLayoutParams();
                lp.width = (int) (containerView.getWidth() - containerx);
                containerView.setLayoutParams(lp);
            }
            arrOffcetX = Math.abs(containerSizeX / 2 - triangleView.getWidth() / 2);
        }
        Rect realContainer = new Rect();

        int[] location = new int[2];
        // Subtracting the container's current screen top turns a screen-space target edge into an
        // offset, e.g. container top 100 and target bottom 400 give y 300.
        containerView.getLocationOnScreen(location);
        realContainer.set(location[0], location[1], location[0] + containerView.getWidth(), location[1] + containerView.getHeight());

        float containerVertY;
        if (direction == SP_DIRECTION_DOWN) {
            containerVertY = attachedRect.bottom - realContainer.top;
        } else {
            // For UP the container's bottom meets the target's top.
            containerVertY = attachedRect.top - containerView.getHeight() - realContainer.top;
        }
        containerView.setY(containerVertY);

        float animationYFrom;
        if (direction == SP_DIRECTION_DOWN) {
            // For DOWN the scale pivot is the target's bottom as a fraction of this view's height;
            // for UP it is the bottom edge.
            animationYFrom = ((float) attachedRect.bottom - realContainer.top) / (float) realContainerHeight;
        } else {
            animationYFrom = 1f;
        }
        triangleView.setX(arrOffcetX);
        setVisibility(View.VISIBLE);

        Timber.e("animationXFrom: " + animationXFrom);
        Timber.e("animationYFrom: " + animationYFrom);
        // Scale-in pivots relative to the parent, while the exit animation below uses the same
        // fractions relative to itself.
        ScaleAnimation sAnim = new ScaleAnimation(0f, 1f,
                0f, 1f, ScaleAnimation.RELATIVE_TO_PARENT, animationXFrom, ScaleAnimation.RELATIVE_TO_PARENT, animationYFrom);
        sAnim.setDuration(ANIM_SPEED);

        containerView.startAnimation(sAnim);

        exitAnim = new ScaleAnimation(1f, 0f,
                1f, 0f, ScaleAnimation.RELATIVE_TO_SELF, animationXFrom, ScaleAnimation.RELATIVE_TO_SELF, animationYFrom);
        exitAnim.setDuration(ANIM_SPEED);
        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                close();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public Rect getRectToAttached() {
        return rectToAttached;
    }

    public void setRectToAttached(Rect rectToAttached) {
        this.rectToAttached = rectToAttached;
    }

    /**
     * Fills both targets from one view: rectToAttached in parent coordinates and attachedRect in
     * screen coordinates; the Rect overload sets only rectToAttached.
     */
    public void setRectToAttached(View view) {
        rectToAttached = new Rect();
        rectToAttached.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        //noinspection UnnecessaryLocalVariable
        Rect absoluteRect = attachedRect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        absoluteRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public View getInnerView() {
        return innerView;
    }

    /**
     * A previous inner view is cleared by removing every child of the inner container.
     */
    public void setInnerView(View innerView) {
        if (this.innerView != null) {
            innerContainer.removeAllViews();
        }

        this.innerView = innerView;
        innerContainer.addView(innerView);
    }

    @SPHintDirection
    public int getDirection() {
        return direction;
    }

    /**
     * A value other than the two constants leaves triangleView unchanged, which is null if
     * setDirection was never called.
     */
    public void setDirection(@SPHintDirection int direction) {
        this.direction = direction;
        switch (direction) {
            case SP_DIRECTION_DOWN:
                triangleView = findViewById(R.id.sp_hint_arrow_up);
                findViewById(R.id.sp_hint_arrow_down).setVisibility(GONE);
                break;
            case SP_DIRECTION_UP:
                triangleView = findViewById(R.id.sp_hint_arrow_down);
                findViewById(R.id.sp_hint_arrow_up).setVisibility(GONE);
                break;
        }
        triangleView.setVisibility(VISIBLE);
    }

    /**
     * The argument is passed to setColorRes on both arrows; SPOnStreetHint passes a color resource
     * id.
     */
    public void setArrowColor(int color) {
        TriangleView arrowUp = findViewById(R.id.sp_hint_arrow_up);
        TriangleView arrowDown = findViewById(R.id.sp_hint_arrow_down);
        arrowUp.setColorRes(color);
        arrowDown.setColorRes(color);
    }

    public boolean isScaleHint() {
        return scaleHint;
    }

    public void setScaleHint(boolean scaleHint) {
        this.scaleHint = scaleHint;
    }

    public boolean isFloatingAnimation() {
        return floatingAnimation;
    }

    /**
     * The translation goes 0 to 15 px down for DOWN and up otherwise, taking 1 s each way and
     * reversing forever after an ANIM_SPEED delay. Direction is read now, so call setDirection
     * first. Passing false only records the flag; close cancels a running animator.
     */
    public void setFloatingAnimation(boolean floatingAnimation) {
        this.floatingAnimation = floatingAnimation;
        if (floatingAnimation) {
            animY = ObjectAnimator.ofFloat(this,
                    "translationY", 0, direction == SP_DIRECTION_DOWN ? 15f : -15f);
            animY.setDuration(1000);
            animY.setInterpolator(new LinearInterpolator());
            animY.setRepeatCount(ValueAnimator.INFINITE);
            animY.setRepeatMode(ValueAnimator.REVERSE);
            animY.setStartDelay(ANIM_SPEED);
            // Auto-cancel, available from API 18, stops other ObjectAnimators on the same target
            // and property when this one starts.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                animY.setAutoCancel(true);
            }
            animY.start();
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public OnHintViewListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnHintViewListener clickListener) {
        this.clickListener = clickListener;
    }
}
