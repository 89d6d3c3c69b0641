/*
 * Extends ViewPager so paging can be switched off entirely or blocked inside one rectangle. Both
 * touch entry points apply the same checks: when swiping is disabled or the touch lies in the
 * rectangle, the event is neither intercepted nor consumed, leaving it to child views. An
 * IllegalArgumentException from the base pager is swallowed and treated as not handled.
 */
package spark.app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.viewpager.widget.ViewPager;

@SuppressLint("ClickableViewAccessibility")
public class SparkViewPager extends ViewPager {

    private boolean swipingEnabled = true;
    /**
     * In the pager's own touch coordinates; null means no area is blocked.
     */
    private Rectangle unswipeableRectangle;

    public SparkViewPager(Context context) {
        super(context);
        init();
    }

    public SparkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.unswipeableRectangle = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if(!swipingEnabled)
                return false;
            // Touch coordinates are rounded to whole pixels, e.g. a touch at (10.6, 4.2) is tested
            // as (11, 4).
            if(unswipeableRectangle != null &&
                    unswipeableRectangle.contains(Math.round(event.getX()), Math.round(event.getY())))
                return false;
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ignored) {
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if(!swipingEnabled)
                return false;
            if(unswipeableRectangle != null &&
                    unswipeableRectangle.contains(Math.round(event.getX()), Math.round(event.getY())))
                return false;
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException ignored) {
        }
        return false;
    }

    public void setSwipingEnabled(boolean swipingEnabled) {
        this.swipingEnabled = swipingEnabled;
    }

    public boolean getSwipingEnabled() {
        return this.swipingEnabled;
    }

    public void setUnswipeableRectangle(Rectangle unswipeableRectangle) {
        this.unswipeableRectangle = unswipeableRectangle;
    }

    public Rectangle getUnswipeableRectangle() {
        return unswipeableRectangle;
    }
}
