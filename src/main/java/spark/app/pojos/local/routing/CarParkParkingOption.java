package spark.app.pojos.local.routing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.spark.network.models.lot.OpngoProperties;
import com.spark.network.models.lot.OwnerId;
import com.spark.network.models.lot.ParkingLot;

import spark.app.exceptions.InconsistentDataException;
import spark.app.routing.ParkingType;

import timber.log.Timber;

/**
 * Parking option backed by a parking lot. It prices itself from the lot's booking price or its
 * duration cost. The type code is 2.
 */
public class CarParkParkingOption extends ParkingOption {
    private ParkingLot parking;
    /**
     * -1 means the price has not been computed yet. getOptimalPrice treats any negative value this
     * way and recomputes it.
     */
    private double optimalPrice = -1d;

    public static final Creator<CarParkParkingOption> CREATOR = new Creator<CarParkParkingOption>() {
        @Override
        public CarParkParkingOption createFromParcel(Parcel in) {
            return new CarParkParkingOption(in);
        }

        @Override
        public CarParkParkingOption[] newArray(int size) {
            return new CarParkParkingOption[size];
        }
    };

    /**
     * The read order must match writeToParcel: the superclass fields first, then the parking lot,
     * then optimalPrice.
     */
    private CarParkParkingOption(Parcel in) {
        super(in);
        parking = (ParkingLot) in.readValue(ParkingLot.class.getClassLoader());
        optimalPrice = (double) in.readValue(double.class.getClassLoader());
    }

    public CarParkParkingOption(ParkingLot parkingLot) {
        super(parkingLot.getModelID());
        this.parking = parkingLot;
    }

    /**
     * This constructor leaves the parking lot null. Such an option is never booking-relevant, and
     * getOptimalPrice returns -1 for it.
     */
    public CarParkParkingOption(String id, SparkRoute route) {
        super(id);
        this.route = route;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(parking);
        dest.writeValue(optimalPrice);
    }

    public ParkingLot getParking() {
        return parking;
    }

    public void setParking(ParkingLot parking) {
        this.parking = parking;
    }

    public void setSparklyRoute(SparkRoute sparklyRoute) {
        this.route = sparklyRoute;
    }

    /**
     * This function will answer whether or not the booking price is relevant in the given parking lot.
     * In order for it to answer positively, it should:
     * 1. The parking lot must be ownerID: opngo - to make a distinction between parking providers.
     * 2. The parking lot's owner properties must be OPNGO properties.
     * 3. OPNGO properties should indicate that booking prices are in effect in the given parking lot.
     * 4. The booking price must be defined and non negative.
     *
     * @return whether or not the booking price is relevant in the given parking lot
     */
    public boolean isBookingRelevant() {
        // Each check guards the cast or call in the one below it. A null lot or a non-OPNGO lot
        // stops before the owner properties are read.
        boolean bookingRelevance;

        if (getParking() == null) {
            bookingRelevance = false;
        } else if (getParking().getOwnerId() != OwnerId.OPNGO) {
            bookingRelevance = false;
        } else if (!(getParking().getOwnerProperties() instanceof OpngoProperties)) {
            // Log this situation where owner ID is opngo and there are no OPNGO Properties
            bookingRelevance = false;
            // The lot still counts as not bookable. The mismatch is only reported to Crashlytics.
            FirebaseCrashlytics.getInstance().recordException(new InconsistentDataException("OwnerId = \"opngo\" while OpngoProperties is missing: " + getParking().toString()));
        } else if (!((OpngoProperties) getParking().getOwnerProperties()).isBooking()) {
            bookingRelevance = false;
        } else if (!(getParking().getOwnerProperties().getBookingPrice() < 0)) {
            bookingRelevance = true;
        } else {
            bookingRelevance = false;
        }

        return bookingRelevance;
    }

    /**
     * Uses the booking price as the optimal price when booking is relevant and the parking ends more than
     * 61 minutes from now; otherwise uses the parking cost for the given duration.
     *
     * @param arrivalTimeEstimate     estimated arrival time in millis
     * @param parkingDurationInMillis planned parking duration in millis
     */
    public void setOptimalPrice(long arrivalTimeEstimate, long parkingDurationInMillis) {
        // The margin is 60*60*1000 + 60*1000 = 3,660,000 ms, which is 61 minutes. Parking that
        // ends at or before now plus 61 minutes uses the duration cost.
        if (!isBookingRelevant() || System.currentTimeMillis() + (60 * 60 * 1000 + 60 * 1000) >= arrivalTimeEstimate + parkingDurationInMillis) {
            //In case booking is not relevant (not an OPNGO parking lot, booking not in effect, or invalid booking price)
            //or the parking ends too soon, the default price should be considered
            if (getParking() != null) {
                this.optimalPrice = getParking().getParkingCostGivenDuration();
            }
        } else {
            // This branch is reached only when isBookingRelevant() is true. That already
            // guarantees a non-null OPNGO lot.
            if (getParking().getOwnerId() == OwnerId.OPNGO) {
                this.optimalPrice = getParking().getOwnerProperties().getBookingPrice();
            }

            Timber.e("setOptimalPrice: optimalPrice: %s", optimalPrice);
        }
    }

    public double getOptimalPrice() {
        if (optimalPrice < 0) {
            //In case optimal price was not pre calculated, calculate and store in optimalPrice
            if (getParking() == null) {
                return -1;
            }
            // The computed cost is cached. If it is itself negative, it is recomputed on every
            // call.
            optimalPrice = getParking().getParkingCostGivenDuration();
        }

        return optimalPrice;
    }

    /**
     * Two options are equal when their parking IDs match, whatever the lot, route or price.
     * parkingID must be non-null.
     */
    @Override
    public boolean equals(Object other) {
        boolean equals = false;

        if (this == other) {
            equals = true;
        } else if (other instanceof CarParkParkingOption) {
            CarParkParkingOption carParkParkingOption = (CarParkParkingOption) other;
            equals = this.getParkingID().equals(carParkParkingOption.getParkingID());
        }

        return equals;
    }

    @Override
    public int hashCode() {
        int hashCode = 17;
        hashCode = 31 * hashCode + getParkingID().hashCode();

        return hashCode;
    }

    @Override
    public int getType() {
        return ParkingType.TYPE_CAR_PARK;
    }
}
