/*
 * Declares the callback-based operations behind on-street parking payment: starting and cancelling
 * a session, updating saved cards and fetching a price quote. Each call takes the account email
 * and an optional password. Results come back through a success lambda, and failures through an
 * optional error lambda that defaults to null.
 */
package spark.app.activity.opngo.on.street.payment

import com.spark.network.models.error.SparkError
import com.spark.network.models.opngo.ParkingSession
import com.spark.network.models.opngo.PriceQuote

interface OnStreetPaymentInteractor {

    fun startOnStreetParking(
        assetOwnerUniqueId: String,
        partnerId: String,
        carPlate: String,
        durationInMinutes: Int,
        email: CharSequence,
        password: CharSequence?,
        success: (ParkingSession) -> Unit,
        errorHandler: ((SparkError) -> Unit)? = null
    )

    /**
     * Only the outcome is reported here. The success lambda takes no arguments, so it receives no
     * session data.
     */
    fun cancelParking(
        sessionId: Int,
        email: CharSequence,
        password: CharSequence?,
        success: (() -> Unit)? = null,
        errorHandler: ((SparkError) -> Unit)? = null
    )

    fun updateCreditCard(
        email: CharSequence,
        password: CharSequence?,
        cardsId: List<Int>,
        success: (() -> Unit)? = null,
        errorHandler: ((SparkError) -> Unit)? = null
    )

    fun getPriceQuote(
        email: CharSequence,
        password: CharSequence?,
        assetId: Int,
        zoneId: String?,
        carPlate: String,
        startTime: Long,
        stopTime: Long,
        success: (PriceQuote) -> Unit,
        errorHandler: ((SparkError) -> Unit)? = null
    )
}
