/*
 * Popup describing a destination parking lot and the next lot. It inflates its own
 * parking_info_pop_up layout into itself, hides the base content view and rebinds the side views
 * to the new layout. setDestinationParkingLot writes the lot's name and price.
 * setNextDestinationParkingLot writes the next lot's price and distance into the left subtitle.
 * Listeners are read at click time, so the Builder can fill the data first and attach the
 * listeners last.
 */
package spark.app.map.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spark.network.models.lot.ParkingLot;

import spark.app.parking.R;
import spark.app.utils.ParkingStringsGenerator;

public class ParkingLotInfoPopup extends SparkTitlePopUp {

    public interface ParkingLotInfoShowDetailsListener {
        void onParkingLotInfoShowDetailsClick();
    }

    public interface ParkingLotInfoNextLotListener {
        void onParkingLotInfoNextLotClick();
    }

    private Context context;
    private ParkingLotInfoShowDetailsListener showDetailsListener;
    private ParkingLotInfoNextLotListener nextLotListener;
    /**
     * Shadows the base field of the same name, so this class uses the button from
     * parking_info_pop_up while base-class code still sees the one inside v.
     */
    private LinearLayout leftSideButtonLayout;
    private LinearLayout rigthSideButtonLayout;
    private ParkingStringsGenerator parkingStringsGenerator;

    public ParkingLotInfoPopup(Context context) {
        super(context);
        init(context);
    }

    public ParkingLotInfoPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParkingLotInfoPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        parkingStringsGenerator = new ParkingStringsGenerator(context);
        // v stays hidden even after addViewInContainer below adds it, so only this class's layout
        // is visible.
        v.setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.parking_info_pop_up, this);

        // These lookups search this view's hierarchy, which at this point holds the inflated
        // layouts but not v, so the inherited fields now point at the new layout.
        leftSideImage = findViewById(R.id.left_side_image_parking_lot);
        leftSideTitle = findViewById(R.id.left_side_title);
        leftSideButtonLayout = findViewById(R.id.left_side_button_layout_parking_lot);
        rigthSideButtonLayout = findViewById(R.id.right_side_button_layout_parking_lot);
        leftSideSubtitle = findViewById(R.id.left_side_subtitle);
        rightSideImage = findViewById(R.id.right_side_image_parking_lot);
        rightSideTitle = findViewById(R.id.right_side_title);
        rightSideSubtitle = findViewById(R.id.right_side_subtitle);

        // Left goes to the next lot and right to details; a null listener makes the click do
        // nothing, and neither click removes the popup.
        leftSideButtonLayout.setOnClickListener(v -> {
            if (nextLotListener != null) {
                nextLotListener.onParkingLotInfoNextLotClick();
            }
        });

        rigthSideButtonLayout.setOnClickListener(v -> {
            if (showDetailsListener != null) {
                showDetailsListener.onParkingLotInfoShowDetailsClick();
            }
        });
        addViewInContainer(v, true);
    }

    public void setShowDetailsListener(ParkingLotInfoShowDetailsListener showDetailsListener) {
        this.showDetailsListener = showDetailsListener;
    }

    public void setNextLotListener(ParkingLotInfoNextLotListener nextLotListener) {
        this.nextLotListener = nextLotListener;
    }

    /**
     * parkingLot must not be null because its name is read directly; popup_title is searched in
     * the whole popup on each call.
     */
    public void setDestinationParkingLot(ParkingLot parkingLot) {

        TextView title = findViewById(R.id.popup_title);
        title.setText(parkingLot.getName());


        rightSideSubtitle.setText(getPrice(parkingLot));
    }

    private String getPrice(ParkingLot parkingLot) {
        return parkingStringsGenerator.getPriceDisplayedFromParkingLot(parkingLot);
    }

    public void setNextDestinationParkingLot(ParkingLot nextParkingLot) {
        // A null lot leaves the left subtitle unchanged.
        if (nextParkingLot == null) return;

        // Walking distance is used when positive, otherwise the parking-to-destination distance:
        // walking 0 and parking-to-destination 245.7 give 245m after the int cast truncates.
        double distance = nextParkingLot.getWalkingDistance() > 0 ? nextParkingLot.getWalkingDistance() : nextParkingLot.getParkingToDestination();
        String priceString = getPrice(nextParkingLot);
        String distanceString = (int)distance + "m";
        // An empty or single-space price leaves only the distance, such as "245m"; any other price
        // p gives "p/245m".
        String subtitle = priceString.isEmpty() || priceString.equals(" ")
                ? distanceString
                : priceString + "/" + distanceString;
        leftSideSubtitle.setText(subtitle);
    }

    @Override
    void setPriority() {
        this.PR = SparkTitlePopUpPriority.HIGH;
    }


    public static final class Builder {
        private Context context;
        private ParkingLotInfoShowDetailsListener showDetailsListener;
        private ParkingLotInfoNextLotListener nextLotListener;
        private ParkingLot destinationParkingLot;
        private ParkingLot nextDestinationParkingLot;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder destinationParkingLot(ParkingLot destinationParkingLot) {
            this.destinationParkingLot = destinationParkingLot;
            return this;
        }

        public final Builder nextDestinationParkingLot(ParkingLot nextDestinationParkingLot) {
            this.nextDestinationParkingLot = nextDestinationParkingLot;
            return this;
        }

        public Builder showDetailsListener(ParkingLotInfoShowDetailsListener showDetailsListener) {
            this.showDetailsListener = showDetailsListener;
            return this;
        }

        public Builder nextLotListener(ParkingLotInfoNextLotListener nextLotListener) {
            this.nextLotListener = nextLotListener;
            return this;
        }

        /**
         * Data setters run before listeners, which works because clicks check listeners when they
         * happen; a destination lot that was never given reaches setDestinationParkingLot as null.
         */
        public final ParkingLotInfoPopup build() {
            ParkingLotInfoPopup popup = new ParkingLotInfoPopup(context);
            popup.setDestinationParkingLot(destinationParkingLot);
            popup.setNextDestinationParkingLot(nextDestinationParkingLot);
            popup.setShowDetailsListener(showDetailsListener);
            popup.setNextLotListener(nextLotListener);
            return popup;
        }
    }
}
