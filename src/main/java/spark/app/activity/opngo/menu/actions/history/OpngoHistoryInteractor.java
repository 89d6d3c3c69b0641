/*
 * Fetches the parking history for an email and password, then reports either the item list or a
 * SparkError to the given listener.
 */
package spark.app.activity.opngo.menu.actions.history;

import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoHistoryItem;

import java.util.List;

public interface OpngoHistoryInteractor {

    void getHistory(CharSequence email, CharSequence password, OnGetHistoryListener listener);

    interface OnGetHistoryListener {

        void onGetHistorySuccess(List<OpngoHistoryItem> history);

        void onGetHistoryError(SparkError sparkError);
    }
}
