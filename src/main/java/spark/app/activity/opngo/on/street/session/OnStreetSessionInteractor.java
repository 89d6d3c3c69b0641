/*
 * Declares the four asynchronous parking-session operations: extend, stop, price quote and asset
 * fetch. Each one reports through its own success listener and its own error listener. Since every
 * listener has a single method, callers can pass lambdas, as OnStreetSessionFragment does.
 */
package spark.app.activity.opngo.on.street.session;

import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.models.opngo.PriceQuote;
import com.spark.network.models.opngo.data.OpngoAsset;

public interface OnStreetSessionInteractor {

  interface StopParkingSessionSuccessListener {
    void onStopParkingSuccess(ParkingSession parkingSession);
  }

  interface ExtendParkingSessionSuccessListener {
    void onExtendParkingSuccess(ParkingSession parkingSession);
  }

  interface GetPriceQuoteSuccessListener {
    void onGetPriceQuoteSuccess(PriceQuote priceQuote);
  }

  interface OnGetOpngoAssetSuccessListener {
    void onGetOpngoAssetSuccess(OpngoAsset opngoAsset);
  }

  interface StopParkingSessionErrorListener {
    void onStopParkingError(SparkError sparkError);
  }

  interface ExtendParkingSessionErrorListener {
    void onExtendParkingError(SparkError sparkError);
  }

  interface GetPriceQuoteErrorListener {
    void onPriceQuoteError(SparkError sparkError);
  }

  interface OnGetOpngoAssetErrorListener {
    void onGetOpngoAssetError(SparkError sparkError);
  }

  /**
   * Email and password are sent as credentials on every call. Success is reported only for a
   * session whose status fits the operation.
   */
  void extendParkingSession(int sessionId, int extendHours, String email, String password,
                            ExtendParkingSessionSuccessListener successListener,
                            ExtendParkingSessionErrorListener errorListener);

  void stopParkingSession(int sessionId, String email, String password,
                          StopParkingSessionSuccessListener successListener,
                          StopParkingSessionErrorListener errorListener);

  /**
   * The implementation passes the times on as startTimeSec and stopTimeSec.
   */
  void getPriceQuote(int assetId, String zoneId, long startTime, long endTime,
                     String subject, String email, String password,
                     GetPriceQuoteSuccessListener successListener,
                     GetPriceQuoteErrorListener errorListener);

  /**
   * The owner id and partner id identify the asset, whose hour and day options drive extension.
   */
  void getOpngoAsset(String assetOwnerId, String ownerPartnerId, String email, String password,
                     OnGetOpngoAssetSuccessListener successListener,
                     OnGetOpngoAssetErrorListener errorListener);
}
