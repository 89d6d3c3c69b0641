/*
 * Handles a whisper result that has no recommendation. It builds ParkingOptions from the parking
 * lot recommendations and, when a sparkly route recommendation exists, adds a street route once
 * the map engine is ready. Results and errors go to a listener held only weakly, so they are
 * dropped if the listener has been collected. A WHISPER analytics event is logged on every call to
 * handle.
 */
package spark.app.parking.whisper.handlers

import android.content.Context
import android.location.Location
import com.spark.network.models.error.HumanContent
import com.spark.network.models.error.SparkError
import com.spark.network.models.whisper.Recommendation
import java.lang.ref.WeakReference
import spark.app.map.spark.SparkMapEngine
import spark.app.parking.R
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.routing.RoutesGenerator

class NoRecommendationWhisperHandler(
    private val context: Context,
    private val currentLocation: Location,
    private val destinationLocation: Location,
    private val bookingOnly: Boolean,
    listener: WhisperHandler.RecommendationsListener
) : BaseWhisperHandler(context) {
    private val listenerReference: WeakReference<WhisperHandler.RecommendationsListener> = WeakReference<WhisperHandler.RecommendationsListener>(listener)
    private val routesGenerator = RoutesGenerator(context)
    private var sparklyRouteRecommendation: Recommendation? = null
    private var recommendations: ParkingOptions? = null

    override fun handle(
        sparklyRouteRecommendation: Recommendation?,
        parkingLotRecommendations: List<Recommendation>
    ) {
        // Both fields must be set before the map engine starts, because onMapInitSuccess reads
        // them with !!.
        this.sparklyRouteRecommendation = sparklyRouteRecommendation
        recommendations = ParkingOptions(parkingLotRecommendations)

        if (sparklyRouteRecommendation != null) {
            // The street route is computed once the map engine is ready
            SparkMapEngine.initMapEngineIfNeeded(context, ::onMapInitSuccess, ::onError)
        } else
            onError("Sparkly route recommendation is null")
        // Logged straight away, so gotStreet only says whether a route recommendation arrived, not
        // whether the street route later succeeded.
        sendWhisperAnalytics(sparklyRouteRecommendation != null, "NO_RECOMMENDATION", bookingOnly)
    }

    private fun onMapInitSuccess() = routesGenerator.getStreetRoute(context,
        sparklyRouteRecommendation!!, currentLocation, destinationLocation,  { sparklyParkingOption ->
            recommendations!!.streetRecommendation = sparklyParkingOption
            recommendations!!.parkingId = sparklyParkingOption.parkingID
            listenerReference.get()?.onRecommendation(recommendations!!)
        }, {
            // A failed street route reports a null error, unlike onError, which sends a SparkError
            // with localized human text.
            listenerReference.get()?.onRecommendationError(null)
        })

    private fun onError(error: String) {
        val listener = listenerReference.get()
        if (listener != null) {
            // The text shown to the user comes from string resources.
            val sparkError = SparkError("No recommendations")
            sparkError.human = HumanContent(
                context.getString(R.string.error_screen__no_search_result_subtitle),
                context.getString(R.string.error_screen__no_recommendations),
                true
            )
            listener.onRecommendationError(sparkError)
        }
    }
}
