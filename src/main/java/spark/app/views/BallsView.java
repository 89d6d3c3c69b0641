/*
 * Draws a centred, left-to-right horizontal row of dot indicators, one ImageView per item. The
 * selected dot is larger and uses the filled ball background; the others are smaller and use the
 * clear background. setNumOfItem must come first: it records the count and builds the dots through
 * initView. Only after that does updatePositionSelected accept positions, since count starts at
 * -1. Each dot's Boolean tag marks whether it is currently drawn as selected, so a later selection
 * change can shrink the old dot with an animation before growing the new one.
 */
package spark.app.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import spark.app.parking.R;
import spark.app.utils.AnimUtils;

import timber.log.Timber;

public class BallsView extends LinearLayout {

    /**
     * Dot sizes in pixels, from 15 and 10 density-independent units scaled by the system display
     * density; at density 2.0 these are 30 and 20.
     */
    private int bigSize;
    private int smallSize;

    /**
     * Starts at -1 so that no position passes the range check in updatePositionSelected before
     * setNumOfItem is called.
     */
    private int count = -1;
    /**
     * Compared with child indexes, so position n highlights the n-th child of this layout.
     */
    private int selectedPosition = 0;
    private static final String LOG_TAG = "Balls";

    public BallsView(@NonNull Context context) {
        this(context, null);
    }

    public BallsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        setOrientation(HORIZONTAL);

        smallSize = (int) ((10 * Resources.getSystem().getDisplayMetrics().density));
        bigSize = (int) ((15 * Resources.getSystem().getDisplayMetrics().density));
    }

    public void setNumOfItem(int count) {
        this.count = count;

        // A count of zero builds nothing; a negative count also adds no dots because the loop in
        // initView does not run.
        if (this.count != 0)
            initView();
    }

    public void updatePositionSelected(int position) {
        // Positions outside 0..count-1 are ignored and leave the current selection and the dots
        // unchanged; with count 4, position 4 does nothing.
        if (position >= 0 && position < count) {
            selectedPosition = position;

            updatePositionSelectedUI();
        }
    }

    private void updatePositionSelectedUI() {
        int childCount = getChildCount();
        LayoutParams params;

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);

            if (view instanceof ImageView) {

                // Only the dot tagged true, the previously selected one, gets the shrink
                // animation; if that same dot is selected again it shrinks here and then grows
                // back below.
                if (view.getTag() instanceof Boolean && ((Boolean) view.getTag())) {
                    AnimUtils.PlayAnim(view, getContext(), R.anim.scale_down, 0);
                }

                if (i == selectedPosition) {
                    view.setTag(true);
                    view.setBackgroundResource(R.drawable.on_boarding_ball);
                    AnimUtils.PlayAnim(view, getContext(), R.anim.grow_from_center, 0);

                    params = new LayoutParams(bigSize, bigSize);
                    // Margins are raw pixels, not scaled by density like the sizes.
                    params.setMargins(10, 10, 10, 10);
                    view.setLayoutParams(params);
                } else {
                    params = new LayoutParams(smallSize, smallSize);
                    params.setMargins(10, 10, 10, 10);
                    view.setLayoutParams(params);
                    view.setBackgroundResource(R.drawable.on_boarding_clear);

                    view.setTag(false);
                }
            }
        }
    }

    public void initView() {
        Timber.e("initView: " + count);
        LayoutParams params;
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());

            // The dot at selectedPosition starts big and tagged true so the first
            // updatePositionSelected call knows which dot to shrink.
            if (i == selectedPosition) {
                params = new LayoutParams(bigSize, bigSize);
                view.setBackgroundResource(R.drawable.on_boarding_ball);
                view.setTag(true);
            } else {
                params = new LayoutParams(smallSize, smallSize);
                view.setBackgroundResource(R.drawable.on_boarding_clear);
                view.setTag(false);
            }

            params.setMargins(10, 10, 10, 10);
            view.setLayoutParams(params);

            addView(view);
        }
    }
}
