/*
 * Two-button popup asking whether the user parked: left reports did-not-park and right reports
 * parked. The title and both side subtitles are hidden, and the content is shown with animation at
 * HIGH priority.
 */
package spark.app.map.popup;

import android.content.Context;

public class ParkedPopup extends SparkTitlePopUp {

    public interface ParkedPopupPositiveListener {
        void onParkedPopupParkedClick();
    }

    public interface ParkingPopupNegativeListener {
        void onParkedPopupDidNotParkClick();
    }

    public ParkedPopup(final Context context, final ParkedPopupPositiveListener listener, final ParkingPopupNegativeListener negativeListener) {
        super(context);
        // These clicks leave the popup in place and only notify.
        leftSideButtonLayout.setOnClickListener(view -> negativeListener.onParkedPopupDidNotParkClick());
        rightSideButtonLayout.setOnClickListener(view -> listener.onParkedPopupParkedClick());
        popupTitle.setVisibility(GONE);
        leftSideSubtitle.setVisibility(GONE);
        rightSideSubtitle.setVisibility(GONE);
        leftSideButtonLayout.setTag(PopUpType.PARKED_POP_UP);
        rightSideButtonLayout.setTag(PopUpType.PARKED_POP_UP);
        addViewInContainer(v, true);
        v.invalidate();
    }

    @Override
    void setPriority() {
        this.PR = SparkTitlePopUpPriority.HIGH;
    }
}
