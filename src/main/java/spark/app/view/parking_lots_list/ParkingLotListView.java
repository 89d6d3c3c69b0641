/*
 * Wraps a RecyclerView of parking lots in a custom layout and relays cell clicks to an outer
 * listener. Each constructor inflates the layout into this view. setRecycleAdapter must then be
 * called with the lots to create and attach the adapter; after that, notifyDataChange can replace
 * the lots. This view registers itself as the adapter's click listener and tells its own listener
 * whether the list holds exactly one lot.
 */
package spark.app.view.parking_lots_list;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.spark.network.models.lot.ParkingLot;

import java.util.List;

import spark.app.parking.R;
import spark.app.pojos.local.ParkingDuration;

import timber.log.Timber;

public class ParkingLotListView extends RelativeLayout implements ParkingLotListAdapterRecycler.ParkingLotListAdapterListener {

    private ParkingLotListAdapterRecycler parkingLotListAdapter = null;

    private ParkingLotListViewListener mParkingLotListViewListener;

    private RecyclerView recyclerView;

    /**
     * a ParkingLotListViewListener interface that let the sender of this view
     * know which LOT was clicked and whether it is the only LOT in the list
     */
    public interface ParkingLotListViewListener {
        /**
         * isOnlyLot is true when the adapter's list has exactly one element.
         */
        void onParkingLotClicked(ParkingLot parkingLot, boolean isOnlyLot);
    }

    public ParkingLotListView(Context context) {
        super(context);
        init(context);
    }

    public ParkingLotListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParkingLotListView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    /**
     * The call is ignored when setRecycleAdapter has not yet created an adapter, or when lots is
     * null.
     */
    public void notifyDataChange(List<ParkingLot> lots) {
        if (parkingLotListAdapter != null) {
            if (lots != null) {
                parkingLotListAdapter.setParkingLotList(lots);
            }
        }
    }

    public ParkingLotListAdapterRecycler getParkingLotListAdapterRecycler() {
        return this.parkingLotListAdapter;
    }

    @Override
    public void onParkingLotCellClicked(ParkingLot parkingLot) {
        // Clicks are dropped when no outer listener is set; both log lines are written at error
        // level.
        if (mParkingLotListViewListener != null) {
            Timber.e("onParkingLotCellClicked: %s", parkingLot);
            Timber.e("onParkingLotCellClicked: Adapter list size: %s",
                     parkingLotListAdapter.getParking() != null ? parkingLotListAdapter.getParking().size() : "null");
            mParkingLotListViewListener
                    .onParkingLotClicked(parkingLot, parkingLotListAdapter.getParking() != null &&
                                                     parkingLotListAdapter.getParking().size() == 1);
        }
    }

    public void setParkingLotListViewListener(ParkingLotListViewListener parkingLotListViewListener) {
        this.mParkingLotListViewListener = parkingLotListViewListener;
    }

    public ParkingLotListViewListener getParkingLotListViewListener() {
        return this.mParkingLotListViewListener;
    }

    private void init(Context context) {
        // Attaching to this view makes the layout's children its own, so findViewById in
        // setRecycleAdapter can find the list.
        LayoutInflater.from(context).inflate(R.layout.parking_lot_list_view, this, true);
    }

    public void setRecycleAdapter(Context context,Location destinationLocation, List<ParkingLot> lots, ParkingDuration parkingDuration)
    {
        recyclerView = findViewById(R.id.parking_lot_recycle_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Declares that item changes do not alter the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);

        // With null lots no new adapter is made: an adapter from an earlier call is attached
        // again, and on a first call the list stays without an adapter.
        if (lots != null) {
            parkingLotListAdapter = new ParkingLotListAdapterRecycler(context,destinationLocation,lots,parkingDuration);
        }
        if (parkingLotListAdapter != null) {
            recyclerView.setAdapter(parkingLotListAdapter);
            // Registering this view as the listener is what makes the adapter's cell clicks work.
            parkingLotListAdapter.setOnClickListeners(this);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

}
