/*
 * Feeds a ListView with saved parking locations, one row per entry, showing the address, an
 * estimated walking distance from the device and the parking time. getView inflates a row only
 * when no recycled view is offered, keeps a ParkingLocationViewHolder in the row's tag and refills
 * every field on each call. The list and device location come from the constructor, and swap
 * replaces the list contents in place before notifying the list view. The click listener is
 * attached only to newly inflated rows, so it must be set before the first rows are created to
 * reach them all.
 */
package spark.app.activity.main.menu.car.find;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.spark.network.models.database.entities.ParkingLocation;

import java.util.List;

import spark.app.parking.R;
import spark.app.utils.Formatters;
import spark.app.utils.GeoUtils;
import spark.app.utils.NavigationUtils;

public class ParkingHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ParkingLocation> parkingList;
    /**
     * May be null, in which case every row's walking distance shows the no-info string instead of
     * a number.
     */
    private Location deviceLocation;
    private GeoUtils geoUtils = new GeoUtils();
    private NavigationUtils navigationUtils = new NavigationUtils();
    private View.OnClickListener onItemClickListener;

    private final Formatters.BaseFormatter dateTimeWithMonthNameFormatter = new Formatters.DateTimeWithMonthName();

    public ParkingHistoryAdapter(final Activity activity,
                                 final List<ParkingLocation> parkingList,
                                 final Location deviceLocation) {
        this.inflater = LayoutInflater.from(activity);
        this.parkingList = parkingList;
        this.deviceLocation = deviceLocation;
    }

    @Override
    public int getCount() {
        return parkingList.size();
    }

    @Override
    public ParkingLocation getItem(final int position) {
        return parkingList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is just the row index, not a key of the stored location, so it changes when swap
        // reorders the data.
        return position;
    }

    public void setOnItemClickListener(final View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ParkingLocationViewHolder viewHolder;

        if (convertView != null) {
            // A recycled row already carries the holder set in the else branch, so its fields
            // still point at that row's own views.
            viewHolder = (ParkingLocationViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_parking_history, parent, false);
            if (onItemClickListener != null) {
                convertView.setOnClickListener(onItemClickListener);
            }

            viewHolder = new ParkingLocationViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Stored on every call because a recycled row may now show a different item; a click
        // listener can read it back through the row's tag.
        viewHolder.position = position;

        final ParkingLocation location = parkingList.get(position);
        viewHolder.parkingAddress.setText(location.getFullAddress().toString());

        // Visibility is set in both branches because recycled rows keep the last state; INVISIBLE
        // keeps the container's space, so rows with and without coordinates keep the same layout.
        if (location.getLocation() == null) {
            viewHolder.walkingDistanceContainer.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.walkingDistanceContainer.setVisibility(View.VISIBLE);
            viewHolder.walkingTime.setText(
                    getWalkingDistanceInMeters(
                            location.getLocation().getLatitude(),
                            location.getLocation().getLongitude(),
                            viewHolder.walkingTime.getContext()
                    )
            );
        }

        viewHolder.parkingTime.setText(dateTimeWithMonthNameFormatter.format(location.getTimestamp()));

        return convertView;
    }

    public void swap(final List<ParkingLocation> data) {
        // This clears the very list passed to the constructor, so the caller's list is changed and
        // must be modifiable; null data leaves the adapter empty.
        parkingList.clear();
        if (data != null) {
            parkingList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Calculate the walking distance between the last parking location and the current location in meters.
     *
     * @param latitude  - the latitude of the last parking location.
     * @param longitude - the longitude of the last parking location.
     * @return the advice string for the distance
     */
    private String getWalkingDistanceInMeters(double latitude, double longitude, final Context context) {
        // Without a device fix, no distance can be computed.
        if (deviceLocation == null) {
            return context.getString(R.string.no_info);
        }

        final double airDistance = geoUtils.calculateAirDistanceBetweenCoordinates(
                latitude,
                longitude,
                deviceLocation.getLatitude(),
                deviceLocation.getLongitude()
        );

        // Scales the straight-line distance by the square root of two as a walking estimate: an
        // air distance of 500 becomes about 707.1, which the int cast truncates to 707 before it
        // is turned into text.
        final double walkingDistanceInMeters = airDistance * Math.sqrt(2);
        return navigationUtils.getAdviceStringForDistance(context, (int) walkingDistanceInMeters);
    }

    /**
     * Inner, non-static class, so each holder also keeps a reference to its adapter; its view
     * fields are filled by ButterKnife.bind in the constructor.
     */
    public class ParkingLocationViewHolder {

        @BindView(R.id.parking_address)
        TextView parkingAddress;

        @BindView(R.id.walkingTime)
        TextView walkingTime;

        @BindView(R.id.parking_time)
        TextView parkingTime;

        @BindView(R.id.where_parked_ll_dist)
        ViewGroup walkingDistanceContainer;

        public int position;

        public int getPosition() {
            return position;
        }

        ParkingLocationViewHolder(final View view) {
            ButterKnife.bind(this, view);
        }
    }
}
