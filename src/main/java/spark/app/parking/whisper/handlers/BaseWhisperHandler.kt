/*
 * Shared base for whisper handlers. It holds a Lytics instance built from the context and logs one
 * WHISPER event recording whether a street route is available, the recommendation label, and
 * booking-only or navigation type.
 */
package spark.app.parking.whisper.handlers

import android.content.Context
import spark.app.analytics.Lytics

abstract class BaseWhisperHandler(context: Context) : WhisperHandler {
    protected var lytics: Lytics = Lytics(context)

    fun sendWhisperAnalytics(
        gotStreet: Boolean,
        recommendation: String,
        bookingOnly: Boolean
    ) {
        val analyticsMap = mutableMapOf<String, Any>()
        analyticsMap["STREET_ROUTE_AVAILABLE"] = gotStreet
        analyticsMap["WHISPER_RECOMMENDATION"] = recommendation
        analyticsMap["WHISPER_TYPE"] = if (bookingOnly) "booking_only" else "navigation"

        lytics.logEvent("WHISPER", analyticsMap)
    }
}
