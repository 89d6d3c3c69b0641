/*
 * Loads an animation resource, optionally delays it, attaches a listener that only logs its start
 * and end, and starts it on the given view. The started animation is returned so the caller keeps
 * a handle on it.
 */
package spark.app.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import timber.log.Timber;

public class AnimUtils {

    /**
     * Returns null and does nothing when view is null. delay is a start offset in milliseconds and
     * is ignored unless it is positive.
     */
    public static Animation PlayAnim(View view, Context context, int resId, int delay) {

        if (view != null) {

            Animation anim = AnimationUtils.loadAnimation(context, resId);
            if (delay > 0) anim.setStartOffset(delay);

            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Timber.e("PlayAnim: onAnimationStart");

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Timber.e("PlayAnim: onAnimationEnd");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };

            anim.setAnimationListener(animationListener);
            view.startAnimation(anim);

            return anim;

        } else
            return null;
    }
}
