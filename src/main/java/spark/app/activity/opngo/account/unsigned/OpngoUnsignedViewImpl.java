/*
 * Binds the boarding screen's widgets from the activity's layout and relays their events to a
 * single listener. Clicks on the new-account and existing-account rows, and the top bar's back
 * button, are forwarded. Page changes are reported only when the pager comes to rest on a page
 * other than the last one reported. The activity drives the balls view, the adapter and the swipe
 * text through the setters.
 */
package spark.app.activity.opngo.account.unsigned;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import spark.app.parking.R;
import spark.app.views.BallsView;
import spark.app.views.CustomTextView;
import spark.app.views.TopBarLayout;
import spark.app.views.factories.ShadowFactory;

public class OpngoUnsignedViewImpl implements OpngoUnsignedView, TopBarLayout.TopBarComponentCallback, ViewPager.OnPageChangeListener {
    @BindView(R.id.opngo_boarding_bar)
    TopBarLayout topBarLayout;
    @BindView(R.id.opngo_boarding_vp_container)
    ViewPager viewPager;
    @BindView(R.id.opngo_boarding_balls)
    BallsView balls;
    @BindView(R.id.opngo_boarding_tv_new_account)
    CustomTextView newAccountTextView;
    @BindView(R.id.opngo_boarding_tv_swipe)
    View tvSwipe;

    /**
     * Both start at 0, the pager's first page. currentScreenPosition changes during scrolling,
     * while lastPosition changes only when a page change is reported.
     */
    private int currentScreenPosition, lastPosition = 0;
    private View rootView;
    private OpngoUnsignedViewListener listener;

    public OpngoUnsignedViewImpl(LayoutInflater inflater, ViewGroup container, Activity activity) {
        rootView = inflater.inflate(R.layout.activity_opngo_unsigned, container, false);
        // Binding uses the activity's content view, not rootView, so the layout must already be
        // set on the activity.
        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);
        viewPager.addOnPageChangeListener(this);

        // The new-account label gets a rounded background whose shadow and fill share one color
        // resource, with its radius taken from the spark_radius dimension.
        newAccountTextView.setBackground(new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_16)
                .setResBackColor(R.color.color_back_16)
                .setCornerRadius((int) activity.getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1.0f)
                .create(newAccountTextView));
    }

    @OnClick(R.id.opngo_boarding_ll_new_account)
    public void onNewAccountClick() {
        // The listener is attached only after construction, so any click that arrives before
        // setListener is dropped.
        if (listener != null) listener.onNewAccountClick();
    }

    @OnClick(R.id.opngo_boarding_ll_have_account)
    public void onExistingAccountClick() {
        if (listener != null) listener.onExistingAccountClick();
    }

    @Override
    public void setListener(OpngoUnsignedViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setBallsCount(int length) {
        balls.setNumOfItem(length);
    }

    @Override
    public void setBallsPosition(int updateLength) {
        balls.updatePositionSelected(updateLength);
    }

    @Override
    public void setViewPagerAdapter(BoardingPagerAdapter boardingPagerAdapter) {
        viewPager.setAdapter(boardingPagerAdapter);
    }

    @Override
    public void setSwipeTextVisibility(int visibility) {
        tvSwipe.setVisibility(visibility);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Bundle getViewState() {
        return null;
    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public void onBackClick() {
        if (listener != null) {
            listener.onBackButtonClick();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager passes the index of the leftmost visible page here, which equals the settled
        // page once scrolling stops.
        currentScreenPosition = position;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        switch (position) {
            case ViewPager.SCROLL_STATE_IDLE:
                // report the page change only once the pager has settled on a new page
                if (currentScreenPosition != lastPosition) {
                    if (listener != null)
                        listener.onPageScrollStateChanged(currentScreenPosition, lastPosition);
                    lastPosition = currentScreenPosition;
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }
    }
}
