package spark.app.activity.opngo.on.street.sessions;

import com.spark.network.models.opngo.ParkingSession;

import java.util.List;

import spark.app.activity.MvpView;
import spark.app.views.TopBarLayout;

/**
 * The interface My Active Sessions View.
 */
public interface MyActiveSessionsView extends MvpView {
    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    void setListener(MyActiveSessionsViewListener listener);

    /**
     * This releases the view bindings. The bound views must not be used afterwards.
     */
    void unbind();

    /**
     * Sets loader visibility.
     *
     * @param visibility the visibility constant from
     * {@link android.view.View}
     */
    void setLoaderVisibility(int visibility);
    /**
     * These take a View visibility constant, as setLoaderVisibility does.
     */
    void setEmptyStateVisibility(int visibility);
    void setListVisibility(int visibility);
    /**
     * This replaces the whole list content with the given sessions.
     */
    void swapStreetSessions(List<ParkingSession> streetSessions);

    /**
     * The interface My active sessions view listener.
     */
    interface MyActiveSessionsViewListener extends TopBarLayout.TopBarComponentCallback,
            OnStreetAdapter.OnStreetAdapterListener {
    }
}
