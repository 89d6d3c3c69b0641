/*
 * Shows parking lots in a RecyclerView, one cell per lot, with name and availability, price for
 * the chosen duration, a distance line and, for the selected cell, an arrival time. One index,
 * lastSelectedCell, ties binding, attaching and clicking together: a click calls setHighlightCell,
 * which moves the index and refreshes the old and new rows, then reports the lot to the listener.
 * Cell content is written in onBindViewHolder. Selection background, arrow and arrival time
 * visibility are applied in onViewAttachedToWindow from the position each cell stored at bind
 * time.
 */
package spark.app.view.parking_lots_list;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.spark.network.models.lot.ParkingLot;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import spark.app.parking.R;
import spark.app.pojos.local.LocalGraphicResource;
import spark.app.pojos.local.ParkingDuration;
import spark.app.utils.Formatters;
import spark.app.utils.ImageUtils;
import spark.app.utils.ParkingStringsGenerator;
import spark.app.view.CustomOneParkingLotCell;

import timber.log.Timber;

public class ParkingLotListAdapterRecycler extends RecyclerView.Adapter<ParkingLotListAdapterRecycler.ParkingLotListCell> {

    /**
     * The list instance passed to the constructor; setParkingLotList changes its contents rather
     * than replacing the reference.
     */
    private List<ParkingLot> parking;
    private ParkingLotListAdapterListener mListener;
    private LayoutInflater inflater;
    private Context context;
    private Formatters.BaseFormatter clockShortFormatter = new Formatters.ClockShort();
    private Location destinationLocation;
    /**
     * Adapter position of the selected cell, or -1 when no cell is selected.
     */
    private int lastSelectedCell = -1;
    private ParkingStringsGenerator parkingStringsGenerator;
    // whether the selected cell gets the highlight background
    private boolean isSelectedNeedBackground = true;

    // info from building builder
    private CustomOneParkingLotCell.InnerBuilderForOneCell innerBuilderForOneCell = null;
    /**
     * Hours used for the price label; when null or invalid, one hour is used.
     */
    private ParkingDuration parkingDuration;

    private ImageUtils imageUtils;

    public ParkingLotListAdapterRecycler(Context context, Location destinationLocation, List<ParkingLot> parking, ParkingDuration parkingDuration) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.destinationLocation = destinationLocation;
        this.parking = parking;
        this.parkingDuration = parkingDuration;
        imageUtils = new ImageUtils(context);
        parkingStringsGenerator = new ParkingStringsGenerator(context);
    }


    public interface ParkingLotListAdapterListener {
        /**
         * calls after a user presses on a parking lot.
         * @param parkingLot the parking lot that was selected.
         */
        void onParkingLotCellClicked(ParkingLot parkingLot);
    }

    /**
     * Marks a position as selected without refreshing any row. When that cell is next attached, it
     * gets a white background and a hidden arrival time instead of the highlight colour. The flag
     * is only ever set to false, so it holds for every later selection in this adapter.
     */
    public void setSelectedWithoutBackground(int position) {
        lastSelectedCell = position;
        isSelectedNeedBackground = false;
    }

    public List<ParkingLot> getParking() {
        return parking;
    }

    /**
     * Clears and refills the stored list, so that list must be mutable; the full data-set refresh
     * then rebinds every visible row.
     */
    public void setParkingLotList(List<ParkingLot> parkingLots) {
        this.parking.clear();
        this.parking.addAll(parkingLots);
        notifyDataSetChanged();
    }

    /**
     * Both the previously selected position and the new one are refreshed here, so the new cell
     * picks up the highlight without waiting to be scrolled off and back.
     */
    public void setHighlightCell(int position) {
        // Example: with cell 2 selected, setHighlightCell(5) sets the index to 5 and refreshes
        // rows 2 and 5. Calling it again with 5 does nothing. setHighlightCell(-1) clears the
        // selection and refreshes only row 2. The index changes before each refresh, so the
        // refreshed rows see the new selection.
        if (position != lastSelectedCell) {
            // a cell was selected before: refresh it
            if (lastSelectedCell != -1) {
                int lastPosition = lastSelectedCell;
                lastSelectedCell = position;
                notifyItemChanged(lastPosition);
            } else {
                lastSelectedCell = position;
            }
            if (position != -1) {
                notifyItemChanged(position);
            }
        }
    }


    @Override
    public void onBindViewHolder(ParkingLotListCell cell, int position) {
        ParkingLot parkingLot = parking.get(position);
        Timber.d("onBindViewHolder: %s", parkingLot);
        // setting the data to the holder.
        cell.icon.setImageResource(imageUtils.getLocalGraphicResourceDrawable(parkingLot.getOwner(), LocalGraphicResource.OWNER_ICON));
        cell.address.setText(parkingLot.getSparkAddress().getShortAddress());
        // Arrival time is the current clock plus the lot's ETA, truncated to whole minutes: at
        // 14:10 with an ETA of 12.7 minutes, 12 minutes are added, giving 14:22. Only the selected
        // row sets this text; unselected rows hide the field on attach.
        if (position == lastSelectedCell) {
            Calendar parkingArrivalTimeCalendar = Calendar.getInstance();
            parkingArrivalTimeCalendar.add(Calendar.MINUTE, (int) parkingLot.getCarToLotEtaMinutes());
            String parkingArrivalTime = clockShortFormatter.format(parkingArrivalTimeCalendar.getTimeInMillis());
            cell.tvArrivalTime.setText(context.getString(R.string.route_info_arrival_time, parkingArrivalTime));
        }

        // Parking lot full or available info
        if (parkingLot.getAvailability() != null) {
            int stringId = parkingStringsGenerator.getParkingAvailabilityString(parkingLot.getAvailability());
            // A zero string ID means the generator has no label for this availability, and the
            // plain name is shown.
            if (stringId != 0) {
                String availabilitySuffix = "(" + context.getString(stringId) + ")";
                cell.name.setText(String.format("%s%s", parkingLot.getName(), availabilitySuffix), TextView.BufferType.SPANNABLE);
                Spannable s = (Spannable) cell.name.getText();
                // The colour span starts right after the name: for a 5-character name and a
                // 6-character suffix it covers characters 5 to 11. The value "Full" picks one
                // colour, and any other value picks the other.
                int start = parkingLot.getName().length();
                int color = parkingLot.getAvailability().equals("Full") ? Color.parseColor("#F44336") : Color.parseColor("#4CAF50");
                s.setSpan(new ForegroundColorSpan(color), start, start + availabilitySuffix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                cell.name.setText(parkingLot.getName());
            }
        } else {
            cell.name.setText(parkingLot.getName());
        }

        // A cost that truncates to -1 takes the other branch. Zero shows the free label and hides
        // the interval. Other costs are shown truncated to an int with the currency character,
        // e.g. 12.9 shows as 12.
        if ((int) parkingLot.getParkingCostGivenDuration() != -1) {
            /*
             * set the price interval by the parking duration, in hours.
             */
            int duration = 1;
            if (parkingDuration != null && parkingDuration.isValid())
                duration = (int) parkingDuration.getDuration();

            // A negative duration is shifted by a day, e.g. -3 becomes 21 hours.
            if (duration < 0){
                duration += 24;
            }
            cell.timeInterval.setText(String.format(context.getString(R.string.hourly_customise), duration ));
            if (parkingLot.getParkingCostGivenDuration() == 0d) {
                cell.price.setText(R.string.parking_lot_list_price_free);
                cell.timeInterval.setVisibility(View.GONE);
                cell.timeInterval.setText("");
            } else if (duration == 1) {
                cell.timeInterval.setText(context.getString(R.string.one_hourly_customise));
                cell.price.setText(String.format(Locale.getDefault(), "%d%s", (int) parkingLot.getParkingCostGivenDuration(), parkingLot.getCurrencyChar()));
                cell.timeInterval.setVisibility(View.VISIBLE);
            } else {
                cell.price.setText(String.format(Locale.getDefault(), "%d%s", (int) parkingLot.getParkingCostGivenDuration(), parkingLot.getCurrencyChar()));
                cell.timeInterval.setVisibility(View.VISIBLE);
            }
        } else {
            int total = (int) parkingLot.getParkingCostGivenDuration();
            if (total >= 0) {
                if (total == 0) {
                    cell.price.setText(R.string.parking_lot_list_price_free);
                    cell.timeInterval.setVisibility(View.GONE);
                } else {
                    cell.price.setText(String.format(Locale.getDefault(), "%d%s",
                            total, parkingLot.getCurrencyChar()));
                    cell.timeInterval.setVisibility(View.VISIBLE);
                    cell.timeInterval.setText(R.string.booking_detailes__total_price);
                }
            } else {
                cell.price.setText("");
                cell.timeInterval.setText("");
            }
        }

        // With a destination, the line shows the walking distance from the lot, rounded up. If the
        // walking distance is zero or less, the lot-to-destination value is used instead: 412.3
        // shows as 413 plus the meters label. Without a destination, it shows the car's ETA to the
        // lot in minutes, also rounded up.
        if (destinationLocation != null) {
            /*
            distance field: from parking lot to destination in walking
             */
            double distance = Math.ceil(parkingLot.getWalkingDistance() > 0 ? parkingLot.getWalkingDistance() : parkingLot.getParkingToDestination());
            cell.distance.setText(
                    String.format(Locale.getDefault(), "%d %s",
                            (int) distance,
                            cell.distance.getContext().getResources().getString(R.string.meters)));
            cell.destination.setText(R.string.nav_screen__walking_distance);
        } else {
            /*
             * distance field: from user to parking lot
             */
            cell.distance.setText(String.format("%s %s", (int) Math.ceil(parkingLot.getCarToLotEtaMinutes()), cell.distance.getContext().getResources().getString(R.string.min)));
            cell.destination.setText(R.string.parking_lot_list_adapter_to_parking_lot);
        }

        // remember the position
        cell.position = position;

        // When a builder is set, it supplies the background, the text colour and whether the icon
        // shows. The arrow shows only if the builder allows opening the lot screen and the root
        // view is already marked selected. The background set here can be replaced when the cell
        // is attached.
        if (innerBuilderForOneCell != null) {
            cell.rootView.setBackgroundColor(ContextCompat.getColor(context, innerBuilderForOneCell.getBackgroundId()));

            if (!innerBuilderForOneCell.isNeedToOpenParkingLotScreen()) {
                cell.relativeArrow.setVisibility(View.INVISIBLE);
            } else {
                // select
                if (cell.rootView.isSelected()) {
                    cell.relativeArrow.setVisibility(View.VISIBLE);
                } else {
                    cell.relativeArrow.setVisibility(View.INVISIBLE);
                }
            }

            if (innerBuilderForOneCell.isThereIcon()) {
                cell.icon.setVisibility(View.VISIBLE);
            } else {
                cell.icon.setVisibility(View.INVISIBLE);
            }

            //changes the color of the textViews
            cell.address.setTextColor(ContextCompat.getColor(context, innerBuilderForOneCell.getColorTextViewId()));
            cell.destination.setTextColor(ContextCompat.getColor(context, innerBuilderForOneCell.getColorTextViewId()));
            cell.distance.setTextColor(ContextCompat.getColor(context, innerBuilderForOneCell.getColorTextViewId()));
            cell.name.setTextColor(ContextCompat.getColor(context, innerBuilderForOneCell.getColorTextViewId()));
            cell.price.setTextColor(ContextCompat.getColor(context, innerBuilderForOneCell.getColorTextViewId()));
            cell.timeInterval.setTextColor(ContextCompat.getColor(context, innerBuilderForOneCell.getColorTextViewId()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return parking != null ? parking.size() : 0;
    }

    public void setOnClickListeners(ParkingLotListAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewAttachedToWindow(ParkingLotListCell holder) {
        super.onViewAttachedToWindow(holder);
        // Compares the position stored at bind time, not the live adapter position, with the
        // selection index. The selected state set here is what onBindViewHolder reads for the
        // arrow when a builder is set.
        if (holder.position == lastSelectedCell) {
            if (isSelectedNeedBackground) {
                holder.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.parking_lots_list_selected_color));
                holder.tvArrivalTime.setVisibility(View.VISIBLE);
            } else {
                holder.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.tvArrivalTime.setVisibility(View.GONE);
            }
            holder.rootView.setSelected(true);
            holder.relativeArrow.setVisibility(View.VISIBLE);
        } else {
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.parking_lots_list_unselected_color));
            holder.rootView.setSelected(false);
            holder.relativeArrow.setVisibility(View.INVISIBLE);
            holder.tvArrivalTime.setVisibility(View.GONE);
        }
    }

    @Override
    public ParkingLotListCell onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.parking_lot_list_cell, parent, false);
        return new ParkingLotListCell(view);
    }

    /**
     * the class that holds all the View items of each cell.
     */
    public class ParkingLotListCell extends RecyclerView.ViewHolder {

        private static final String LOG_TAG = "ParkingLotListCell";

        @BindView(R.id.parking_lot_list_icon)
        ImageView icon;

        @BindView(R.id.arrow_selected)
        RelativeLayout relativeArrow;

        @BindView(R.id.parking_lot_list_parking_address)
        TextView address;

        @BindView(R.id.parking_lot_list_parking_name)
        TextView name;

        @BindView(R.id.parking_lot_list_price)
        TextView price;

        @BindView(R.id.parking_lot_list_destination)
        TextView distance;

        @BindView(R.id.parking_lot_list_price_interval)
        TextView timeInterval;

        @BindView(R.id.parking_lot_list_destination_text)
        TextView destination;

        @BindView(R.id.parking_lot_list_arrival_time)
        TextView tvArrivalTime;

        @BindView(R.id.parking_lot_list_view_root)
        View rootView;

        /**
         * Position of the lot last bound into this cell, read by onViewAttachedToWindow.
         */
        public int position;

        public ParkingLotListCell(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * is called when one of the cells is clicked.
         */
        @OnClick(R.id.parking_lot_list_view_root)
        public void onArrowClick() {
            // getAdapterPosition gives -1 when the cell has no current adapter position. In that
            // case any selection is cleared and no lot is reported.
            int posit = getAdapterPosition();
            // With no listener registered, a click neither highlights nor reports anything.
            if (mListener != null) {
                setHighlightCell(posit);
                // The stored bind position is replaced with the adapter position only while it is
                // negative.
                if (position < 0) {
                    position = getAdapterPosition();
                }
                if (posit > -1) {
                    // A position past the end of the list reports the last lot instead.
                    mListener.onParkingLotCellClicked(posit < parking.size() ? parking.get(posit) : parking.get(parking.size() - 1));
                }
            }
        }
    }
}
