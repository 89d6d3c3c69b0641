package spark.app.view;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.spark.network.models.lot.ParkingLot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import spark.app.parking.R;
import spark.app.pojos.local.ParkingDuration;
import spark.app.view.parking_lots_list.ParkingLotListView;

/**
 * A parking lot cell outside the lots list: a ParkingLotListView, inside a frame with the
 * parking_lot_list_frame id, showing one lot or a few, styled by its InnerBuilderForOneCell
 * (background, arrow, icon and text colours).
 */
public class CustomOneParkingLotCell extends FrameLayout {

    private static final int[] TEXT_IDS = {
            R.id.parking_lot_list_parking_address,
            R.id.parking_lot_list_parking_name,
            R.id.parking_lot_list_price,
            R.id.parking_lot_list_destination,
            R.id.parking_lot_list_price_interval,
            R.id.parking_lot_list_destination_text
    };

    private final InnerBuilderForOneCell innerBuilderForOneCell;
    private final ParkingLotListView parkingLotListView;

    public CustomOneParkingLotCell(Context context, InnerBuilderForOneCell innerBuilderForOneCell,
                                   Location location, ParkingLot parkingLot, ParkingDuration parkingDuration) {
        this(context, null, 0, innerBuilderForOneCell, location, parkingLot, parkingDuration);
    }

    /**
     * location is handed to the list as the distance reference; with none, rows show the time to
     * the lot. A null lot starts the cell empty, to be filled by updateList.
     */
    public CustomOneParkingLotCell(Context context, AttributeSet attrs, int defStyleAttr,
                                   InnerBuilderForOneCell innerBuilderForOneCell, Location location,
                                   ParkingLot parkingLot, ParkingDuration parkingDuration) {
        super(context, attrs, defStyleAttr);
        this.innerBuilderForOneCell = innerBuilderForOneCell;

        FrameLayout frame = new FrameLayout(context);
        frame.setId(R.id.parking_lot_list_frame);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        parkingLotListView = new ParkingLotListView(context);
        frame.addView(parkingLotListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        List<ParkingLot> lots = new ArrayList<>();
        if (parkingLot != null) {
            lots.add(parkingLot);
        }
        parkingLotListView.setRecycleAdapter(context, location, lots, parkingDuration);

        if (innerBuilderForOneCell != null) {
            setBackgroundColor(ContextCompat.getColor(context, innerBuilderForOneCell.getBackgroundId()));
            RecyclerView recyclerView = parkingLotListView.findViewById(R.id.parking_lot_recycle_list);
            // Runs after the adapter's own attach styling, so the builder's look wins.
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    applyBuilder(view);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            });
        }
    }

    public void updateList(ParkingLot parkingLot) {
        updateList(parkingLot == null ? new ArrayList<>() : Collections.singletonList(parkingLot));
    }

    public void updateList(List<ParkingLot> parkingLots) {
        // A copy, since the adapter clears its list before adding the new lots.
        parkingLotListView.notifyDataChange(parkingLots == null ? null : new ArrayList<>(parkingLots));
    }

    private void applyBuilder(View cell) {
        Context context = getContext();
        cell.setBackgroundColor(ContextCompat.getColor(context, innerBuilderForOneCell.getBackgroundId()));

        View arrow = cell.findViewById(R.id.arrow_selected);
        if (arrow != null && !innerBuilderForOneCell.isNeedToOpenParkingLotScreen()) {
            arrow.setVisibility(INVISIBLE);
        }
        View icon = cell.findViewById(R.id.parking_lot_list_icon);
        if (icon != null) {
            icon.setVisibility(innerBuilderForOneCell.isThereIcon() ? VISIBLE : INVISIBLE);
        }
        int textColor = ContextCompat.getColor(context, innerBuilderForOneCell.getColorTextViewId());
        for (int id : TEXT_IDS) {
            View text = cell.findViewById(id);
            if (text instanceof TextView) {
                ((TextView) text).setTextColor(textColor);
            }
        }
    }

    /**
     * How a cell outside the list looks. The ids are colour resource ids.
     */
    public static class InnerBuilderForOneCell {
        private final int backgroundId;
        private final boolean needToOpenParkingLotScreen;
        private final boolean thereIcon;
        private final int colorTextViewId;

        public InnerBuilderForOneCell(int backgroundId, boolean needToOpenParkingLotScreen, boolean thereIcon,
                                      int colorTextViewId) {
            this.backgroundId = backgroundId;
            this.needToOpenParkingLotScreen = needToOpenParkingLotScreen;
            this.thereIcon = thereIcon;
            this.colorTextViewId = colorTextViewId;
        }

        public int getBackgroundId() {
            return backgroundId;
        }

        /**
         * Whether the row shows the arrow that leads to the lot's screen.
         */
        public boolean isNeedToOpenParkingLotScreen() {
            return needToOpenParkingLotScreen;
        }

        public boolean isThereIcon() {
            return thereIcon;
        }

        public int getColorTextViewId() {
            return colorTextViewId;
        }
    }
}
