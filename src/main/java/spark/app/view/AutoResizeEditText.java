package spark.app.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text whose text shrinks to fit: the largest size between the minimum text size and the
 * size it was laid out with at which the whole text fits its width and height. The height is the
 * view's own, or the max height when one is set. Sizes found can be cached by text length.
 */
public class AutoResizeEditText extends AppCompatEditText {

    private final TextPaint measurePaint = new TextPaint();
    private final SparseIntArray textCachedSizes = new SparseIntArray();
    private float maxTextSize;
    private float minTextSize;
    private int maxHeight = -1;
    private boolean enableSizeCache = true;
    private boolean initialized;

    public AutoResizeEditText(@NonNull Context context) {
        this(context, null);
    }

    public AutoResizeEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public AutoResizeEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        // 12sp unless told otherwise.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        initialized = true;
    }

    /**
     * In pixels.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        reAdjust();
    }

    /**
     * Off, every change measures again; on, a text length seen before reuses its size.
     */
    public void setEnableSizeCache(boolean enableSizeCache) {
        this.enableSizeCache = enableSizeCache;
        reAdjust();
    }

    @Override
    public void setMaxHeight(int maxPixels) {
        super.setMaxHeight(maxPixels);
        maxHeight = maxPixels;
        reAdjust();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            reAdjust();
        }
    }

    private void reAdjust() {
        // The super constructor can call overridden setters before the fields are set.
        if (!initialized) {
            return;
        }
        textCachedSizes.clear();
        adjustTextSize();
    }

    private void adjustTextSize() {
        // Called from the super constructor through setText, before the sizes are known.
        if (!initialized) {
            return;
        }
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = (maxHeight > 0 ? maxHeight : getHeight()) - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        CharSequence text = getText() == null ? "" : getText();
        int key = text.length();
        int size;
        if (enableSizeCache && textCachedSizes.indexOfKey(key) >= 0) {
            size = textCachedSizes.get(key);
        } else {
            size = largestFittingSize(text, width, height);
            if (enableSizeCache) {
                textCachedSizes.put(key, size);
            }
        }
        if (size != (int) getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Binary search over whole pixel sizes; the minimum size is taken when even it does not fit.
     */
    private int largestFittingSize(CharSequence text, int width, int height) {
        int low = (int) Math.ceil(Math.min(minTextSize, maxTextSize));
        int high = (int) maxTextSize;
        int best = low;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (fits(text, mid, width, height)) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return best;
    }

    private boolean fits(CharSequence text, float size, int width, int height) {
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        if (getMaxLines() == 1) {
            return measurePaint.measureText(text, 0, text.length()) <= width
                    && measurePaint.getFontSpacing() <= height;
        }
        StaticLayout layout = new StaticLayout(text, measurePaint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() <= height
                && (getMaxLines() <= 0 || layout.getLineCount() <= getMaxLines());
    }
}
