package spark.app.views.factories;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Builder of shadowed, rounded background drawables. The shadow is a stack of rounded layers in
 * the shadow colour, each one inset by the padding from the one before, so their overlap darkens
 * towards the middle; the back layer lies on top, inset by the whole stack. For example, 6 layers
 * and 1dp padding give a 6dp soft edge around the back. The setters return the factory, and the
 * settings stay for every later create.
 */
public class ShadowFactory {

    private static final int DEFAULT_LAYERS = 5;

    private final Context context;
    private int shadowColor = 0x33000000;
    private int backColor = Color.WHITE;
    private int cornerRadius;
    private int layersSize = DEFAULT_LAYERS;
    /**
     * Paddings in pixels: left, top, right, bottom.
     */
    private final int[] padding = new int[4];

    public ShadowFactory(Context context) {
        this.context = context;
    }

    /**
     * A factory that starts from another's settings.
     */
    public ShadowFactory(ShadowFactory other, Context context) {
        this(context);
        shadowColor = other.shadowColor;
        backColor = other.backColor;
        cornerRadius = other.cornerRadius;
        layersSize = other.layersSize;
        System.arraycopy(other.padding, 0, padding, 0, padding.length);
    }

    /**
     * Takes a colour resource id.
     */
    public ShadowFactory setResShadowColor(int colorRes) {
        shadowColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    /**
     * Takes a colour resource id.
     */
    public ShadowFactory setResBackColor(int colorRes) {
        backColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    /**
     * Takes a colour resource id, used for both the shadow and the back.
     */
    public ShadowFactory setShadowAndBackgroundColor(int colorRes) {
        return setResShadowColor(colorRes).setResBackColor(colorRes);
    }

    /**
     * Radius in pixels of the back and of every shadow layer.
     */
    public ShadowFactory setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public ShadowFactory setLayersSize(int layersSize) {
        this.layersSize = layersSize;
        return this;
    }

    /**
     * The inset, in dp, of each shadow layer on all four sides.
     */
    public ShadowFactory setDpPadding(float dp) {
        int px = dpToPx(dp);
        for (int i = 0; i < padding.length; i++) {
            padding[i] = px;
        }
        return this;
    }

    /**
     * The inset, in dp, of each shadow layer at the top only; the other sides keep theirs.
     */
    public ShadowFactory setDpPaddingUp(float dp) {
        padding[1] = dpToPx(dp);
        return this;
    }

    /**
     * The inset, in dp, of each shadow layer at the bottom only; the other sides keep theirs.
     */
    public ShadowFactory setDpPaddingDown(float dp) {
        padding[3] = dpToPx(dp);
        return this;
    }

    /**
     * A new drawable on every call, with the current settings, laid out in the view's direction.
     */
    public LayerDrawable create(View view) {
        int layers = Math.max(0, layersSize);
        Drawable[] drawables = new Drawable[layers + 1];
        // Each layer carries an equal share of the shadow colour's alpha.
        int layerAlpha = Math.max(1, Color.alpha(shadowColor) / Math.max(1, layers));
        int layerColor = Color.argb(layerAlpha, Color.red(shadowColor), Color.green(shadowColor),
                Color.blue(shadowColor));
        for (int i = 0; i < layers; i++) {
            drawables[i] = roundedRect(layerColor);
        }
        drawables[layers] = roundedRect(backColor);

        LayerDrawable drawable = new LayerDrawable(drawables);
        for (int i = 0; i <= layers; i++) {
            drawable.setLayerInset(i, padding[0] * i, padding[1] * i, padding[2] * i, padding[3] * i);
        }
        if (view != null) {
            DrawableCompat.setLayoutDirection(drawable, view.getLayoutDirection());
        }
        return drawable;
    }

    private GradientDrawable roundedRect(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornerRadius);
        shape.setColor(color);
        return shape;
    }

    private int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
