/*
 * Requests the parking history as soon as the screen is created and shows it in a list with four
 * tabs. onCreate shows a loader, then asks OpngoHistoryInteractor for the history using the stored
 * contact email and password. This activity gets the result back as the interactor's listener.
 * Each tab handler marks exactly one tab selected and passes a filter index to the view: 0 all, 1
 * booking, 2 on-street, 3 subscriptions. Tapping an item opens OpngoHistoryItemActivity with that
 * item.
 */
package spark.app.activity.opngo.menu.actions.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoHistoryItem;
import com.spark.network.models.opngo.OpngoUser;

import java.util.List;

import spark.app.activity.opngo.menu.actions.history.item.OpngoHistoryItemActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.parking.R;

import timber.log.Timber;

public class OpngoHistoryActivity extends BaseActivity implements OpngoHistoryView.OpngoHistoryViewListener,
        OpngoHistoryInteractor.OnGetHistoryListener {

    private OpngoHistoryView opngoHistoryView;
    private OpngoHistoryInteractor opngoHistoryInteractor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_opngo_history);

        opngoHistoryView = new OpngoHistoryViewImpl(LayoutInflater.from(this), null, this);
        opngoHistoryView.setListener(this);

        opngoHistoryInteractor = new OpngoHistoryInteractorImpl();

        // Shown before the request starts; both result callbacks hide it again.
        opngoHistoryView.setLoaderVisibility(View.VISIBLE);
        opngoHistoryInteractor.getHistory(
                OpngoUser.getInstance().getContactEmail(),
                OpngoUser.getInstance().getPassword(),
                this
        );
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_HISTORY_LIST;
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onAllTabClick() {
        opngoHistoryView.setAllTabSelected(true);
        opngoHistoryView.setBookingTabSelected(false);
        opngoHistoryView.setOnStreetTabSelected(false);
        opngoHistoryView.setSubscriptionsTabSelected(false);
        opngoHistoryView.setHistoryFilter(0);
    }

    @Override
    public void onBookingTabClick() {
        opngoHistoryView.setAllTabSelected(false);
        opngoHistoryView.setBookingTabSelected(true);
        opngoHistoryView.setOnStreetTabSelected(false);
        opngoHistoryView.setSubscriptionsTabSelected(false);
        opngoHistoryView.setHistoryFilter(1);
    }

    @Override
    public void onOnStreetTabClick() {
        opngoHistoryView.setAllTabSelected(false);
        opngoHistoryView.setBookingTabSelected(false);
        opngoHistoryView.setOnStreetTabSelected(true);
        opngoHistoryView.setSubscriptionsTabSelected(false);
        opngoHistoryView.setHistoryFilter(2);
    }

    @Override
    public void onSubscriptionsTabClick() {
        opngoHistoryView.setAllTabSelected(false);
        opngoHistoryView.setBookingTabSelected(false);
        opngoHistoryView.setOnStreetTabSelected(false);
        opngoHistoryView.setSubscriptionsTabSelected(true);
        opngoHistoryView.setHistoryFilter(3);
    }

    @Override
    public void onHistoryItemClick(OpngoHistoryItem item) {
        Timber.e("onHistoryClicked: " + item);
        Intent intent = new Intent(this, OpngoHistoryItemActivity.class);
        // The item travels as an Intent extra, so OpngoHistoryItem must be Parcelable or
        // Serializable for putExtra to accept it.
        intent.putExtra("OpngoHistoryItem", item);
        startActivity(intent);
    }

    @Override
    public void onGetHistorySuccess(List<OpngoHistoryItem> history) {
        // If no view is set, the result is ignored and the screen is left untouched.
        if (opngoHistoryView == null) return;
        opngoHistoryView.setLoaderVisibility(View.GONE);

        // A null or empty list shows the empty state instead. The history list is made visible
        // only when there is data to put in it.
        if (history == null || history.size() <= 0) {
            opngoHistoryView.setEmptyStateVisibility(View.VISIBLE);
        } else {
            opngoHistoryView.setHistoryVisibility(View.VISIBLE);
            opngoHistoryView.setHistoryData(history);
        }
    }

    @Override
    public void onGetHistoryError(SparkError sparkError) {
        // The error itself is not shown; the screen just falls back to the empty state.
        if (opngoHistoryView == null) return;
        opngoHistoryView.setLoaderVisibility(View.GONE);
        opngoHistoryView.setEmptyStateVisibility(View.VISIBLE);
    }
}
