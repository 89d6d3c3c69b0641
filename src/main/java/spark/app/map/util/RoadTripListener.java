package spark.app.map.util;

import com.spark.network.models.lot.ParkingLot;

/**
 * Receives the driving events detected by a RoadTrip instance
 */
public interface RoadTripListener {
    void startDrivingDetected();
    /**
     * Fired once, when RoadTrip's standstill timer finishes.
     */
    void onSlowDownDetected();
    void setParkingLotWhenSegmentInRing(ParkingLot parkingLot);
}
