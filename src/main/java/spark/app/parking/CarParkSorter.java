package spark.app.parking;

import java.util.Comparator;

import spark.app.pojos.local.routing.CarParkParkingOption;

/**
 * Orders of the car parks list and map, by the sort type the results screen picks:
 * 1 cheapest, 2 closest, 3 ideal, 4 cheapest with the booking price, 5 cheapest with discounts.
 */
public class CarParkSorter {
    private static final int CHEAPEST = 1;
    private static final int CLOSEST = 2;
    private static final int IDEAL = 3;
    private static final int CHEAPEST_BOOKING = 4;
    private static final int CHEAPEST_WITH_DISCOUNT = 5;

    /**
     * @return the comparator of the sort type, or null for a type with no order
     */
    public static Comparator<CarParkParkingOption> getComparator(int sortType) {
        switch (sortType) {
            case CHEAPEST:
                return (o1, o2) -> compareKnownFirst(o1.getParking().getParkingCostGivenDuration(), o2.getParking().getParkingCostGivenDuration());
            case CLOSEST:
                return (o1, o2) -> compareKnownFirst(o1.getParking().getLotToDestEtaMinutes(), o2.getParking().getLotToDestEtaMinutes());
            case IDEAL:
                // Highest rank first: the order the recommendation gave.
                return (o1, o2) -> Double.compare(o2.getRank(), o1.getRank());
            case CHEAPEST_BOOKING:
            case CHEAPEST_WITH_DISCOUNT:
                return (o1, o2) -> compareKnownFirst(o1.getOptimalPrice(), o2.getOptimalPrice());
            default:
                return null;
        }
    }

    /**
     * Smaller values first; a negative value is unknown and goes last.
     */
    private static int compareKnownFirst(double value1, double value2) {
        if (value1 < 0 || value2 < 0) {
            return Boolean.compare(value1 < 0, value2 < 0);
        }
        return Double.compare(value1, value2);
    }
}
