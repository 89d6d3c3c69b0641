/*
 * Callback that receives the badge of a parking zone that has been unselected.
 */
package spark.app.views.navigation;

import com.spark.network.models.database.entities.Badge;

public interface ParkingZoneUnselectedListener {
    void onParkingZoneUnselected(Badge zone);
}
