/*
 * Contract between the history activity and its view. The activity sets loader, empty-state and
 * list visibility, tab selection, the data and the filter. The view reports back taps, tab taps
 * and item taps through OpngoHistoryViewListener.
 */
package spark.app.activity.opngo.menu.actions.history;

import com.spark.network.models.opngo.OpngoHistoryItem;

import java.util.List;

import spark.app.activity.MvpView;

public interface OpngoHistoryView extends MvpView {

    void setListener(OpngoHistoryViewListener listener);

    /**
     * The visibility setters take View constants such as View.VISIBLE and View.GONE.
     */
    void setLoaderVisibility(int visibility);

    void setEmptyStateVisibility(int visibility);

    void setHistoryVisibility(int visibility);

    void setAllTabSelected(boolean selected);

    void setBookingTabSelected(boolean selected);

    void setOnStreetTabSelected(boolean selected);

    void setSubscriptionsTabSelected(boolean selected);

    void setHistoryData(List<OpngoHistoryItem> history);

    /**
     * The activity passes 0 for all, 1 for booking, 2 for on-street and 3 for subscriptions.
     */
    void setHistoryFilter(int filter);

    interface OpngoHistoryViewListener {

        void onBackButtonClick();

        void onAllTabClick();

        void onBookingTabClick();

        void onOnStreetTabClick();

        void onSubscriptionsTabClick();

        void onHistoryItemClick(OpngoHistoryItem item);
    }
}
