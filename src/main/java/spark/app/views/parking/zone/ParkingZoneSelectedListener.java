/*
 * Callback that receives the badge of a parking zone that has been selected.
 */
package spark.app.views.parking.zone;

import com.spark.network.models.database.entities.Badge;

public interface ParkingZoneSelectedListener {
    void onParkingZoneSelected(Badge zone);
}
