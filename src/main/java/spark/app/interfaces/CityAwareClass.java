/*
 * Callback that receives the device's city once it is known.
 */
package spark.app.interfaces;

import com.spark.network.models.city.City;

public interface CityAwareClass {
    void onDeviceCityIsAvailable(City mCity);
}
