/*
 * Implements OnStreetSessionInteractor by forwarding each call to OpngoParkingStore. Every
 * SparkCallback outcome is mapped onto the caller's listeners. onSuccess goes to the success
 * listener, after a status check for extend and stop. onError passes the SparkError through, and
 * onFailure wraps the message in a new SparkError, so callers only ever receive SparkError.
 */
package spark.app.activity.opngo.on.street.session;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.models.opngo.PriceQuote;
import com.spark.network.models.opngo.data.OpngoAsset;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoParkingStore;

public class OnStreetSessionInteractorImpl implements OnStreetSessionInteractor {

  /**
   * Obtained once per interactor from StoresModule and used by all four methods.
   */
  private OpngoParkingStore opngoParkingStore;

  public OnStreetSessionInteractorImpl() {
    opngoParkingStore = StoresModule.provideOpngoParkingStore();
  }

  @Override public void extendParkingSession(int sessionId, int extendHours, String email,
                                             String password,
                                             ExtendParkingSessionSuccessListener successListener,
                                             ExtendParkingSessionErrorListener errorListener) {
    opngoParkingStore.extendOnStreetParking(
        new SparkCallback<ObjectResponse<ParkingSession>>() {
          @Override public void onSuccess(ObjectResponse<ParkingSession> parkingSessionObjectResponse) {
            // An HTTP success still fails here unless the returned session is "active". The
            // literal-first equals also handles a null status, giving the error message "Incorrect
            // parking session status: null".
            if ("active".equals(parkingSessionObjectResponse.getData().getStatus())) {
              successListener.onExtendParkingSuccess(parkingSessionObjectResponse.getData());
            } else {
              errorListener.onExtendParkingError(
                  new SparkError("Incorrect parking session status: " + parkingSessionObjectResponse
                      .getData()
                      .getStatus()));
            }
          }

          @Override public void onError(SparkError sparkError) {
            errorListener.onExtendParkingError(sparkError);
          }

          @Override public void onFailure(String errorMessage) {
            errorListener.onExtendParkingError(new SparkError(errorMessage));
          }
        }, sessionId, extendHours, email, password);
  }

  @Override public void stopParkingSession(int sessionId, String email, String password,
                                           StopParkingSessionSuccessListener successListener,
                                           StopParkingSessionErrorListener errorListener) {
    opngoParkingStore.stopOnStreetParking(
        new SparkCallback<ObjectResponse<ParkingSession>>() {
          @Override public void onSuccess(ObjectResponse<ParkingSession> parkingSessionObjectResponse) {
            // A stop counts as successful only when the returned session is "inactive". Any other
            // status is turned into an error carrying that status.
            if ("inactive".equals(parkingSessionObjectResponse.getData().getStatus())) {
              successListener.onStopParkingSuccess(parkingSessionObjectResponse.getData());
            } else {
              errorListener.onStopParkingError(
                  new SparkError("Incorrect parking session status: " + parkingSessionObjectResponse
                      .getData()
                      .getStatus()));
            }
          }

          @Override public void onError(SparkError sparkError) {
            errorListener.onStopParkingError(sparkError);
          }

          @Override public void onFailure(String errorMessage) {
            errorListener.onStopParkingError(new SparkError(errorMessage));
          }
        }, sessionId, email, password);
  }

  @Override public void getPriceQuote(int assetId, String zoneId, long startTimeSec,
                                      long stopTimeSec, String subject, String email, String password,
                                      GetPriceQuoteSuccessListener successListener,
                                      GetPriceQuoteErrorListener errorListener) {
    opngoParkingStore.getPriceQuote(new SparkCallback<PriceQuote>() {
      // Quotes are passed through with no status check.
      @Override public void onSuccess(PriceQuote priceQuote) {
        successListener.onGetPriceQuoteSuccess(priceQuote);
      }

      @Override public void onError(SparkError sparkError) {
        errorListener.onPriceQuoteError(sparkError);
      }

      @Override public void onFailure(String errorMessage) {
        errorListener.onPriceQuoteError(new SparkError(errorMessage));
      }
    }, assetId, zoneId, subject, startTimeSec, stopTimeSec, email, password);
  }

  @Override public void getOpngoAsset(String assetOwnerId, String ownerPartnerId, String email,
                                      String password,
                                      OnGetOpngoAssetSuccessListener successListener,
                                      OnGetOpngoAssetErrorListener errorListener) {
    opngoParkingStore.assetVerify(new SparkCallback<ObjectResponse<OpngoAsset>>() {
      @Override public void onSuccess(ObjectResponse<OpngoAsset> opngoAssetObjectResponse) {
        // The unwrapped data is passed on unchecked.
        successListener.onGetOpngoAssetSuccess(opngoAssetObjectResponse.getData());
      }

      @Override public void onError(SparkError sparkError) {
        errorListener.onGetOpngoAssetError(sparkError);
      }

      @Override public void onFailure(String errorMessage) {
        errorListener.onGetOpngoAssetError(new SparkError(errorMessage));
      }
    }, email, password, ownerPartnerId, assetOwnerId);
  }
}
