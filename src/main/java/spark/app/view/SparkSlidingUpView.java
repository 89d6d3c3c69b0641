package spark.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Sliding-up panel with a vacuum: a see-through part of the panel (a view inside it) that takes no
 * touches, so a touch that starts there reaches whatever lies under the panel, such as the map.
 */
public class SparkSlidingUpView extends SlidingUpPanelLayout {

    private final Rect vacuumRect = new Rect();
    private View vacuumView;

    public SparkSlidingUpView(Context context) {
        super(context);
    }

    public SparkSlidingUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SparkSlidingUpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view must lie inside this layout; null gives the panel back all its touches.
     */
    public void updateVacuumView(View vacuumView) {
        this.vacuumView = vacuumView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Declining the touch down lets the parent hand the whole gesture to the views below.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isInVacuum(ev.getX(), ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isInVacuum(float x, float y) {
        if (vacuumView == null || !vacuumView.isShown() || vacuumView.getParent() == null) {
            return false;
        }
        vacuumView.getDrawingRect(vacuumRect);
        try {
            offsetDescendantRectToMyCoords(vacuumView, vacuumRect);
        } catch (IllegalArgumentException e) {
            // The view is no longer inside this layout.
            return false;
        }
        // The panel's own slide offset is part of its position, so the rect follows the panel.
        return vacuumRect.contains((int) x, (int) y);
    }
}
