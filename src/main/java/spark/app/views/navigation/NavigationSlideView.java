/*
 * Wraps a sliding-up panel that holds a navigation controller view. After layout it sizes the
 * collapsed panel to the controller's title height and shows both views. The view listens to its
 * own panel: it tells an optional listener each time the panel slides, and it flips the
 * controller's arrow button when the panel collapses or expands. Clicking that arrow toggles the
 * panel. Destination details and controller callbacks go straight through to the controller view.
 */
package spark.app.views.navigation;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import spark.app.parking.R;
import spark.app.view.SparkSlidingUpView;

public class NavigationSlideView extends RelativeLayout implements SlidingUpPanelLayout.PanelSlideListener {
    @BindView(R.id.navigation_slide_panel)
    SparkSlidingUpView slidingUpView;
    @BindView(R.id.navigation_slide_panel_view)
    NavigationControllerView navigationControllerView;
    private OnSlideChangeListener onSlideChangeListener;

    public NavigationSlideView(Context context) {
        super(context);
        init(context);
    }

    public NavigationSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigationSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.navigation_slide_panel, this, true);
        ButterKnife.bind(this);

        // Posted so the title height is read once the views have been laid out rather than during
        // inflation, when sizes are not yet measured.
        slidingUpView.post(() -> {
            slidingUpView.setPanelHeight(navigationControllerView.getTitleHeight());
            navigationControllerView.setArrowClickListener(new OnArrowClickListener());
            navigationControllerView.setVisibility(VISIBLE);
            slidingUpView.setVisibility(VISIBLE);
            slidingUpView.updateVacuumView(navigationControllerView.getVacuumView());
        });
        // An anchor point of 1.0 puts the anchor at full expansion, so the panel moves only
        // between collapsed and fully expanded.
        slidingUpView.setAnchorPoint(1.0f);
        slidingUpView.addPanelSlideListener(this);
    }

    public void setOnSlideChangeListener(OnSlideChangeListener onSlideChangeListener) {
        this.onSlideChangeListener = onSlideChangeListener;
    }

    public void setControllerListener(NavigationControllerView.NavigationControllerListener controllerListener) {
        navigationControllerView.setControllerListener(controllerListener);
    }

    /**
     * Sets the collapsed height to the controller's title height again, for callers whose title
     * height changes after init.
     */
    public void setPanelHeight() {
        slidingUpView.setPanelHeight(navigationControllerView.getTitleHeight());
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Runs on every slide step; the offset is dropped, and the listener only learns that the
        // panel moved.
        if (onSlideChangeListener != null)
            onSlideChangeListener.onSlideChanged();
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        // Collapsed passes true and expanded passes false; anchored, hidden and dragging states
        // leave the arrow as it is.
        switch (newState) {
            case COLLAPSED:
                if (navigationControllerView != null)
                    navigationControllerView.setArrowButton(true);
                break;

            case EXPANDED:
                if (navigationControllerView != null)
                    navigationControllerView.setArrowButton(false);
                break;
        }
    }

    public void setNavigationControllerView(Location parkingLocation, String parkingSticker, String address) {
        if (navigationControllerView != null) {
            navigationControllerView.setDestinationInfo(parkingLocation, parkingSticker, address);
        }
    }

    public interface OnSlideChangeListener {
        void onSlideChanged();
    }

    private class OnArrowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // COLLAPSED goes to EXPANDED; any other state, including anchored or dragging, goes to
            // COLLAPSED.
            slidingUpView.setPanelState(slidingUpView.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED) ? SlidingUpPanelLayout.PanelState.EXPANDED : SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

}
