/*
 * Draws a filled triangle inside its padded box, white until setColorRes changes it. It wraps to
 * 16 by 8 dp when the layout does not fix its size.
 */
package spark.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * A filled triangle pointing up, spanning the view: its tip at the top middle and its base along
 * the bottom. A layout turns it (android:rotation="180") to point down.
 */
public class TriangleView extends View {

    /**
     * Anti-aliased so the slanted edges are smooth.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused and reset on every draw instead of allocated inside onDraw.
     */
    private final Path path = new Path();

    public TriangleView(@NonNull Context context) {
        this(context, null);
    }

    public TriangleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    /**
     * Takes a colour resource id.
     */
    public void setColorRes(int colorRes) {
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        // Redraws so the new colour shows at once.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wraps to 16dp by 8dp.
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the wanted size unless the spec is exact or smaller. At density 3 with
        // no padding the wish is 48 × 24 px, and an AT_MOST width of 30 px gives 30.
        setMeasuredDimension(resolveSize((int) (16 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (8 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        path.reset();
        // The tip sits at the horizontal middle of the padded box: with left 0 and right 48 it is
        // at x 24.
        path.moveTo((left + right) / 2f, top);
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
        path.close();
        canvas.drawPath(path, paint);
    }
}
