package spark.app.parking.whisper.handlers

import android.content.Context
import android.location.Location

import com.spark.network.models.error.SparkError
import com.spark.network.models.whisper.Recommendation

import java.lang.ref.WeakReference

import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.routing.RoutesGenerator

/**
 * Turns a whisper whose first recommendation is a car park into parking options: the first car
 * park is the recommended option and gets its driving route (not in the booking flow, type 3, nor
 * for booking only, where nobody drives there now). A street route in the whisper rides along as
 * the street option, unrecommended, when its route can be built.
 */
class ParkingLotWhisperHandler(private val context: Context, private val currentLocation: Location,
                               private val destinationLocation: Location, private val flowType: Int,
                               private val bookingOnly: Boolean,
                               listener: WhisperHandler.RecommendationsListener) :
    BaseWhisperHandler(context) {
    private var recommendations: ParkingOptions? = null
    private var sparklyRouteRecommendation: Recommendation? = null
    private val routesGenerator = RoutesGenerator(context)
    /**
     * Held weakly so this handler does not keep the listener alive; if it has been collected,
     * results and errors are dropped without notice.
     */
    private val listenerReference = WeakReference(listener)

    override fun handle(sparklyRouteRecommendation: Recommendation?, parkingLotRecommendations: List<Recommendation>) {
        this.sparklyRouteRecommendation = sparklyRouteRecommendation
        recommendations = ParkingOptions(parkingLotRecommendations)

        val gotStreet = sparklyRouteRecommendation?.entities?.sparklyRoute != null
        val recommended = recommendations!!.parkingLotRecommendations.firstOrNull()
        if (recommended == null) {
            sendWhisperAnalytics(gotStreet, "NO_RECOMMENDATION", bookingOnly)
            onError("Parking lot recommendation: no parking lot")
            return
        }
        sendWhisperAnalytics(gotStreet, "PARKING_LOT", bookingOnly)

        // The first lot is flagged recommended, and its parkingID becomes the selected id for the
        // whole set.
        recommended.isRecommended = true
        recommendations!!.parkingId = recommended.parkingID

        if (bookingOnly || flowType == 3) {
            addStreetOption()
        } else {
            routesGenerator.getCarParkRoute(
                context, recommended.parkingID, currentLocation, recommended.parking.location,
                { carParkParkingOption: CarParkParkingOption ->
                    recommended.setSparklyRoute(carParkParkingOption.route)
                    addStreetOption()
                },
                { listenerReference.get()?.onRecommendationError(null) })
        }
    }

    /**
     * A street route that can't be built leaves the options without a street option; the car park
     * recommendation stands either way.
     */
    private fun addStreetOption() {
        val sparkly = sparklyRouteRecommendation
        if (bookingOnly || sparkly == null || sparkly.entities.sparklyRoute == null) {
            onRecommendation()
            return
        }
        routesGenerator.getStreetRoute(
            context, sparkly, currentLocation, destinationLocation,
            { sparklyParkingOption ->
                recommendations!!.streetRecommendation = sparklyParkingOption
                onRecommendation()
            },
            { onRecommendation() })
    }

    private fun onRecommendation() {
        listenerReference.get()?.onRecommendation(recommendations!!)
    }

    private fun onError(error: String) {
        listenerReference.get()?.onRecommendationError(SparkError(error))
    }
}
