package spark.app.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class ViewUtils {
    private static final int COLOR_ANIMATION_DURATION = 300;

    /**
     * Fades the text from its current color to the new one.
     */
    public void changeTextColorWithAnimation(TextView textView, int newColor) {
        changeTextColorWithAnimation(textView, textView.getCurrentTextColor(), newColor, COLOR_ANIMATION_DURATION);
    }

    /**
     * Fades the text from one color to the other in the given milliseconds.
     */
    public void changeTextColorWithAnimation(TextView textView, int oldColor, int newColor, int duration) {
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), oldColor, newColor);
        colorAnimator.setDuration(duration);
        colorAnimator.addUpdateListener(animation -> textView.setTextColor((int) animation.getAnimatedValue()));
        colorAnimator.start();
    }

    /**
     * The center of the activity's screen, in pixels.
     */
    public PointF getCenterOfScreen(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return new PointF(displayMetrics.widthPixels / 2f, displayMetrics.heightPixels / 2f);
    }
}
