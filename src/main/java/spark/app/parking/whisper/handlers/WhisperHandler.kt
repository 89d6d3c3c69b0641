/*
 * Defines the handler contract: handle receives an optional street-route recommendation plus lot
 * recommendations, and results or failures come back through RecommendationsListener.
 */
package spark.app.parking.whisper.handlers

import com.spark.network.models.error.SparkError
import com.spark.network.models.whisper.Recommendation

import spark.app.pojos.local.routing.ParkingOptions

interface WhisperHandler {
    fun handle(sparklyRouteRecommendation: Recommendation?, parkingLotRecommendations: List<Recommendation>)

    interface RecommendationsListener {
        fun onRecommendation(recommendations: ParkingOptions)
        fun onRecommendationError(spError: SparkError?)
    }
}
