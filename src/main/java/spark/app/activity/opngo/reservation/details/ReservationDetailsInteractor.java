/*
 * Declares the reservation-details back-end operations: prebooking a slot, confirming and
 * cancelling a booking, loading an asset and choosing a payment card. Each call takes a success
 * listener and an error listener. The success side carries a parking session, an asset or payment
 * sources, and the error side a SparkError.
 */
package spark.app.activity.opngo.reservation.details;

import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.models.opngo.data.OpngoAsset;
import com.spark.network.models.opngo.data.OpngoPaymentSourcesList;

import java.util.List;

public interface ReservationDetailsInteractor {

    /**
     * Callbacks come as single-method pairs, so a caller can pass a lambda or method reference for
     * each side.
     */
    interface PrebookSuccessListener {
        void onPrebookSuccess(ParkingSession parkingSession);
    }

    interface PrebookErrorListener {
        void onPrebookError(SparkError error);
    }

    interface BookingSuccessListener {
        void onBookingSuccess(ParkingSession parkingSession);
    }

    interface BookingErrorListener {
        void onBookingError(SparkError error);
    }

    interface CancelBookingSuccessListener {
        void onCancelBookingSuccess(ParkingSession parkingSession);
    }

    interface CancelBookingErrorListener {
        void onCancelBookingError(SparkError error);
    }

    interface GetOpngoAssetSuccessListener {
        void onGetOpngoAssetSuccess(OpngoAsset opngoAsset);
    }

    interface GetOpngoAssetErrorListener {
        void onGetOpngoAssetError(SparkError error);
    }

    interface SelectCreditCardSuccessListener {
        void onSelectCreditCardSuccess(OpngoPaymentSourcesList paymentSources);
    }

    interface SelectCreditCardErrorListener {
        void onSelectCreditCardError(SparkError error);
    }

    void prebook(String reservedFromTime, String reservedToTime, long locationId, long assetId, String vehicleNumber, CharSequence vehicleUniqueId, CharSequence vehicleOwnerId, PrebookSuccessListener successListener, PrebookErrorListener errorListener);

    /**
     * book and cancelBooking both identify the reservation by its int id and pass a token along
     * with the vehicle owner's partner id.
     */
    void book(int reservationId, CharSequence previousToken, CharSequence vehicleNumber, CharSequence vehicleOwnerPartnerId, BookingSuccessListener successListener, BookingErrorListener errorListener);

    void cancelBooking(CharSequence vehicleOwnerPartnerId, CharSequence openParkingToken, int reservationId, CancelBookingSuccessListener successListener, CancelBookingErrorListener errorListener);

    void getOpngoAsset(CharSequence locationId, CharSequence assetId, String vOwnerPartnerId, String vUniqueId, GetOpngoAssetSuccessListener successListener, GetOpngoAssetErrorListener errorListener);

    /**
     * reservationPricing travels as a list of integers alongside the card id and token.
     */
    void selectCreditCard(CharSequence cardId, CharSequence openParkingToken, List<Integer> reservationPricing, SelectCreditCardSuccessListener successListener, SelectCreditCardErrorListener errorListener);
}
