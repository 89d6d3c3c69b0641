/*
 * Contract between the boarding activity and its view. The activity pushes the ball count, ball
 * position, adapter and swipe-text visibility in, and the listener carries clicks and settled page
 * changes out.
 */
package spark.app.activity.opngo.account.unsigned;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;

public interface OpngoUnsignedView extends MvpView {
    void setListener(OpngoUnsignedViewListener listener);

    void setBallsCount(int length);

    void setBallsPosition(int updateLength);

    void setViewPagerAdapter(BoardingPagerAdapter boardingPagerAdapter);

    void setSwipeTextVisibility(int visibility);

    interface OpngoUnsignedViewListener extends TopBarLayoutListener {
        void onNewAccountClick();

        void onExistingAccountClick();

        void onPageScrollStateChanged(int currenPosition, int lastPosition);
    }
}
