/*
 * Wraps the active sessions layout. The constructor binds the views, sets this object as the top
 * bar callback and tints the loader. It also sets up the RecyclerView with a vertical layout, item
 * spacing and an OnStreetAdapter that starts empty. Calls from the fragment show or hide the
 * loader, empty state and list, and swapStreetSessions replaces the adapter's data. Top bar and
 * adapter events reach the MyActiveSessionsViewListener only after one is set.
 */
package spark.app.activity.opngo.on.street.sessions;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.spark.network.models.opngo.ParkingSession;

import java.util.ArrayList;
import java.util.List;

import spark.app.dialog.loading_indicator.LoadingIndicatorView;
import spark.app.parking.R;
import spark.app.views.SpacesItemDecoration;
import spark.app.views.TopBarLayout;

public class MyActiveSessionsViewImpl implements MyActiveSessionsView, TopBarLayout.TopBarComponentCallback, OnStreetAdapter.OnStreetAdapterListener {

    /**
     * These are bound in the constructor and set to null by unbind(), so no method that uses them
     * may run afterwards.
     */
    @BindView(R.id.active_sessions_bar) TopBarLayout topBarLayout;
    @BindView(R.id.active_sessions_rv) RecyclerView rvList;
    @BindView(R.id.active_sessions_liv) LoadingIndicatorView loader;
    @BindView(R.id.active_sessions_ll_empty_state) View emptyState;

    private View rootView;
    private Unbinder unbinder;

    private MyActiveSessionsViewListener listener;
    private OnStreetAdapter onStreetAdapter;

    public MyActiveSessionsViewImpl(View rootView) {
        this.rootView = rootView;
        unbinder = ButterKnife.bind(this, rootView);

        topBarLayout.setTopBarComponentCallback(this);
        loader.setIndicatorColor(ContextCompat.getColor(loader.getContext(), R.color.color_text_5));

        // Fixed size lets the list skip re-measuring itself when items change. This holds only
        // while the list's size comes from the layout, not from its content.
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(rvList.getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.setItemAnimator(new DefaultItemAnimator());
        // The spacing is 1.5 dp in whole pixels, so density 3.0 gives 4 px. That value is passed
        // for three of the arguments with 0 for the fourth, and setFirstTop gets 6 × 4 = 24 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        int defaultPadding = (int) (1.5f * density);
        SpacesItemDecoration spacesItemDecoration =
                new SpacesItemDecoration(defaultPadding, defaultPadding, defaultPadding, 0);
        spacesItemDecoration.setFirstTop(defaultPadding * 6);
        rvList.addItemDecoration(spacesItemDecoration);
        // The adapter starts with an empty list, and data arrives only through swapStreetSessions.
        onStreetAdapter = new OnStreetAdapter(rootView.getContext(), new ArrayList<>(), this);
        rvList.setAdapter(onStreetAdapter);
    }

    @Override
    public void setListener(MyActiveSessionsViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void unbind() {
        unbinder.unbind();
    }

    @Override
    public void setLoaderVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // Any value other than VISIBLE hides the loader, and both directions animate instead
            // of switching at once.
            loader.smoothToShow();
        } else {
            loader.smoothToHide();
        }
    }

    @Override
    public void setEmptyStateVisibility(int visibility) {
        emptyState.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Only showing is animated, fading alpha to 1 over 300 ms. Hiding only sets the
            // visibility.
            emptyState.animate().alpha(1).setDuration(300).start();
        }
    }

    @Override
    public void setListVisibility(int visibility) {
        rvList.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Works like the empty state, but with a 200 ms fade.
            rvList.animate().alpha(1).setDuration(200).start();
        }
    }

    @Override
    public void swapStreetSessions(List<ParkingSession> streetSessions) {
        onStreetAdapter.swap(streetSessions);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onBackClick() {
        if (null != listener) {
            listener.onBackClick();
        }
    }

    @Override
    public void onActionButtonClick() {
        if (null != listener) {
            listener.onActionButtonClick();
        }
    }

    @Override
    public void onSessionItemClicked(int itemId) {
        if (null != listener) {
            listener.onSessionItemClicked(itemId);
        }
    }

    @Override
    public void onMissingData(int sessionId, String zoneCode, String streetCode) {
        if (null != listener) {
            listener.onMissingData(sessionId, zoneCode, streetCode);
        }
    }

    /**
     * No view state is saved, so this returns null.
     */
    @Override
    public Bundle getViewState() {
        return null;
    }
}
