package spark.app.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item the same gaps, in pixels. The first item's top and start gaps and the last
 * item's end gap can be set apart; start and end follow the list's layout direction.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    /**
     * -1 keeps the ordinary gap for that side.
     */
    private int firstTop = -1;
    private int firstStart = -1;
    private int lastEnd = -1;

    public SpacesItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setFirstTop(int firstTop) {
        this.firstTop = firstTop;
    }

    public void setFirstStart(int firstStart) {
        this.firstStart = firstStart;
    }

    public void setLastEnd(int lastEnd) {
        this.lastEnd = lastEnd;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(left, top, right, bottom);

        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (position == 0) {
            if (firstTop != -1) {
                outRect.top = firstTop;
            }
            if (firstStart != -1) {
                if (rtl) {
                    outRect.right = firstStart;
                } else {
                    outRect.left = firstStart;
                }
            }
        }
        if (lastEnd != -1 && position == state.getItemCount() - 1) {
            if (rtl) {
                outRect.left = lastEnd;
            } else {
                outRect.right = lastEnd;
            }
        }
    }
}
