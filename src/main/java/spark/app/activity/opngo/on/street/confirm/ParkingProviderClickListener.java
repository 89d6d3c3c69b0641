/*
 * Callback that receives the redirection item the user tapped in the provider list.
 */
package spark.app.activity.opngo.on.street.confirm;

import com.spark.network.models.city.PlatformRedirection;

public interface ParkingProviderClickListener {
    void onParkingProviderClick(PlatformRedirection parkingProvider);
}
