/*
 * Callback pair reporting, per request id, either a device location or that none is available.
 */
package spark.app.interfaces;

import android.location.Location;

public interface LocationAwareClass {

    void onDeviceLocationIsAvailable(int requestId, Location location);

    void onDeviceLocationIsUnavailable(int requestId);
}
