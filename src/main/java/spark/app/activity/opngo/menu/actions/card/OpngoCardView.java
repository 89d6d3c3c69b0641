/*
 * Passive view contract for the card screen. The activity pushes texts, colours, drawables and
 * visibility into it. It reports clicks through OpngoCardViewListener, which adds delete and
 * default clicks to the top bar callbacks.
 */
package spark.app.activity.opngo.menu.actions.card;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;

public interface OpngoCardView extends MvpView {
    void setListener(OpngoCardView.OpngoCardViewListener listener);
    void setExpirationDateText(CharSequence text);
    void setCardNameText(CharSequence text);
    void setDeleteButtonVisibility(int visibility);
    void setCreditCardImage(@DrawableRes int resId);
    void setIsDefaultText(CharSequence text);
    void setIsDefaultTextColor(@ColorInt int color);
    /**
     * Takes a drawable resource id; the activity passes 0 for no start icon.
     */
    void setIsDefaultStartDrawable(@DrawableRes int drawable);
    void setIsDefaultTextBackground(final Drawable background);
    /**
     * Returns the default badge view so the caller can build a background for it.
     */
    View getDefaultView();

    interface OpngoCardViewListener extends TopBarLayoutListener {
        void onDeleteCreditCardClick();
        void onIsDefaultClick();
    }
}
