/*
 * Shows a list of badges as checkable rows, with each badge paired with a selected flag in a list
 * shared with the caller. Each row holder forwards a tap to the adapter, which flips that row's
 * flag, tells the selected or unselected listener, and redraws the row. The setter methods replace
 * the whole list of pairs and refresh every row, and the getter reads the selected badges from it.
 * The list passed to the constructor is the one that gets modified, so it must support clear,
 * addAll and set.
 */
package spark.app.views.parking.zone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.spark.network.models.database.entities.Badge;

import java.util.ArrayList;
import java.util.List;

import spark.app.parking.R;
import spark.app.views.navigation.ParkingZoneUnselectedListener;

public class ParkingZonesRecyclerViewAdapter extends RecyclerView.Adapter<ParkingZonesRecyclerViewAdapter
        .ParkingStickerViewHolder> implements ParkingStickerRecyclerViewListener {


    /**
     * Holds row order and check state; it is the same list object the caller passed in, edited in
     * place by every setter and by taps.
     */
    private List<Pair<Badge, Boolean>> dataSet;
    /**
     * Either listener may be null; a tap then only changes the flag.
     */
    private ParkingZoneSelectedListener parkingZoneSelectedListener = null;
    private ParkingZoneUnselectedListener parkingZoneUnselectedListener = null;

    public ParkingZonesRecyclerViewAdapter(List<Pair<Badge, Boolean>> dataSet) {
        this(dataSet, null);
    }


    public ParkingZonesRecyclerViewAdapter(List<Pair<Badge, Boolean>> dataSet,
                                           ParkingZoneSelectedListener parkingZoneSelectedListener) {
        this(dataSet, parkingZoneSelectedListener, null);
    }


    public ParkingZonesRecyclerViewAdapter(List<Pair<Badge, Boolean>> dataSet,
                                           ParkingZoneSelectedListener parkingZoneSelectedListener,
                                           ParkingZoneUnselectedListener parkingZoneUnselectedListener) {
        this.dataSet = dataSet;
        this.parkingZoneSelectedListener = parkingZoneSelectedListener;
        this.parkingZoneUnselectedListener = parkingZoneUnselectedListener;
    }

    @Override
    public ParkingStickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_parking_sticker, parent, false);
        return new ParkingStickerViewHolder(itemLayoutView, this);
    }

    @Override
    public void onBindViewHolder(ParkingStickerViewHolder holder, int position) {

        // Reads by the holder's current adapter position, not by the position argument. A pair
        // with a null badge or a null flag leaves the row's previous text and check mark
        // unchanged.
        Pair<Badge, Boolean> model = dataSet.get(holder.getAdapterPosition());
        if (model.first == null || model.second == null) {
            return;
        }

        holder.titleView.setText(model.first.getBadgeDescription());
        holder.titleView.setChecked(model.second);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public void onTitleClick(CheckedTextView titleView, ParkingStickerViewHolder holder) {
        // A holder that is being removed or is not yet laid out reports NO_POSITION; returning
        // here avoids reading dataSet at index -1.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        Pair<Badge, Boolean> model = dataSet.get(holder.getAdapterPosition());
        boolean value = !model.second;
        // Pair is immutable, so the toggled state is stored as a new pair at the same index, e.g.
        // (badge, false) becomes (badge, true).
        dataSet.set(holder.getAdapterPosition(), new Pair<>(model.first, value));

        // Only the listener that matches the new state is told, so a tap on a checked row reaches
        // only the unselected listener.
        if (value) {
            if (parkingZoneSelectedListener != null) {
                parkingZoneSelectedListener.onParkingZoneSelected(model.first);
            }
        } else {
            if (parkingZoneUnselectedListener != null) {
                parkingZoneUnselectedListener.onParkingZoneUnselected(model.first);
            }
        }

        // Rebinds just this row so its check mark follows the new flag.
        notifyItemChanged(holder.getAdapterPosition());

    }

    /**
     * Every badge starts unselected, and the previous pairs are discarded.
     */
    public void setParkingBadges(List<Badge> badges) {
        List<Pair<Badge, Boolean>> pairs = new ArrayList<>();
        for (Badge badge : badges) {
            pairs.add(new Pair<>(badge, false));
        }
        setValueParkingZones(pairs);
    }

    public void setValueParkingZones(List<Pair<Badge, Boolean>> valueParkingZones) {
        // Clearing and refilling keeps the shared list object instead of replacing the reference;
        // all rows are then rebound.
        dataSet.clear();
        dataSet.addAll(valueParkingZones);
        notifyDataSetChanged();
    }

    public void setSelectedItems(List<Badge> badges) {
        List<Pair<Badge, Boolean>> pairs = new ArrayList<>();
        // Keeps dataSet's order and badges and only recomputes the flags by bId. For example, rows
        // with bId 1, 2, 3 and badges with bId 2 and 9 give flags false, true, false, and 9 is
        // ignored. No listener is called.
        for (Pair<Badge, Boolean> pair : dataSet) {
            boolean found = false;
            for (Badge badge : badges) {
                if (badge.getBId() == pair.first.getBId()) {
                    found = true;
                }
            }
            pairs.add(new Pair<>(pair.first, found));
        }
        setValueParkingZones(pairs);
    }

    /**
     * Returns the badges in row order; the result is a new list, so editing it does not change the
     * adapter.
     */
    public List<Badge> getSelectedItems() {
        List<Badge> badges = new ArrayList<>();
        for (Pair<Badge, Boolean> pair : dataSet) {
            if (pair.second) {
                badges.add(pair.first);
            }
        }
        return badges;
    }

    /**
     * Row holder that passes taps on its text to the listener, which onCreateViewHolder sets to
     * the adapter.
     */
    static class ParkingStickerViewHolder extends RecyclerView.ViewHolder {
        private ParkingStickerRecyclerViewListener listener;

        @BindView(R.id.recycler_parking_sticker_text)
        CheckedTextView titleView;

        ParkingStickerViewHolder(View itemView, ParkingStickerRecyclerViewListener listener) {
            super(itemView);
            this.listener = listener;
            // Fills titleView and attaches the tap handler to onTitleClick through the matching
            // binding class.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.recycler_parking_sticker_text)
        public void onTitleClick() {
            listener.onTitleClick(titleView, this);
        }
    }
}
