/*
 * Shows parking history items in a RecyclerView and narrows them by type with an Android Filter.
 * historyData is the list on screen; setData replaces it and drops the filter. setFilter maps 1 to
 * type "T", 2 to "O" and anything else to all items. The filter works on its own copy of the full
 * list, taken on first use, and publishResults copies its result back into historyData. Because of
 * that, row positions and clicks refer to what is displayed. Row taps report the tapped item to a
 * HistoryClickListener.
 */
package spark.app.activity.opngo.menu.actions.history;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.spark.network.models.opngo.OpngoHistoryItem;

import java.util.ArrayList;

import spark.app.parking.R;

import timber.log.Timber;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final String LOG_TAG = HistoryAdapter.class.getSimpleName();

    /**
     * The items currently shown, possibly a filtered subset. getItemCount, binding and clicks all
     * read this list.
     */
    private ArrayList<OpngoHistoryItem> historyData = new ArrayList<>();
    private HistoryClickListener listener;
    private HistoryFilter filter;

    /**
     * The last filter requested: 0 for all, 1 for "T", 2 for "O".
     */
    private int curFilter = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VHHistory(inflater.inflate(R.layout.item_opngo_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHHistory) {
            ((VHHistory) holder).bind(historyData.get(position));
        }
    }

    /**
     * The items are copied, so later changes to the caller's list do not reach the adapter; data
     * must not be null, since addAll would throw.
     */
    public void setData(ArrayList<OpngoHistoryItem> data) {
        historyData.clear();
        historyData.addAll(data);
        filter = null;
        notifyDataSetChanged();
    }

    public void setListener(HistoryClickListener listener) {
        this.listener = listener;
    }

    public void setFilter(int filter) {
        // Asking again for the current choice does nothing, so no needless refilter runs.
        if (curFilter == filter) return;
        switch (filter) {
            case 1: {
                curFilter = 1;
                // filter() is asynchronous: performFiltering runs on a worker thread and
                // publishResults later runs on the main thread, so the list changes after this
                // returns.
                getFilter().filter("T");
                break;
            }
            case 2: {
                curFilter = 2;
                getFilter().filter("O");
                break;
            }
            // Any value other than 1 or 2, for example 3, lands here; it shows all items and is
            // stored as 0.
            default: {
                curFilter = 0;
                getFilter().filter("");
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return historyData.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first use. It snapshots historyData at that moment, and a later setData call
        // discards it so the next use snapshots the fresh data.
        if (filter == null)
            filter = new HistoryFilter(historyData);
        return filter;
    }

    private class HistoryFilter extends Filter {

        /**
         * A full copy of the data, taken at creation and never changed afterwards, so switching
         * from "T" to "O" still sees all items.
         */
        private ArrayList<OpngoHistoryItem> allHistoryData = new ArrayList<>();

        public HistoryFilter(ArrayList<OpngoHistoryItem> data) {
            allHistoryData.addAll(data);
            Timber.e("HistoryFilter: size: %d", data.size());
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            Timber.e("performFiltering: %s", charSequence);
            Timber.e("performFiltering: size: %d", allHistoryData.size());
            FilterResults filterResults = new FilterResults();
            // Only the three strings sent by setFilter are handled. Item types are matched
            // exactly, so an item whose type is null or any other value appears only in the
            // unfiltered view.
            if (TextUtils.isEmpty(charSequence)) {
                filterResults.count = allHistoryData.size();
                // The snapshot list itself is returned. publishResults copies it into
                // historyData, so the snapshot stays intact.
                filterResults.values = allHistoryData;
            } else if ("T".contentEquals(charSequence)) {
                // For example, with 5 items of which 2 have type "T", this keeps 2 rows; filter 0
                // later restores all 5 from the snapshot.
                final ArrayList<OpngoHistoryItem> historyData = new ArrayList<>();
                for (OpngoHistoryItem item : allHistoryData) {
                    if ("T".equals(item.getType())) {
                        historyData.add(item);
                    }
                }
                filterResults.count = historyData.size();
                filterResults.values = historyData;
            } else if ("O".contentEquals(charSequence)) {
                final ArrayList<OpngoHistoryItem> historyData = new ArrayList<>();
                for (OpngoHistoryItem item : allHistoryData) {
                    if ("O".equals(item.getType())) {
                        historyData.add(item);
                    }
                }
                filterResults.count = historyData.size();
                filterResults.values = historyData;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // This runs on the main thread, and historyData is refilled in place, so the holders'
            // clicks read the new list.
            historyData.clear();
            historyData.addAll((ArrayList<OpngoHistoryItem>) filterResults.values);
            notifyDataSetChanged();
        }
    }

    public class VHHistory extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The label prefix is resolved once per holder: the localized total-price text plus ": ".
         * bind joins it with each item's cost.
         */
        private final String TOTAL_STR;

        private ImageView ivIcon;

        private TextView tvTitle;
        private TextView tvAddress;
        private TextView tvCost;
        private TextView tvDate;

        public VHHistory(View itemView) {
            super(itemView);

            ivIcon = itemView.findViewById(R.id.item_history_iv);
            tvTitle = itemView.findViewById(R.id.item_history_tv_title);
            tvAddress = itemView.findViewById(R.id.item_history_tv_address);
            tvCost = itemView.findViewById(R.id.item_history_tv_cost);
            tvDate = itemView.findViewById(R.id.item_history_tv_date);

            itemView.setOnClickListener(this);

            TOTAL_STR = itemView.getContext().getString(R.string.booking_detailes__total_price) + ": ";
        }

        public void bind(OpngoHistoryItem item) {
            // Only type "O" gets parking_on_street_list_history; every other type, null included,
            // gets carparkt_list_history.
            if ("O".equals(item.getType())) {
                ivIcon.setBackgroundResource(R.drawable.parking_on_street_list_history);
            } else {
                ivIcon.setBackgroundResource(R.drawable.carparkt_list_history);
            }
            tvTitle.setText(item.getPartner());
            tvAddress.setText(item.getAddress());
            tvCost.setText(TOTAL_STR + item.getTotalCost());
            tvDate.setText(item.getStartTimeStr());
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // NO_POSITION means the holder is being removed or its data changed before the next
            // layout, so there is no item to report.
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            // Reads historyData, the filtered list on screen, so the position matches the tapped
            // row.
            OpngoHistoryItem item = historyData.get(adapterPosition);
            Timber.e("onClick: %s", adapterPosition);
            Timber.e("onClick: %s", item);
            if (listener != null)
                listener.onHistoryClicked(item);
        }
    }

    public interface HistoryClickListener {

        void onHistoryClicked(OpngoHistoryItem item);
    }
}
