/*
 * Groups the choices for one search: an optional street option, a list of car park options and a
 * parkingId naming the recommended one. Car park entries are built either from Recommendation
 * objects whose action is "ParkingLot" or directly from ParkingLot objects. Lookups by id check
 * the street option before the list, and the group parcels as parkingId, street option, then list,
 * in that order.
 */
package spark.app.pojos.local.routing;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.spark.network.models.lot.ParkingLot;
import com.spark.network.models.whisper.Recommendation;

import java.util.ArrayList;
import java.util.List;

public class ParkingOptions implements Parcelable {
    private String parkingId;
    private SparklyParkingOption streetRecommendation;
    private List<CarParkParkingOption> parkingLotRecommendations;

    protected ParkingOptions(Parcel in) {
        parkingId = (String) in.readValue( String.class.getClassLoader());
        streetRecommendation = (SparklyParkingOption) in.readValue(SparklyParkingOption.class.getClassLoader());

        // The list is created before reading, so it is never null after restoring, even when no
        // entries were written.
        parkingLotRecommendations = new ArrayList<>();
        in.readList(parkingLotRecommendations, CarParkParkingOption.class.getClassLoader());
    }

    public static final Creator<ParkingOptions> CREATOR = new Creator<ParkingOptions>() {
        @Override
        public ParkingOptions createFromParcel(Parcel in) {
            return new ParkingOptions(in);
        }

        @Override
        public ParkingOptions[] newArray(int size) {
            return new ParkingOptions[size];
        }
    };

    public ParkingOptions() {
    }

    /**
     * Only recommendations with the "ParkingLot" action become entries; the street option and
     * parkingId stay null.
     */
    public ParkingOptions(List<Recommendation> recommendations) {
        addParkingLotRecommendations(recommendations);
    }

    /**
     * Keeps the given list itself, so later additions go into the caller's list; a null list is
     * replaced by an empty one on the first getter call.
     */
    public ParkingOptions(SparklyParkingOption streetRecommendation, List<CarParkParkingOption> parkingLotRecommendations) {
        this.streetRecommendation = streetRecommendation;
        this.parkingLotRecommendations = parkingLotRecommendations;
    }

    /**
     * Returns the same field as getParkingId.
     */
    public String getRecommendedParkingId() {
        return parkingId;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public String getParkingId() {
        return parkingId;
    }

    public SparklyParkingOption getStreetRecommendation() {
        return streetRecommendation;
    }

    public void setStreetRecommendation(SparklyParkingOption streetRecommendation) {
        this.streetRecommendation = streetRecommendation;
    }

    /**
     * Creates the list on first use so the add methods can append to it; the live list is
     * returned, so a caller's changes show up here.
     */
    public List<CarParkParkingOption> getParkingLotRecommendations() {
        if (parkingLotRecommendations == null) {
            parkingLotRecommendations = new ArrayList<>();
        }

        return parkingLotRecommendations;
    }

    public void setParkingLotRecommendations(List<CarParkParkingOption> parkingLotRecommendations) {
        this.parkingLotRecommendations = parkingLotRecommendations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(parkingId);
        dest.writeValue(streetRecommendation);
        dest.writeList(parkingLotRecommendations);
    }

    /**
     * Skips null entries and any whose action is not exactly "ParkingLot"; putting the literal
     * first keeps a null action from throwing.
     */
    public void addParkingLotRecommendations(final List<Recommendation> recommendations){
        if(recommendations == null){
            return;
        }

        for (Recommendation recommendation : recommendations) {
            if (recommendation == null)
                continue;
            if("ParkingLot".equals(recommendation.getAction())){
                addParkingLotRecommendation(recommendation);
            }
        }
    }

    /**
     * The new option's id comes from the lot's model id; postback, display and rank are copied
     * from the recommendation. Duplicates are not checked, so adding the same lot twice gives two
     * entries.
     */
    public void addParkingLotRecommendation(final Recommendation recommendation) {
        if (recommendation == null) {
            return;
        }

        ParkingLot parkingLot = recommendation.getEntities().getParkingLot();
        CarParkParkingOption parkingOption = new CarParkParkingOption(parkingLot);
        parkingOption.setPostback(recommendation.getPostback());
        parkingOption.setDisplay(recommendation.getDisplay());
        parkingOption.setRank(recommendation.getRank());
        getParkingLotRecommendations().add(parkingOption);
    }

    /**
     * Entries added here get no postback, display or rank, so their rank stays 0 and their
     * recommended flag false.
     */
    public void addParkingLots(final List<ParkingLot> parkingLots) {
        if (parkingLots == null) {
            return;
        }

        for (ParkingLot parkingLot : parkingLots) {
            getParkingLotRecommendations().add(new CarParkParkingOption(parkingLot));
        }
    }

    public ParkingOption getRecommendedParkingOption() {
        return getById(parkingId);
    }

    /**
     * A null or empty id gives null. The street option wins over a car park with the same id, and
     * among car parks the first match in list order is returned; for example "SparkRoute" matches
     * a street option built with its fixed id.
     */
    public ParkingOption getById(String recommendedId) {
        if(TextUtils.isEmpty(recommendedId)) return null;

        if(streetRecommendation != null && recommendedId.equals(streetRecommendation.getParkingID())){
            return streetRecommendation;
        }
        for (CarParkParkingOption option : getParkingLotRecommendations()) {
            if(recommendedId.equals(option.getParkingID())){
                return option;

            }
        }

        return null;
    }
}
