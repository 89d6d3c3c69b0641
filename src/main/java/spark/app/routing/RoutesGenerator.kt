/*
 * Builds driving and walking routes for street-parking recommendations, car parks and pedestrian
 * legs by delegating to a calculator held by SparkRouteCalculatorManager, and returns results
 * through Kotlin lambdas, Java-facing listener interfaces or RxJava Observables. Each Java variant
 * wraps its listener objects in lambdas and forwards to the matching Kotlin overload, so all logic
 * sits in the lambda versions. Recommendation and car park requests first make sure SparkMapEngine
 * is initialized and only then ask the calculator, whose callback counts as success only for
 * RouteError.NONE with a non-null route. Car park requests can return a cached route from
 * ParkingOptions unless forced. The one mutable field, a stored car park success listener, must be
 * set before the four-argument getCarParkRoute does anything.
 */
package spark.app.routing

import android.content.Context
import android.location.Location
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.here.android.mpa.routing.Route
import com.spark.network.extensions.toWaypoints
import com.spark.network.models.whisper.Entities
import com.spark.network.models.whisper.Probability
import com.spark.network.models.whisper.Recommendation
import com.spark.network.models.whisper.SparklyRoute
import io.reactivex.Observable
import java.math.BigDecimal
import spark.app.application.SparkApplication
import spark.app.map.spark.SparkMapEngine
import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.pojos.local.routing.ParkingOptions
import spark.app.pojos.local.routing.SparkRoute
import spark.app.pojos.local.routing.SparklyParkingOption
import timber.log.Timber

class RoutesGenerator(context: Context) {

    /**
     * Built once per generator, with the route type read from SparkApplication at construction;
     * every calculation below goes through its calculator property.
     */
    private val sparkRouteCalculatorManager: SparkRouteCalculatorManager = SparkRouteCalculatorManager(context, SparkApplication.getRoutesType())

    /**
     * Wraps a bare SparklyRoute in a Recommendation so it can reuse the recommendation path; a
     * null sparkly still produces a Recommendation, which the overload then rejects through the
     * error callback.
     */
    fun getStreetRoute(
        context: Context,
        sparkly: SparklyRoute?,
        curLocation: Location?,
        destLocation: Location?,
        successListener: (model: SparklyParkingOption) -> Unit,
        errorListener: (() -> Unit)?,
    ) {
        val entities = Entities()
        entities.sparklyRoute = sparkly
        // The string constructor gives an exact BigDecimal value of 1 for both probability fields,
        // because this route arrives without a scored recommendation.
        entities.probability = Probability(BigDecimal("1"), BigDecimal("1"))

        val recommendation = Recommendation()
        recommendation.entities = entities

        getStreetRoute(context, recommendation, curLocation, destLocation, successListener, errorListener)
    }

    /**
     * Java adapter: turns the listener objects into lambdas, and a null error listener becomes a
     * no-op.
     */
    fun getStreetRouteJava(context: Context, sparklyRouteRecommendation: Recommendation,
                           deviceLocation: Location?, destinationLocation: Location?,
                           successListener: StreetRouteUpdateSuccessListener, errorListener: StreetRouteUpdateErrorListener?) {
        getStreetRoute(
            context,
            sparklyRouteRecommendation,
            deviceLocation,
            destinationLocation,
            { sparklyParkingOption -> successListener.onStreetRouteUpdated(sparklyParkingOption) },
            { errorListener?.onStreetRouteError() })
    }

    fun getStreetRoute(
        context: Context,
        sparklyRouteRecommendation: Recommendation,
        deviceLocation: Location?,
        destinationLocation: Location?,
        success: (model: SparklyParkingOption) -> Unit,
        error: (() -> Unit)?
    ) {
        // Guards routeFromWaypoints, which dereferences sparklyRoute with !! and would throw on
        // null; the check runs before engine initialization, so a missing route fails at once.
        if (sparklyRouteRecommendation.entities.sparklyRoute == null) {
            error?.invoke()
            return
        }

        // Routing waits until the map engine reports success; on failure the error is logged, sent
        // to Crashlytics and passed to the caller, and no route is attempted.
        SparkMapEngine.initMapEngineIfNeeded(context, object : SparkMapEngine.MapEngineInitializedSuccessfullyListener {
            override fun onMapEngineInitializedSuccessfully() {
                routeFromWaypoints(sparklyRouteRecommendation, deviceLocation, destinationLocation, success, error)
            }
        }, object : SparkMapEngine.MapEngineInitializedWithErrorListener {
            override fun onMapEngineInitializedWithError(message: String?) {
                Timber.e("getStreetRoute: map engine initialization failed")
                FirebaseCrashlytics.getInstance().recordException(java.lang.Exception("getStreetRoute: map engine initialization failed"))
                error?.invoke()
            }
        })
    }

    /**
     * Java adapter for the plain street route that has no recommendation attached.
     */
    fun getStreetRouteJava(
        deviceLocation: Location, destinationLocation: Location?,
        successListener: NoRecommendationStreetRouteUpdateSuccessListener,
        errorListener: StreetRouteUpdateErrorListener?
    ) {
        getStreetRoute(
            deviceLocation,
            destinationLocation,
            { sparkRoute -> successListener.onStreetRouteUpdated(sparkRoute) },
            { errorListener?.onStreetRouteError() })
    }

    /**
     * Unlike the recommendation and car park paths, this does not initialize the map engine first.
     * Success also requires mapProviderRoute to be a HERE Route, so a route of another provider
     * type is reported as an error even when errorCode is NONE.
     */
    fun getStreetRoute(
        deviceLocation: Location,
        destinationLocation: Location?,
        successListener: (model: SparkRoute) -> Unit,
        errorListener: (() -> Unit)?,
    ) {
        sparkRouteCalculatorManager.calculator.getStreetRoute(deviceLocation, destinationLocation) { route: SparkRoute?, errorCode: RouteError ->
            if (errorCode == RouteError.NONE && route != null && route.mapProviderRoute is Route) {
                successListener.invoke(route)
            } else {
                errorListener?.invoke()
            }
        }
    }

    /**
     * Expects a non-null sparklyRoute, which only the public overload's check guarantees.
     */
    private fun routeFromWaypoints(
        sparklyRouteRecommendation: Recommendation,
        deviceLocation: Location?,
        destinationLocation: Location?,
        successListener: (model: SparklyParkingOption) -> Unit,
        errorListener: (() -> Unit)?
    ) {
        // Converts the ring radius from kilometres to metres, for example 0.25 km becomes 250 m,
        // before passing it to the calculator.
        val positiveScoreRingMeters = sparklyRouteRecommendation.entities.sparklyRoute!!.positiveScoreRingKm * 1000
        val waypoints = sparklyRouteRecommendation.entities.sparklyRoute!!.getFeatures().toWaypoints()
        sparkRouteCalculatorManager.calculator.routeFromWaypoints(
            sparklyRouteRecommendation,
            waypoints,
            deviceLocation,
            destinationLocation,
            positiveScoreRingMeters
        ) { route: SparkRoute?, errorCode: RouteError ->
            if (errorCode == RouteError.NONE && route != null) {

                // Pairs the computed route with the recommendation that produced it, so the caller
                // keeps the recommendation data.
                successListener.invoke(SparklyParkingOption(route, sparklyRouteRecommendation))
            } else {
                // The message records whether a route object came back despite the error: an error
                // code with a non-null route reads "spark: OK", and a null route reads "spark:
                // NULL" with two spaces.
                val errorMessage = "onRouteCalculated: sparkly ERROR: $errorCode spark: ${if (route == null) " NULL" else "OK"}"
                Timber.e(errorMessage)
                FirebaseCrashlytics.getInstance().recordException(Exception(errorMessage))

                errorListener?.invoke()
            }
        }
    }

    /**
     * Stored callback used only by the four-argument getCarParkRoute; while it is null, that call
     * returns without doing anything or reporting.
     */
    private var carParkRouteUpdateSuccessListener: ((model: CarParkParkingOption) -> Unit)? = null

    fun setCarParkRouteUpdateSuccessListener(carParkOptionsListener: ((model: CarParkParkingOption) -> Unit)?) {
        carParkRouteUpdateSuccessListener = carParkOptionsListener
    }

    /**
     * Uses the stored listener with no error callback and force false, so a cached route can be
     * returned and failures reach only the logs.
     */
    fun getCarParkRoute(context: Context, parkingOptions: ParkingOptions, model: CarParkParkingOption, userLocation: Location?) {
        if (carParkRouteUpdateSuccessListener != null) {
            // let works on a snapshot of the field, so a listener cleared between the check and
            // the call is not invoked as null.
            carParkRouteUpdateSuccessListener?.let {
                getCarParkRoute(context, parkingOptions, model, userLocation, it, null)
            }
        }
    }

    /**
     * Defaults force to false, which allows the cached route in ParkingOptions to be used.
     */
    fun getCarParkRoute(
        context: Context, parkingOptions: ParkingOptions, model: CarParkParkingOption, userLocation: Location?,
        successListener: (model: CarParkParkingOption) -> Unit, errorListener: ((modelId: String?) -> Unit)?
    ) = getCarParkRoute(context, parkingOptions, model, userLocation, successListener, errorListener, false)

    fun getCarParkRouteJava(context: Context, parkingOptions: ParkingOptions, model: CarParkParkingOption,
                            startPoint: Location?, successListener: CarParkRouteUpdateSuccessListener, errorListener: CarParkRouteUpdateErrorListener?,
                            force: Boolean) {
        getCarParkRoute(
            context,
            parkingOptions,
            model,
            startPoint,
            { carParkParkingOption -> successListener.onCarParkRouteUpdated(carParkParkingOption) },
            { errorListener?.onCarParkRouteError(it) },
            force)
    }

    /**
     * Returns the cached option only when one exists for this parking ID, is a
     * CarParkParkingOption and already has a route. For example, a cached option with a null
     * route, or force set to true, falls through to a fresh calculation.
     */
    fun getCarParkRoute(
        context: Context, parkingOptions: ParkingOptions, model: CarParkParkingOption, startPoint: Location?,
        successListener: (model: CarParkParkingOption) -> Unit, errorListener: ((modelId: String?) -> Unit)?, force: Boolean
    ) {
        val parkingId = model.parkingID
        if (parkingOptions.getById(parkingId) != null && !force) {
            val parkingOption = parkingOptions.getById(parkingId)
            if (parkingOption is CarParkParkingOption
                && parkingOption.route != null
            ) {
                Timber.d("getCarParkRoute from cache")
                successListener.invoke(parkingOption)
                return
            }
        }
        // Routes to the parking's own location and passes parkingID along, so the error callback
        // can report which car park failed.
        getCarParkRoute(context, model.parkingID, startPoint, model.parking.location, successListener, errorListener)
    }

    /**
     * Java adapter for computing a car park route directly, bypassing the cache.
     */
    fun getCarParkRouteJava(context: Context, modelId: String?, startPoint: Location?,
                            destLocation: Location?, successListener: CarParkRouteUpdateSuccessListener, errorListener: CarParkRouteUpdateErrorListener?) {
        getCarParkRoute(
            context,
            modelId,
            startPoint,
            destLocation,
            { carParkParkingOption -> successListener.onCarParkRouteUpdated(carParkParkingOption) },
            { errorListener?.onCarParkRouteError(it) })
    }

    /**
     * Computes the fastest route after engine initialization and wraps it with modelId. An engine
     * initialization failure calls the error callback with modelId but, unlike the street path,
     * logs nothing.
     */
    fun getCarParkRoute(
        context: Context, modelId: String?, startPoint: Location?, destLocation: Location?,
        success: (model: CarParkParkingOption) -> Unit, error: ((modelId: String?) -> Unit)?
    ) {
        SparkMapEngine.initMapEngineIfNeeded(context, object : SparkMapEngine.MapEngineInitializedSuccessfullyListener {
            override fun onMapEngineInitializedSuccessfully() {
                sparkRouteCalculatorManager.calculator.getFastestRoute(startPoint, destLocation) { route: SparkRoute?, errorCode: RouteError ->
                    if (errorCode == RouteError.NONE && route != null && route.mapProviderRoute is Route) {
                        success.invoke(CarParkParkingOption(modelId, route))
                    } else {
                        val errorMessage = "onRouteCalculated: Fastest: ERROR: $errorCode spark: ${if (route == null) " NULL" else "OK"}"
                        Timber.e("$errorMessage id: $modelId")
                        FirebaseCrashlytics.getInstance().recordException(Exception(errorMessage))

                        error?.invoke(modelId)
                    }
                }
            }
        }, object : SparkMapEngine.MapEngineInitializedWithErrorListener {
            override fun onMapEngineInitializedWithError(message: String?) {
                error?.invoke(modelId)
            }
        })
    }

    /**
     * Each subscription runs the street route request again, because Observable.create runs its
     * block per subscriber. Success emits one item and completes; failure emits a generic
     * exception with no error code.
     */
    fun getObservableStreetRoute(
        context: Context, sparkly: SparklyRoute?, curLocation: Location?, destLocation: Location?
    ): Observable<SparklyParkingOption> = Observable.create<SparklyParkingOption> { emitter ->
        getStreetRoute(context, sparkly, curLocation, destLocation, { sparklyParkingOption ->
            emitter.onNext(sparklyParkingOption)
            emitter.onComplete()
        }, {
            emitter.onError(Exception("Could not create route"))
        })
    }

    /**
     * Car park counterpart of the street Observable, always calculating a new route without the
     * ParkingOptions cache; modelId is non-null here, but errors still surface only as a generic
     * exception.
     */
    fun getObservableCarParkRoute(
        context: Context, modelId: String, userLocation: Location?, destLocation: Location?
    ): Observable<CarParkParkingOption> = Observable.create<CarParkParkingOption> { emitter ->
        getCarParkRoute(context, modelId, userLocation, destLocation, { carParkParkingOption ->
            emitter.onNext(carParkParkingOption)
            emitter.onComplete()
        }, {
            emitter.onError(Exception("Could not create route"))
        })
    }

    /**
     * Convenience overload with no error listener; failures are still logged and reported to
     * Crashlytics.
     */
    fun getPedestrianRoutes(curLocation: Location, destLocation: Location, successListener: PedestrianRouteUpdateSuccessListener) {
        getPedestrianRoutes(curLocation, destLocation, successListener, null)
    }

    fun getPedestrianRoutes(
        curLocation: Location, destLocation: Location,
        successListener: PedestrianRouteUpdateSuccessListener,
        errorListener: PedestrianRouteUpdateErrorListener?
    ) {
        // No map engine initialization and no HERE Route type check here; any non-null route with
        // RouteError.NONE counts as success.
        sparkRouteCalculatorManager.calculator.getPedestrianRoute(curLocation, destLocation) { route: SparkRoute?, errorCode: RouteError ->
            if (errorCode == RouteError.NONE && route != null) {
                Timber.e("onRouteCalculated: PedestrianRoute: OK")
                successListener.onPedestrianRouteUpdated(route)
            } else {
                val errorMessage = "onRouteCalculated: Pedestrian ERROR: $errorCode spark: ${if (route == null) " NULL" else "OK"}"
                Timber.e(errorMessage)
                FirebaseCrashlytics.getInstance().recordException(Exception(errorMessage))

                errorListener?.onPedestrianRouteError()
            }
        }
    }

    /**
     * Callback interfaces let Java callers use the getStreetRouteJava and getCarParkRouteJava
     * adapters instead of Kotlin function types.
     */
    interface StreetRouteUpdateSuccessListener {
        fun onStreetRouteUpdated(sparklyParkingOption: SparklyParkingOption)
    }

    interface NoRecommendationStreetRouteUpdateSuccessListener {
        fun onStreetRouteUpdated(sparkRoute: SparkRoute)
    }

    interface StreetRouteUpdateErrorListener {
        fun onStreetRouteError()
    }

    interface CarParkRouteUpdateSuccessListener {
        fun onCarParkRouteUpdated(carParkParkingOption: CarParkParkingOption)
    }

    /**
     * modelId is whatever ID the request carried and may be null.
     */
    interface CarParkRouteUpdateErrorListener {
        fun onCarParkRouteError(modelId: String?)
    }

    interface PedestrianRouteUpdateSuccessListener {
        fun onPedestrianRouteUpdated(sparkRoute: SparkRoute)
    }

    interface PedestrianRouteUpdateErrorListener {
        fun onPedestrianRouteError()
    }
}
