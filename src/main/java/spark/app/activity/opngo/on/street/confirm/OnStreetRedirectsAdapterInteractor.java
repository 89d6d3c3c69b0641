/*
 * Contract for fetching a provider icon from a URL asynchronously, with the outcome reported as
 * either a bitmap or an error message through a callback.
 */
package spark.app.activity.opngo.on.street.confirm;

import android.graphics.Bitmap;

public interface OnStreetRedirectsAdapterInteractor {
    void getOnStreetProviderIcon(String url, GetOnStreetProviderIconListener getOnStreetProviderIconListener);

    interface GetOnStreetProviderIconListener {
        void onGetOnStreetProviderIconSuccess(Bitmap icon);

        void onGetOnStreetProviderIconError(CharSequence errorMsg);
    }
}
