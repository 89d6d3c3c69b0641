/*
 * Implements the interactor by forwarding each call to a parking or account store. Each call
 * passes an anonymous SparkCallback that maps the store's three outcomes onto the caller's two
 * lambdas. Server errors are passed through unchanged, while failures that carry only a message
 * are wrapped into a SparkError. Updating cards also rewrites the card list held by
 * OpngoUser.instance, which is shared across the app.
 */
package spark.app.activity.opngo.on.street.payment

import com.spark.network.SparkCallback
import com.spark.network.models.error.SparkError
import com.spark.network.models.opngo.ParkingSession
import com.spark.network.models.opngo.PriceQuote
import com.spark.network.models.opngo.OpngoUser
import com.spark.network.models.opngo.data.OpngoPaymentSourcesList
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.modules.StoresModule
import com.spark.network.stores.OpngoAccountStore
import com.spark.network.stores.OpngoParkingStore

class OnStreetPaymentInteractorImpl : OnStreetPaymentInteractor {

    /**
     * Obtained once, when the interactor is constructed, and used by startOnStreetParking,
     * cancelParking and getPriceQuote.
     */
    private val opngoParkingStore: OpngoParkingStore = StoresModule.provideOpngoParkingStore()

    /**
     * Used only by updateCreditCard, through reorderPaymentSources.
     */
    private val opngoAccountStore: OpngoAccountStore = StoresModule.provideOpngoAccountStore()

    override fun startOnStreetParking(
        assetOwnerUniqueId: String,
        partnerId: String,
        carPlate: String,
        durationInMinutes: Int,
        email: CharSequence,
        password: CharSequence?,
        success: (ParkingSession) -> Unit,
        errorHandler: ((SparkError) -> Unit)?
    ) {
        // The callback object goes first, followed by the request values in the store's own order,
        // which puts email and password last.
        opngoParkingStore.startOnStreetParking(object :
            SparkCallback<ObjectResponse<ParkingSession>> {

            override fun onSuccess(result: ObjectResponse<ParkingSession>) {
                success.invoke(result.data)
            }

            override fun onError(error: SparkError) {
                errorHandler?.invoke(error)
            }

            // onFailure supplies only a possibly null message. Wrapping it in a SparkError lets
            // callers handle both failure kinds in one errorHandler. When errorHandler is null,
            // the failure goes unreported.
            override fun onFailure(message: String?) {
                errorHandler?.invoke(SparkError(message))
            }

        }, assetOwnerUniqueId, partnerId, carPlate, durationInMinutes, email, password)
    }

    override fun cancelParking(
        sessionId: Int,
        email: CharSequence,
        password: CharSequence?,
        success: (() -> Unit)?,
        errorHandler: ((SparkError) -> Unit)?
    ) {

        opngoParkingStore.cancelOnStreetParking(object :
            SparkCallback<ObjectResponse<ParkingSession>> {

            // The returned ParkingSession is not used. The caller learns only that the
            // cancellation succeeded.
            override fun onSuccess(result: ObjectResponse<ParkingSession>) {
                success?.invoke()
            }

            override fun onError(error: SparkError) {
                errorHandler?.invoke(error)
            }

            override fun onFailure(message: String?) {
                errorHandler?.invoke(SparkError(message))
            }

        }, sessionId, email, password)
    }

    override fun updateCreditCard(
        email: CharSequence, password: CharSequence?,
        cardsId: List<Int>,
        success: (() -> Unit)?,
        errorHandler: ((SparkError) -> Unit)?
    ) {
        opngoAccountStore.reorderPaymentSources(object :
            SparkCallback<ObjectResponse<OpngoPaymentSourcesList>> {
            // The cached cards are updated before success runs, so the success lambda already sees
            // the new list.
            override fun onSuccess(result: ObjectResponse<OpngoPaymentSourcesList>) {
                // Replace the cached cards with the reordered list from the server
                (OpngoUser.instance.getCreditCards() as MutableList).clear()
                // The list is cleared even when paymentSources is null. In that case the cached
                // cards end up empty rather than keeping the old entries.
                result.data.paymentSources?.let {
                    (OpngoUser.instance.getCreditCards() as MutableList).addAll(it)
                }

                success?.invoke()
            }

            override fun onError(error: SparkError) {
                errorHandler?.invoke(error)
            }

            override fun onFailure(message: String?) {
                errorHandler?.invoke(SparkError(message))
            }

        }, email, password, cardsId)
    }

    override fun getPriceQuote(
        email: CharSequence,
        password: CharSequence?,
        assetId: Int,
        zoneId: String?,
        carPlate: String,
        startTime: Long,
        stopTime: Long,
        success: (PriceQuote) -> Unit,
        errorHandler: ((SparkError) -> Unit)?
    ) {
        // Unlike the other store calls, this callback receives a bare PriceQuote rather than an
        // ObjectResponse wrapper, so the result is handed to success directly.
        opngoParkingStore.getPriceQuote(object : SparkCallback<PriceQuote> {
            override fun onSuccess(result: PriceQuote) {
                success.invoke(result)
            }

            override fun onError(error: SparkError) {
                errorHandler?.invoke(error)
            }

            override fun onFailure(message: String?) {
                errorHandler?.invoke(SparkError(message))
            }
        }, assetId, zoneId, carPlate, startTime, stopTime, email, password)
    }
}
