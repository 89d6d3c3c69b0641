/*
 * View contract for the affair screen. The activity pushes in texts, the icon and visibility
 * changes, and clicks come back through AffairViewListener.
 */
package spark.app.activity.find.affair;

import android.graphics.Bitmap;

import spark.app.activity.MvpView;

public interface AffairView extends MvpView {

    /**
     * Click events the activity handles: closing the screen and returning parking options.
     */
    interface AffairViewListener {
        void onNavigationItemClick();
        void onFABClick();
    }

    void setListener(AffairViewListener listener);

    void setBackgroundVisibility(int visibility);

    void setIconVisibility(int visibility);
    void setProgressBarVisibility(int visibility);

    void setIcon(Bitmap bitmap);

    void setNameText(CharSequence text);
    void setAddressText(CharSequence text);
    void setTimeText(CharSequence text);
    void setDescriptionText(CharSequence descriptionText);
}
