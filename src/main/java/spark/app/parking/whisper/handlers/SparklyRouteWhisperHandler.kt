/*
 * Turns a whisper recommendation that carries a street route into parking options for a listener.
 * handle stores the recommendation, wraps the lot recommendations in a ParkingOptions object, and
 * starts the map engine if it is not already running. Only after the engine is ready does
 * RoutesGenerator build the street route. That route is then marked recommended and added to the
 * same ParkingOptions before the listener is called. Both success and error reach the listener
 * through a weak reference.
 */
package spark.app.parking.whisper.handlers

import android.content.Context
import android.location.Location

import com.spark.network.models.error.SparkError
import com.spark.network.models.whisper.Recommendation

import java.lang.ref.WeakReference

import spark.app.map.spark.SparkMapEngine
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.routing.RoutesGenerator

class SparklyRouteWhisperHandler(private val context: Context, private val currentLocation: Location,
                                              private val destinationLocation: Location, private val bookingOnly: Boolean,
                                              listener: WhisperHandler.RecommendationsListener) :
    BaseWhisperHandler(context) {
    private var recommendations: ParkingOptions? = null
    private var sparklyRouteRecommendation: Recommendation? = null
    private val routesGenerator = RoutesGenerator(context)
    /**
     * Held weakly, so once the listener has been garbage collected, every callback is silently
     * skipped.
     */
    private val listenerReference = WeakReference(listener)

    override fun handle(sparklyRouteRecommendation: Recommendation?, parkingLotRecommendations: List<Recommendation>) {
        this.sparklyRouteRecommendation = sparklyRouteRecommendation
        recommendations = ParkingOptions(parkingLotRecommendations)

        // The recommendation must be non-null, because `!!` throws otherwise; only its
        // sparklyRoute entity decides which branch runs.
        if (sparklyRouteRecommendation!!.entities.sparklyRoute != null) {
            sendWhisperAnalytics(true, "STREET_ROUTE", bookingOnly)
            // Routing waits for the map engine; on failure, the engine's error text is passed to
            // onError instead.
            SparkMapEngine.initMapEngineIfNeeded(
                context,
                SparkMapEngine.MapEngineInitializedSuccessfullyListener { onMapInitSuccess() },
                SparkMapEngine.MapEngineInitializedWithErrorListener { error -> onError(error) })
        } else {
            sendWhisperAnalytics(false, "NO_RECOMMENDATION", bookingOnly)
            onError("Sparkly route recommendation: no Sparkly route")
        }
    }

    /**
     * Runs only after map init, and relies on handle having already set sparklyRouteRecommendation
     * and recommendations.
     */
    private fun onMapInitSuccess() {
        routesGenerator.getStreetRoute(
            context, sparklyRouteRecommendation!!, currentLocation, destinationLocation,
            { sparklyParkingOption ->
                sparklyParkingOption.isRecommended = true
                // Fills in the ParkingOptions built in handle, so the lot options and the street
                // option reach the listener together.
                recommendations!!.streetRecommendation = sparklyParkingOption
                recommendations!!.parkingId = sparklyParkingOption.parkingID
                listenerReference.get()?.onRecommendation(recommendations!!)
            },
            { listenerReference.get()?.onRecommendationError(null) })
    }

    private fun onError(error: String) {
        listenerReference.get()?.onRecommendationError(SparkError(error))
    }
}
