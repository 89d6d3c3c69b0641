/*
 * Popup offering two choices once the destination is reached: the left button is bound to the
 * parking-lot callback and the right button to the keep-searching callback. Each button removes
 * the popup before it notifies. init fills the content view inherited from the base class and
 * shows it with animation. setDestination then replaces the right title depending on whether the
 * destination has a valid location. The Builder collects a context, a destination and both
 * listeners, and applies them in that order after construction.
 */
package spark.app.map.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.spark.network.models.Place;

import spark.app.parking.R;

public class DestinationReachedPopup extends SparkTitlePopUp {

    public interface DestinationReachedParkingLotListener {
        void onDestinationReachedParkingLotClick();
    }

    public interface DestinationReachedKeepSearchingListener {
        void onDestinationReachedKeepSearchingClick();
    }

    public DestinationReachedPopup(Context context) {
        super(context);
        init(context);
    }

    public DestinationReachedPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DestinationReachedPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The subtitle row is hidden when it exists; a missing row is tolerated here, unlike the
        // other views used below.
        if (popupSubtitleLayout != null)
            popupSubtitleLayout.setVisibility(View.GONE);

        popupTitle.setText(context.getString(R.string.reach_destination_title));
        leftSideImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.next_carpark));
        leftSideTitle.setText(context.getString(R.string.navigation_go_to_nearest_lot_park));
        // The format's placeholder is filled with the fixed text "10".
        leftSideSubtitle.setText(String.format(context.getString(R.string.delay_distance_from_nearest_parking_lot), "10"));
        rightSideImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.more_time_sherch));
        rightSideTitle.setText(context.getString(R.string.delay_adding_time));
        // The right title set here is provisional because setDestination overwrites it, while this
        // subtitle stays.
        rightSideSubtitle.setText(context.getString(R.string.delay_adding_time));

        // Both buttons carry the same popup type as their tag.
        leftSideButtonLayout.setTag(PopUpType.DESTINATION_REACHED);
        rightSideButtonLayout.setTag(PopUpType.DESTINATION_REACHED);
        addViewInContainer(v, true);
    }

    public void setDestination(Place destination) {
        // A null destination falls into the else branch and shows the next-parking-lot title.
        if (destination != null && destination.isLocationValid()) {
            this.rightSideTitle.setText(getContext().getString(R.string.reach_destination_pop_up_in_street_mode));
        } else {
            this.rightSideTitle.setText(getContext().getString(R.string.next_parking_lot));
        }
    }

    public void setDestinationReachedParkingLotListener(final DestinationReachedParkingLotListener listener) {
        // The popup removes itself before the callback runs; the listener is called without a null
        // check, so it must be set before a click.
        this.leftSideButtonLayout.setOnClickListener(v -> {
            removeFromParent();
            listener.onDestinationReachedParkingLotClick();
        });
    }

    public void setDestinationReachedKeepSearchingListener(final DestinationReachedKeepSearchingListener listener) {
        this.rightSideButtonLayout.setOnClickListener(v -> {
            removeFromParent();
            listener.onDestinationReachedKeepSearchingClick();
        });
    }

    /**
     * HIGH has value 1000, the largest, so priorityHighFrom is true against every priority.
     */
    @Override
    void setPriority() {
        this.PR = SparkTitlePopUpPriority.HIGH;
    }

    public static final class Builder {
        private Context context;
        private Place destination;
        private DestinationReachedParkingLotListener destinationReachedParkingLotListener;
        private DestinationReachedKeepSearchingListener destinationReachedKeepSearchingListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder destination(Place destination) {
            this.destination = destination;
            return this;
        }

        public Builder parkingLotDetailsListener(DestinationReachedParkingLotListener destinationReachedParkingLotListener) {
            this.destinationReachedParkingLotListener = destinationReachedParkingLotListener;
            return this;
        }

        public Builder keepSearchingListener(DestinationReachedKeepSearchingListener destinationReachedKeepSearchingListener) {
            this.destinationReachedKeepSearchingListener = destinationReachedKeepSearchingListener;
            return this;
        }

        /**
         * setDestination runs even for a null destination, which selects the next-parking-lot
         * title; both click handlers are installed whether or not their listeners were given.
         */
        public final DestinationReachedPopup build() {
            DestinationReachedPopup popup = new DestinationReachedPopup(context);
            popup.setDestination(destination);
            popup.setDestinationReachedParkingLotListener(destinationReachedParkingLotListener);
            popup.setDestinationReachedKeepSearchingListener(destinationReachedKeepSearchingListener);
            return popup;
        }
    }
}
