/*
 * Connects the reservation details screen to the network stores. Each method starts one store call
 * and hands it an anonymous SparkCallback that routes the outcome to the caller's listeners, so
 * results arrive only through those listeners and never as return values. onError passes the
 * SparkError on unchanged, while onFailure wraps the plain message in a new SparkError, so callers
 * handle a single error type. Only selectCreditCard touches shared state: it refreshes the
 * OpngoUser credit card list before notifying.
 */
package spark.app.activity.opngo.reservation.details;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.models.opngo.data.OpngoAsset;
import com.spark.network.models.opngo.data.OpngoPaymentSourcesList;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;
import com.spark.network.stores.OpngoBookingStore;
import com.spark.network.stores.OpngoParkingStore;

import java.util.List;

public class ReservationDetailsInteractorImpl implements ReservationDetailsInteractor {

    /**
     * The three stores are fetched once when the interactor is created and reused by every call.
     */
    private OpngoParkingStore opngoParkingStore = StoresModule.provideOpngoParkingStore();
    private OpngoBookingStore opngoBookingStore = StoresModule.provideOpngoBookingStore();
    private OpngoAccountStore opngoAccountStore = StoresModule.provideOpngoAccountStore();

    /**
     * Sends the request with email and password as credentials, in the store's argument order
     * (credentials, plate, carpark, zone, start, duration) rather than this method's. Unlike the
     * other calls, the ParkingSession comes back unwrapped and is passed straight on.
     */
    @Override
    public void prebook(String carparkId, String zoneId, long startTime, long duration, String plate,
                        CharSequence email, CharSequence password,
                        PrebookSuccessListener successListener,
                        PrebookErrorListener errorListener) {
        opngoBookingStore.prebook(new SparkCallback<ParkingSession>() {
            @Override
            public void onSuccess(final ParkingSession response) {
                // Either listener may be null; the outcome is then dropped without notice, here
                // and in every other callback.
                if (successListener != null) {
                    successListener.onPrebookSuccess(response);
                }
            }

            @Override
            public void onError(final SparkError error) {
                if (errorListener != null) {
                    errorListener.onPrebookError(error);
                }
            }

            @Override
            public void onFailure(final String msg) {
                // A failure carries only a message, so wrapping it lets the error listener keep
                // its single SparkError signature.
                if (errorListener != null) {
                    errorListener.onPrebookError(new SparkError(msg));
                }
            }
        }, email, password, plate, carparkId, zoneId, startTime, duration);
    }

    /**
     * Confirms the session by passing token first and accountId after sessionId, followed by
     * actualDuration and a fixed true flag. The success listener receives the ParkingSession taken
     * out of the ObjectResponse through getData.
     */
    @Override
    public void book(int actualDuration, CharSequence accountId, CharSequence token, CharSequence sessionId,
                     BookingSuccessListener successListener,
                     BookingErrorListener errorListener) {
        opngoBookingStore.book(new SparkCallback<ObjectResponse<ParkingSession>>() {
            @Override
            public void onSuccess(final ObjectResponse<ParkingSession> response) {
                if (successListener != null) {
                    successListener.onBookingSuccess(response.getData());
                }
            }

            @Override
            public void onError(final SparkError error) {
                if (errorListener != null) {
                    errorListener.onBookingError(error);
                }
            }

            @Override
            public void onFailure(final String msg) {
                if (errorListener != null) {
                    errorListener.onBookingError(new SparkError(msg));
                }
            }
        }, token, sessionId, accountId, actualDuration, true);
    }

    /**
     * Unlike book, the session id here is an int, and the store takes accountId before token. The
     * cancelled session is unwrapped from the response in the same way.
     */
    @Override
    public void cancelBooking(CharSequence accountId, CharSequence token, int sessionId,
                              CancelBookingSuccessListener successListener,
                              CancelBookingErrorListener errorListener) {
        opngoBookingStore.cancel(new SparkCallback<ObjectResponse<ParkingSession>>() {
            @Override
            public void onSuccess(ObjectResponse<ParkingSession> response) {
                if (successListener != null) {
                    successListener.onCancelBookingSuccess(response.getData());
                }
            }

            @Override
            public void onError(SparkError error) {
                if (errorListener != null) {
                    errorListener.onCancelBookingError(error);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (errorListener != null) {
                    errorListener.onCancelBookingError(new SparkError(msg));
                }
            }
        }, accountId, token, sessionId);
    }

    /**
     * Goes through the parking store's assetVerify, which takes code before carparkId, the reverse
     * of this method's parameter order.
     */
    @Override
    public void getOpngoAsset(CharSequence accountId, CharSequence token, String carparkId, String code, GetOpngoAssetSuccessListener successListener, GetOpngoAssetErrorListener errorListener) {
        opngoParkingStore.assetVerify(new SparkCallback<ObjectResponse<OpngoAsset>>() {

            @Override
            public void onSuccess(final ObjectResponse<OpngoAsset> response) {
                if (successListener != null) {
                    successListener.onGetOpngoAssetSuccess(response.getData());
                }
            }

            @Override
            public void onError(final SparkError error) {
                if (errorListener != null) {
                    errorListener.onGetOpngoAssetError(error);
                }
            }

            @Override
            public void onFailure(final String msg) {
                if (errorListener != null) {
                    errorListener.onGetOpngoAssetError(new SparkError(msg));
                }
            }
        }, accountId, token, code, carparkId);
    }

    /**
     * Sends the list of source ids to reorder the account's payment sources, authenticating with
     * email and password.
     */
    @Override
    public void selectCreditCard(CharSequence email, CharSequence password, List<Integer> source,
                                 SelectCreditCardSuccessListener successListener,
                                 SelectCreditCardErrorListener errorListener) {
        opngoAccountStore.reorderPaymentSources(new SparkCallback<ObjectResponse<OpngoPaymentSourcesList>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoPaymentSourcesList> response) {
                // The shared card list is cleared first and then refilled from the response, so it
                // follows the returned order. If the response holds no payment sources, the list
                // is left empty rather than keeping the old cards.
                OpngoUser.getInstance().getCreditCards().clear();
                if (response.getData().getPaymentSources() != null) {
                    OpngoUser.getInstance().getCreditCards().addAll(response.getData().getPaymentSources());
                }

                // Listeners are notified only after the singleton is updated, so code that reacts
                // to success already sees the new card order.
                if (successListener != null) {
                    successListener.onSelectCreditCardSuccess(response.getData());
                }
            }

            @Override
            public void onError(SparkError error) {
                if (errorListener != null) {
                    errorListener.onSelectCreditCardError(error);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (errorListener != null) {
                    errorListener.onSelectCreditCardError(new SparkError(msg));
                }
            }
        }, email, password, source);
    }

}
