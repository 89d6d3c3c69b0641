/*
 * Adapts the history screen's widgets to the OpngoHistoryView interface. A presenter pushes tab
 * selection, loader, empty-state and list state in through the setters, and user input flows back
 * out through the single OpngoHistoryViewListener. Top-bar back presses, the four tab clicks and
 * item clicks from HistoryContent all go to that listener, and each is dropped while no listener
 * is set. ButterKnife fills the widget fields from the activity's view hierarchy, so the activity
 * must already show a layout containing these ids before construction.
 */
package spark.app.activity.opngo.menu.actions.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.spark.network.models.opngo.OpngoHistoryItem;

import java.util.ArrayList;
import java.util.List;

import spark.app.dialog.loading_indicator.LoadingIndicatorView;
import spark.app.parking.R;
import spark.app.views.OnStreetTab;
import spark.app.views.TopBarLayout;

public class OpngoHistoryViewImpl implements OpngoHistoryView, TopBarLayout.TopBarComponentCallback, HistoryAdapter.HistoryClickListener {

    @BindView(R.id.activity_opngo_history) RelativeLayout topLayout;
    @BindView(R.id.history_bar) TopBarLayout topBarLayout;
    @BindView(R.id.history_liv) LoadingIndicatorView loader;
    @BindView(R.id.history_tab_all) OnStreetTab tabAll;
    @BindView(R.id.history_tab_booking) OnStreetTab tabBooking;
    @BindView(R.id.history_tab_onstreet) OnStreetTab tabOnStreet;
    @BindView(R.id.history_tab_subscription) OnStreetTab tabSubscription;
    @BindView(R.id.history_ll_empty_state) View emptyState;
    @BindView(R.id.history_v_content) HistoryContent content;

    private View rootView;
    private OpngoHistoryViewListener listener;

    public OpngoHistoryViewImpl(LayoutInflater inflater, ViewGroup container, Activity activity) {
        // rootView is inflated separately and returned by getRootView, but the bound fields below
        // are looked up in the activity, not in rootView.
        rootView = inflater.inflate(R.layout.activity_opngo_history, container, false);
        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);
        content.setHistoryListener(this);
        loader.setIndicatorColor(ContextCompat.getColor(activity, R.color.color_text_5));
        // The subscription tab is hidden from the start, while its click binding and setter stay
        // wired; a GONE view cannot be tapped.
        tabSubscription.setVisibility(View.GONE);
    }

    @Override
    public void setListener(OpngoHistoryViewListener listener) {
        this.listener = listener;
    }

    @Override
    public Bundle getViewState() {
        // No view state is saved here; callers get null rather than an empty Bundle.
        return null;
    }

    @Override
    public void setAllTabSelected(boolean isSelected) {
        tabAll.setTabSelected(isSelected);
    }

    @Override
    public void setBookingTabSelected(boolean isSelected) {
        tabBooking.setTabSelected(isSelected);
    }

    @Override
    public void setOnStreetTabSelected(boolean isSelected) {
        tabOnStreet.setTabSelected(isSelected);
    }

    @Override
    public void setSubscriptionsTabSelected(boolean isSelected) {
        tabSubscription.setTabSelected(isSelected);
    }

    @Override
    public void setLoaderVisibility(int visibility) {
        // Only VISIBLE shows the indicator; INVISIBLE and GONE both hide it with the smooth
        // animation.
        if (visibility == View.VISIBLE) {
            loader.smoothToShow();
        } else {
            loader.smoothToHide();
        }
    }

    @Override
    public void setEmptyStateVisibility(int visibility) {
        emptyState.setVisibility(visibility);
    }

    @Override
    public void setHistoryFilter(@TabFilter int filter) {
        content.setFilter(filter);
    }

    @Override
    public void setHistoryData(List<OpngoHistoryItem> data) {
        // Copies the list so later changes to the caller's list do not reach the content view.
        content.setData(new ArrayList<>(data));
    }

    @Override
    public void setHistoryVisibility(int visibility) {
        content.setVisibility(visibility);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onBackClick() {
        // Events that arrive before setListener is called are dropped; the same null guard
        // protects every callback below.
        if (listener != null) {
            listener.onBackButtonClick();
        }
    }

    /**
     * The top bar's action button has no effect on this screen.
     */
    @Override
    public void onActionButtonClick() {

    }

    @OnClick(R.id.history_tab_all)
    public void onAllTabClick() {
        if (listener != null) {
            listener.onAllTabClick();
        }
    }

    @OnClick(R.id.history_tab_booking)
    public void onBookingTabClick() {
        if (listener != null) {
            listener.onBookingTabClick();
        }
    }

    @OnClick(R.id.history_tab_onstreet)
    public void onOnStreetTabClick() {
        if (listener != null) {
            listener.onOnStreetTabClick();
        }
    }

    @OnClick(R.id.history_tab_subscription)
    public void onSubscriptionsTabClick() {
        if (listener != null) {
            listener.onSubscriptionsTabClick();
        }
    }

    @Override
    public void onHistoryClicked(OpngoHistoryItem item) {
        if (listener != null) {
            listener.onHistoryItemClick(item);
        }
    }
}
