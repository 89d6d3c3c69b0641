// Stand-in for android-spinnerwheel (not served here): a vertical wheel of items that is dragged or set and settles on one item.
package antistatic.spinnerwheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

/**
 * Shows the current item in the middle with one item above and below it. The wheel's position is
 * counted in items: its nearest whole number is the current item, the rest is how far a drag or an
 * animated move has shifted the items. A cyclic wheel goes round past its last item.
 */
public class AbstractWheel extends ViewGroup {

    /** Items shown above and below the current one. */
    private static final int ITEMS_AROUND = 1;
    private static final int MS_PER_ITEM = 80;
    private static final int MAX_SCROLL_MS = 400;

    private AbstractWheelTextAdapter viewAdapter;
    private boolean cyclic;
    private Interpolator interpolator = new DecelerateInterpolator();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private float position;
    /** The item the child views were built around. */
    private int shownItem = Integer.MIN_VALUE;
    private int itemHeight = 1;

    private boolean scrolling;
    private boolean dragging;
    private float downY;
    private float lastTouchY;
    private final int touchSlop;
    private ValueAnimator animator;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * This stub takes its own AbstractWheelTextAdapter class, whereas the library's AbstractWheel
     * takes any WheelViewAdapter.
     */
    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuildItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuildItems();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return itemIndex(Math.round(position));
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index past the items is taken round a cyclic wheel and ignored otherwise. Animated, the
     * wheel scrolls there (the shorter way round when cyclic) and tells its scrolling listeners.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        int base = Math.round(position);
        int distance = index - itemIndex(base);
        if (cyclic) {
            if (distance > count / 2) {
                distance -= count;
            } else if (distance < -count / 2) {
                distance += count;
            }
        }
        float target = base + distance;
        if (target == position) {
            return;
        }
        stopAnimation();
        // The library's wheel also tells changing listeners whenever the current item changes, but
        // this stub has no such listeners. Here only the scrolling listeners hear of a change, and
        // a move without animation tells them nothing unless a scroll was already running.
        if (animated) {
            scrollTo(target);
        } else {
            position = target;
            if (scrolling) {
                finishScrolling();
            } else {
                normalizePosition();
                layoutItems();
            }
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int itemIndex(int base) {
        int count = getItemsCount();
        return cyclic && count > 0 ? ((base % count) + count) % count : base;
    }

    private void normalizePosition() {
        int count = getItemsCount();
        if (cyclic && count > 0 && (position < 0 || position >= count)) {
            position = itemIndex(Math.round(position));
        }
    }

    private float clamp(float value) {
        if (cyclic) {
            return value;
        }
        return Math.max(0, Math.min(getItemsCount() - 1, value));
    }

    private void scrollTo(float target) {
        startScrolling();
        long duration = Math.min(MAX_SCROLL_MS, (long) (Math.abs(target - position) * MS_PER_ITEM) + MS_PER_ITEM);
        animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            position = (float) animation.getAnimatedValue();
            layoutItems();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                position = target;
                finishScrolling();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.removeAllListeners();
            running.removeAllUpdateListeners();
            running.cancel();
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        normalizePosition();
        layoutItems();
        scrolling = false;
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    /** Settles a drag on the nearest item. */
    private void settle() {
        float target = Math.round(position);
        if (target == position) {
            finishScrolling();
        } else {
            scrollTo(target);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                dragging = false;
                downY = event.getY();
                lastTouchY = downY;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    startScrolling();
                }
                if (dragging) {
                    position = clamp(position - (event.getY() - lastTouchY) / itemHeight);
                    layoutItems();
                }
                lastTouchY = event.getY();
                return true;

            // Lifting the finger after a drag only settles on the nearest whole item with a short
            // animation. The library's wheel first flings on at the finger's speed, which this
            // stub never does, so a fast swipe moves only as far as the finger went.
            case MotionEvent.ACTION_UP:
                if (dragging || scrolling) {
                    settle();
                } else {
                    // A tap on an item above or below the middle one scrolls to it.
                    int middle = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
                    int shift = Math.round((event.getY() - middle) / itemHeight);
                    if (shift != 0) {
                        setCurrentItem(getCurrentItem() + shift, true);
                    }
                }
                dragging = false;
                return true;

            case MotionEvent.ACTION_CANCEL:
                if (dragging || scrolling) {
                    settle();
                }
                dragging = false;
                return true;

            default:
                return true;
        }
    }

    private void rebuildItems() {
        shownItem = Integer.MIN_VALUE;
        requestLayout();
        invalidate();
    }

    private void layoutItems() {
        if (Math.round(position) != shownItem) {
            rebuildItems();
        } else {
            placeItems();
            invalidate();
        }
    }

    /** Makes the child views: the current item and the items around it, blank past the ends. */
    private void buildItems() {
        int base = Math.round(position);
        if (base == shownItem) {
            return;
        }
        shownItem = base;
        removeAllViewsInLayout();
        if (viewAdapter == null) {
            return;
        }
        int count = getItemsCount();
        for (int i = -ITEMS_AROUND - 1; i <= ITEMS_AROUND + 1; i++) {
            int index = itemIndex(base + i);
            View item = index >= 0 && index < count ? viewAdapter.getItem(index, this) : new View(getContext());
            addViewInLayout(item, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buildItems();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(
                        Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        itemHeight = Math.max(1, height);
        // The asked height always fits three items: the middle one and ITEMS_AROUND on each side.
        // The library's wheel lets setVisibleItems change how many items show, and this stub has
        // no such setter.
        setMeasuredDimension(resolveSize(width + horizontalPadding, widthMeasureSpec),
                resolveSize(itemHeight * (2 * ITEMS_AROUND + 1) + getPaddingTop() + getPaddingBottom(),
                        heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeItems();
    }

    /** Places the items by the position; those away from the middle are faded. */
    private void placeItems() {
        float shift = position - shownItem;
        int middleTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            float offset = k - ITEMS_AROUND - 1 - shift;
            int top = middleTop + Math.round(offset * itemHeight);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
            child.setAlpha(1f - 0.6f * Math.min(1f, Math.abs(offset)));
        }
    }
}
