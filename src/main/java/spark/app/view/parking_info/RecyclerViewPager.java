/*
 * Turns a RecyclerView into a pager by attaching a PagerSnapHelper in the constructor that the
 * other two chain to. The same helper answers getCurrentPosition. onScrollStateChanged asks it
 * again once scrolling goes idle and compares the answer with lastPosition to decide whether
 * listeners hear of a new page. smoothScrollToPosition swaps the usual scroll for one that stops
 * with the target centred.
 */
package spark.app.view.parking_info;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that moves page by page: a fling or a drag settles with one item in the middle,
 * and smoothScrollToPosition brings the item to the middle. Listeners hear when the settled page
 * changes.
 */
public class RecyclerViewPager extends RecyclerView {

    /**
     * Finds the child nearest the list's centre, both for snapping and for getCurrentPosition.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Listeners are only ever added, never removed, and are called in the order they were added.
     */
    private final List<OnPageChangedListener> onPageChangedListeners = new ArrayList<>();
    /**
     * The page last reported, NO_POSITION before the first one settles.
     */
    private int lastPosition = NO_POSITION;

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    public RecyclerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListeners.add(listener);
    }

    /**
     * The adapter position of the item in the middle, NO_POSITION (-1) when there is none.
     */
    public int getCurrentPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return NO_POSITION;
        }
        // With no children laid out the helper finds no view, and the answer is NO_POSITION.
        View snapView = snapHelper.findSnapView(layoutManager);
        return snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LayoutManager layoutManager = getLayoutManager();
        // Any case the centring scroller cannot handle falls back to RecyclerView's own scroll:
        // another layout manager, no adapter, or a position outside 0..itemCount-1.
        if (!(layoutManager instanceof LinearLayoutManager) || getAdapter() == null
                || position < 0 || position >= getAdapter().getItemCount()) {
            super.smoothScrollToPosition(position);
            return;
        }
        // The dt returned is box centre minus view centre. For a box of 0..1000 and a target at
        // 1200..1500 that is 500 - 1350 = -850, so the content moves 850 px back.
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Centres the item instead of aligning an edge.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi that is 0.125 ms, so 1000 px take 125 ms.
                return 60f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a settled list is checked, so pages passed during a fling are never reported.
        if (state == SCROLL_STATE_IDLE) {
            int position = getCurrentPosition();
            // A failed lookup keeps lastPosition, so the next settle is compared with the last
            // real page. The first report carries NO_POSITION as oldPosition.
            if (position != NO_POSITION && position != lastPosition) {
                int oldPosition = lastPosition;
                lastPosition = position;
                // Iterates a copy, so a listener may add another listener during its callback.
                for (OnPageChangedListener listener : new ArrayList<>(onPageChangedListeners)) {
                    listener.OnPageChanged(oldPosition, position);
                }
            }
        }
    }
}
