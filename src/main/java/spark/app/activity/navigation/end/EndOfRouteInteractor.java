/*
 * Declares the asynchronous data calls the end-of-route screen needs, a street image and reverse
 * geocoding of a location, each reporting through separate success and error callbacks.
 */
package spark.app.activity.navigation.end;

import android.graphics.Bitmap;
import android.location.Location;

import com.spark.network.models.Place;
import com.spark.network.models.error.SparkError;

public interface EndOfRouteInteractor {

  interface OnReverseGeocodingSuccessListener {
    void onReverseGeocodingSuccess(Place place);
  }

  interface OnReverseGeocodingErrorListener {
    void onReverseGeocodingError(SparkError sparkError);
  }

  interface OnGetStreetViewImageSuccessListener {
    void onGetStreetViewImageSuccess(Bitmap result);
  }

  /**
   * The error is a plain message, unlike reverse geocoding, which reports a SparkError.
   */
  interface OnGetStreetViewImageErrorListener {
    void onGetStreetViewImageError(String error);
  }

  void getStreetViewImage(Location location, OnGetStreetViewImageSuccessListener successListener,
      OnGetStreetViewImageErrorListener errorListener);

  void reverseGeocode(Location location, OnReverseGeocodingSuccessListener successListener,
      OnReverseGeocodingErrorListener errorListener);
}
