/*
 * Callback that receives each new current position from the map.
 */
package spark.app.map.listeners;

import android.location.Location;

public interface SparkMapPositionListener {
    void onCurrentPositionChange(Location location);
}
