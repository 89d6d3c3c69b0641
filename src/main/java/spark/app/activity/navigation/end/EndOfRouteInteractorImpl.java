/*
 * Implements the interactor on network stores. The street image is requested at a fixed square
 * size and field of view. Reverse geocoding first loads the user's badge ids from the local
 * database, then sends them along with the user and session ids. Server errors and request
 * failures alike reach the caller's single error listener.
 */
package spark.app.activity.navigation.end;

import android.app.Application;
import android.graphics.Bitmap;
import android.location.Location;

import com.spark.network.NetCallback;
import com.spark.network.SparkCallback;
import com.spark.network.models.Place;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.GoogleMapsStore;
import com.spark.network.stores.SparkGeocodingStore;

import spark.app.application.SparkApplication;
import spark.app.background.database.DatabaseModule;
import spark.app.background.database.wrappers.BadgeRepository;
import spark.app.misc.SharedManager;

public class EndOfRouteInteractorImpl implements EndOfRouteInteractor {
  /**
   * Passed to the store together with the location's bearing; a location without a bearing reports
   * 0.
   */
  private static final float STREET_VIEW_FIELD_OF_VIEW = 70.0f;
  /**
   * The requested image is square, 600 by 600.
   */
  private static final int STREET_VIEW_WIDTH = 600;
  private static final int STREET_VIEW_HEIGHT = 600;

  private GoogleMapsStore googleMapsStore;
  private BadgeRepository badgeRepository;
  private SparkGeocodingStore sparkGeocodingStore;

  public EndOfRouteInteractorImpl(Application application) {
    googleMapsStore = StoresModule.provideGoogleMapsStore();
    sparkGeocodingStore = StoresModule.provideSparkGeocodingStore();
    badgeRepository = DatabaseModule.getBadgeRepository(application);
  }

  @Override
  public void getStreetViewImage(Location location,
        OnGetStreetViewImageSuccessListener successListener,
        OnGetStreetViewImageErrorListener errorListener) {
    // onError and onFailure map to the same listener, so the caller cannot tell a server error
    // from a failed request.
    googleMapsStore.getStreetViewImage(
        new NetCallback<Bitmap, String>() {

          @Override
          public void onSuccess(Bitmap result) {
            successListener.onGetStreetViewImageSuccess(result);
          }

          @Override
          public void onError(String error) {
            errorListener.onGetStreetViewImageError(error);
          }

          @Override
          public void onFailure(String error) {
            errorListener.onGetStreetViewImageError(error);
          }
        },
        STREET_VIEW_WIDTH,
        STREET_VIEW_HEIGHT,
        location.getLatitude(),
        location.getLongitude(),
        location.getBearing(),
        STREET_VIEW_FIELD_OF_VIEW);
  }

  @Override
  public void reverseGeocode(Location location, OnReverseGeocodingSuccessListener successListener,
      OnReverseGeocodingErrorListener errorListener) {
    // User and session ids are read now, before the badge lookup completes, so the request carries
    // the values current at call time.
    String userId = SharedManager.getInstance().getUserId();
    String sessionId = SparkApplication.getSessionId().toString();
    // The geocoding request is sent only from inside the badge-ids callback, so neither listener
    // is called until that lookup answers.
    badgeRepository.getAllUserBadgeIds(badgeIds -> sparkGeocodingStore.reverseGeocoding(new SparkCallback<ObjectResponse<Place>>() {
      @Override
      public void onSuccess(ObjectResponse<Place> result) {
        successListener.onReverseGeocodingSuccess(result.getData());
      }

      @Override
      public void onError(SparkError error) {
        errorListener.onReverseGeocodingError(error);
      }

      @Override
      public void onFailure(String error) {
        // A failure carries only a message, so it is wrapped in a SparkError to fit the error
        // listener.
        errorListener.onReverseGeocodingError(new SparkError(error));
      }
    }, location.getLatitude(), location.getLongitude(), badgeIds, userId, sessionId));
  }
}
