/*
 * Turns a device position and a destination into a NavigationEvent and hands it to a
 * NavigationEventGeneratorListener. The destination can come from a deep-link URI, from Location
 * objects or from raw coordinates. Each public entry point validates its input and reports
 * problems through the listener's error callback, then passes everything to the five-argument
 * getNavigationEvent. That method initializes the map engine, after which getEventByType picks a
 * street-route or parking-lot event. composeNavigationEvent zips five streams off the main thread,
 * fills one NavigationEvent and delivers it on the main thread to a check that chooses success or
 * error. The listener must be set before a request starts, or nothing is composed.
 */
package spark.app.activity.navigation

import android.content.Context
import android.location.Location
import android.net.Uri

import com.spark.network.models.Place
import com.spark.network.models.lot.ParkingLot
import com.spark.network.models.responses.ListResponse
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.modules.StoresModule

import hu.akarnokd.rxjava2.consumers.ObservableConsumers

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function5
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Locale

import spark.app.application.SparkApplication
import spark.app.background.database.DatabaseModule
import spark.app.map.spark.SparkMapEngine
import spark.app.misc.SharedManager
import spark.app.pojos.local.NavigationEvent
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.pojos.local.routing.SparklyParkingOption
import spark.app.routing.RoutesGenerator

class NavigationEventGenerator(context: Context) {

    companion object {
        /**
         * parseNavigationEventUri lowercases the incoming scheme before comparing, so this
         * constant must stay lowercase or no URI will ever match.
         */
        private const val SCHEME = "pollyapp"

        /**
         * Inserted into error messages, e.g. a missing lat parameter reports "Input latitude is
         * missing".
         */
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"

        /**
         * Inserted into error messages, e.g. a null device Location reports "Device location is
         * null".
         */
        private const val DEVICE_LOCATION = "Device location"
        private const val DESTINATION_LOCATION = "Destination location"

        /**
         * Companion values are read once, when the companion is first initialized, and shared by
         * every instance; a later change to the user id or session id is not picked up here.
         */
        private val userId = SharedManager.getInstance().userId
        private val sessionId = SparkApplication.getSessionId().toString()
    }

    /**
     * Decides which of zip's first and third sources are real requests, and whether
     * routeToNavigate takes the street route or the car park route.
     */
    private enum class NavigationEventType {
        TYPE_SPARKLY_ROUTE, TYPE_PARKING_LOT
    }

    interface NavigationEventGeneratorListener {
        fun onNavigationEventGeneratedSuccessfully(navigationEvent: NavigationEvent)

        fun onNavigationEventGeneratedWithError(error: CharSequence?)
    }

    private val applicationContext: Context = context.applicationContext
    private val sparkStore = StoresModule.provideSparkStore()
    private val sparkGeocodingStore = StoresModule.provideSparkGeocodingStore()
    private val badgeRepository = DatabaseModule.getBadgeRepository(context)

    private val routesGenerator = RoutesGenerator(applicationContext)

    /**
     * Calendar.getInstance sets the current time once, and reading timeInMillis does not advance
     * it, so every request and parking duration from this generator uses the instant of first
     * access.
     */
    private val calendar: Calendar by lazy {
        Calendar.getInstance()
    }

    /**
     * Replaced by each composeNavigationEvent call with the event that call is filling.
     */
    private var navigationEvent: NavigationEvent? = null

    /**
     * All callbacks go through safe calls, so with no listener, errors are dropped and the
     * five-argument getNavigationEvent stops early.
     */
    private var listener: NavigationEventGeneratorListener? = null

    constructor(context: Context, listener: NavigationEventGeneratorListener?) : this(context) {
        this.listener = listener
    }

    fun setListener(listener: NavigationEventGeneratorListener) {
        this.listener = listener
    }

    /**
     * Reads the id, lat and lon query parameters. A lat of "abc" reports "Input latitude is
     * invalid" and stops. A missing id leaves lotId null, which later selects a street route.
     */
    fun parseNavigationEventUri(data: Uri, scheme: String, deviceLocation: Location) {
        val lotId = data.getQueryParameter("id")
        val latitudeString = data.getQueryParameter("lat")
        val longitudeString = data.getQueryParameter("lon")
        // A scheme mismatch returns without calling the listener, unlike the coordinate checks
        // below, which always report.
        if (scheme.lowercase(Locale.getDefault()) != SCHEME) return
        if (!validateCoordinateParameter(latitudeString, LATITUDE)) return
        if (!validateCoordinateParameter(longitudeString, LONGITUDE)) return
        val deviceLatitude = deviceLocation.latitude
        val deviceLongitude = deviceLocation.longitude
        val destinationLatitude = latitudeString?.toDouble()
        val destinationLongitude = longitudeString?.toDouble()
        // The two non-null assertions hold because both strings were just checked to be non-null
        // and to parse as doubles.
        getNavigationEvent(
            lotId,
            deviceLatitude,
            deviceLongitude,
            destinationLatitude!!,
            destinationLongitude!!
        )
    }

    /**
     * Both Locations must be non-null and not exactly (0.0, 0.0); the first failing one reports an
     * error and stops, so the second is not checked.
     */
    fun getNavigationEvent(deviceLocation: Location?, destinationLocation: Location?) {
        if (!validateLocationParameter(deviceLocation, DEVICE_LOCATION)) return
        if (!validateLocationParameter(destinationLocation, DESTINATION_LOCATION)) return
        val deviceLatitude = deviceLocation!!.latitude
        val deviceLongitude = deviceLocation.longitude
        val destinationLatitude = destinationLocation!!.latitude
        val destinationLongitude = destinationLocation.longitude
        getNavigationEvent(
            deviceLatitude,
            deviceLongitude,
            destinationLatitude,
            destinationLongitude
        )
    }

    /**
     * Passes a null lot id, so these coordinates always produce a street-route event.
     */
    fun getNavigationEvent(
        deviceLatitude: Double,
        deviceLongitude: Double,
        destinationLatitude: Double,
        destinationLongitude: Double,
    ) {
        getNavigationEvent(
            null,
            deviceLatitude,
            deviceLongitude,
            destinationLatitude,
            destinationLongitude,
        )
    }

    /**
     * Although lotId is non-null here, a value of "sparkly" still selects a street route in
     * getEventByType.
     */
    fun getNavigationEvent(lotId: String, deviceLocation: Location, destinationLocation: Location) {
        if (!validateLocationParameter(deviceLocation, DEVICE_LOCATION)) return
        if (!validateLocationParameter(destinationLocation, DESTINATION_LOCATION)) return
        val deviceLatitude = deviceLocation.latitude
        val deviceLongitude = deviceLocation.longitude
        val destinationLatitude = destinationLocation.latitude
        val destinationLongitude = destinationLocation.longitude
        getNavigationEvent(
            lotId,
            deviceLatitude,
            deviceLongitude,
            destinationLatitude,
            destinationLongitude,
        )
    }

    /**
     * All entry points end here. Only an exact (0.0, 0.0) destination is rejected, so (0.0, 5.0)
     * passes; the device coordinates are not checked at this point.
     */
    fun getNavigationEvent(
        lotId: String?,
        deviceLatitude: Double,
        deviceLongitude: Double,
        destinationLatitude: Double,
        destinationLongitude: Double,
    ) {
        if (destinationLatitude == 0.0 && destinationLongitude == 0.0) {
            listener?.onNavigationEventGeneratedWithError("Missing coordinates")
            return
        }
        // Without a listener no result could be delivered, so no map engine work or requests
        // start.
        if (listener == null) return
        // Event composition runs only from the success callback, after the map engine is ready; an
        // init failure reports an error and sends no requests.
        SparkMapEngine.initMapEngineIfNeeded(applicationContext,
            SparkMapEngine.MapEngineInitializedSuccessfullyListener {
                getEventByType(
                    lotId,
                    deviceLatitude,
                    deviceLongitude,
                    destinationLatitude,
                    destinationLongitude,
                )
            },
            SparkMapEngine.MapEngineInitializedWithErrorListener {
                listener?.onNavigationEventGeneratedWithError("Map engine initialization failed")
            })
    }

    private fun validateCoordinateParameter(stringValue: String?, name: String): Boolean {
        return if (stringValue == null) {
            listener
                ?.onNavigationEventGeneratedWithError(String.format("Input %s is missing", name))
            false
        } else {
            try {
                stringValue.toDouble()
                true
            } catch (e: NumberFormatException) {
                listener?.onNavigationEventGeneratedWithError(String.format("Input %s is invalid",
                    name))
                false
            }
        }
    }

    /**
     * Rejects null first, then a location at exactly (0.0, 0.0); both failures report through the
     * listener before returning false.
     */
    private fun validateLocationParameter(location: Location?, name: String): Boolean {
        return if (location == null) {
            listener?.onNavigationEventGeneratedWithError(String.format("%s is null", name))
            false
        } else if (location.latitude == 0.0 && location.longitude == 0.0) {
            listener?.onNavigationEventGeneratedWithError(String.format("%s coordinates wasn't set",
                name))
            false
        } else {
            true
        }
    }

    /**
     * Picks the event type from the lot id, then wraps the result in a consumer that turns an
     * incomplete event into a "Missing arguments" error instead of a success.
     */
    private fun getEventByType(
        lotId: String?,
        deviceLatitude: Double,
        deviceLongitude: Double,
        destinationLatitude: Double,
        destinationLongitude: Double,
    ) {
        // A missing lot id or the "sparkly" id means a street route instead of a parking lot
        if (lotId == null || lotId == "sparkly") {
            composeSparklyRouteNavigationEvent(
                deviceLatitude,
                deviceLongitude,
                destinationLatitude,
                destinationLongitude,
                Consumer<NavigationEvent> {
                    // A street-route event never sets destinationParkingLot, so only the route is
                    // required here.
                    if (it.routeToNavigate != null) {
                        listener?.onNavigationEventGeneratedSuccessfully(it)
                    } else {
                        listener?.onNavigationEventGeneratedWithError("Missing arguments")
                    }
                }
            )
        } else {
            composeParkingLotNavigationEvent(
                lotId,
                deviceLatitude,
                deviceLongitude,
                destinationLatitude,
                destinationLongitude,
                Consumer<NavigationEvent> {
                    // A parking-lot event needs both the lot returned for lotId and the car park
                    // route.
                    if (it.destinationParkingLot != null && it.routeToNavigate != null) {
                        listener?.onNavigationEventGeneratedSuccessfully(it)
                    } else {
                        listener?.onNavigationEventGeneratedWithError("Missing arguments")
                    }
                }
            )
        }
    }

    /**
     * Street-route variant: no lot id is sent, and the destination-lot stream is replaced by a
     * fixed value.
     */
    private fun composeSparklyRouteNavigationEvent(
        deviceLatitude: Double,
        deviceLongitude: Double,
        destinationLatitude: Double,
        destinationLongitude: Double,
        onNext: Consumer<in NavigationEvent>,
    ) {
        composeNavigationEvent(
            NavigationEventType.TYPE_SPARKLY_ROUTE,
            null,
            deviceLatitude,
            deviceLongitude,
            destinationLatitude,
            destinationLongitude,
            onNext
        )
    }

    /**
     * Parking-lot variant: lotId is forwarded to the destination-lot request, and the street-route
     * stream is replaced by a fixed value.
     */
    private fun composeParkingLotNavigationEvent(
        lotId: String,
        deviceLatitude: Double,
        deviceLongitude: Double,
        destinationLatitude: Double,
        destinationLongitude: Double,
        onNext: Consumer<in NavigationEvent>,
    ) {
        composeNavigationEvent(
            NavigationEventType.TYPE_PARKING_LOT,
            lotId,
            deviceLatitude,
            deviceLongitude,
            destinationLatitude,
            destinationLongitude,
            onNext
        )
    }

    /**
     * Zip emits only after all five sources have each emitted, pairing their first items. If any
     * source errors, the zip errors and the message goes to the listener. The car park route,
     * nearby lots and address are requested for both event types.
     */
    private fun composeNavigationEvent(
        eventType: NavigationEventType,
        lotId: String?,
        deviceLatitude: Double,
        deviceLongitude: Double,
        destinationLatitude: Double,
        destinationLongitude: Double,
        onNext: Consumer<in NavigationEvent>,
    ) {
        // A new composite for each call; subscribeAutoDispose adds the subscription to it and
        // removes it again when the stream terminates.
        val disposable = CompositeDisposable()

        // A fresh event per call. The zip function writes into this call's event, so a later
        // call's event is not touched.
        val event = NavigationEvent()
        // Stores the same object that the zip function fills, so the field and the delivered event
        // are one instance.
        navigationEvent = event
        // Subscribes with onNext for the filled event and an error consumer that forwards the
        // Throwable's message. Requests run on the IO scheduler and results arrive on the main
        // thread.
        ObservableConsumers.subscribeAutoDispose(
            Observable.zip(
                if (eventType == NavigationEventType.TYPE_SPARKLY_ROUTE) {
                    // Requested only for street-route events; its route becomes routeToNavigate.
                    getStreetRouteRequest(
                        deviceLatitude,
                        deviceLongitude,
                        destinationLatitude,
                        destinationLongitude
                    )
                } else {
                    // RxJava takes no null: an empty stand-in for the stream this event does not use
                    Observable.just(SparklyParkingOption(SparklyParkingOption.PARKING_ID))
                },
                getCarParkRouteRequest(
                    deviceLatitude,
                    deviceLongitude,
                    destinationLatitude,
                    destinationLongitude
                ),
                if (eventType == NavigationEventType.TYPE_PARKING_LOT) {
                    // lotId is non-null here because getEventByType routes null ids to the
                    // street-route type.
                    getDestinationParkingLotRequest(
                        lotId,
                        deviceLatitude,
                        deviceLongitude,
                        destinationLatitude,
                        destinationLongitude
                    )
                } else {
                    // Fixed response for street-route events; its data is ignored, because
                    // destinationParkingLot is only set for the parking-lot type.
                    Observable.just(ObjectResponse("", 0, "", ParkingLot(), 0))
                },
                getAdditionalParkingLotsRequest(
                    deviceLatitude,
                    deviceLongitude,
                    destinationLatitude,
                    destinationLongitude,
                ),
                getDestinationAddressRequest(
                    destinationLatitude,
                    destinationLongitude,
                ),
                Function5 { streetRoute: SparklyParkingOption,
                            carParkRoute: CarParkParkingOption,
                            destinationLotResponse: ObjectResponse<ParkingLot>,
                            nearbyLotsResponse: ListResponse<ParkingLot>,
                            reverseGeocodingResponse: ObjectResponse<Place> ->
                    event.apply {
                        // Street-route events navigate the street route; parking-lot events
                        // navigate the car park route, even though both routes are computed for
                        // the latter.
                        this.routeToNavigate =
                            if (eventType == NavigationEventType.TYPE_SPARKLY_ROUTE) {
                                streetRoute.route
                            } else {
                                carParkRoute.route
                            }
                        if (eventType == NavigationEventType.TYPE_PARKING_LOT) {
                            this.destinationParkingLot = destinationLotResponse.data
                        }
                        // The nearby lots are copied into a mutable list before being stored.
                        this.setParkingLots(nearbyLotsResponse.data.toMutableList())
                        this.address = reverseGeocodingResponse.data
                        // Covers one hour from the calendar instant: 60 * 60 * 1000 = 3,600,000
                        // ms, so a time T gives the range T to T + 3,600,000.
                        this.parkingDuration = ParkingDuration(calendar.timeInMillis,
                            calendar.timeInMillis + 60 * 60 * 1000)
                    }
                }
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
            disposable,
            onNext,
            Consumer<Throwable> { listener?.onNavigationEventGeneratedWithError(it.message) }
        )
    }

    /**
     * Reads the user's badge ids first and sends them with the sparkly route request; note the
     * destination coordinates come before the device coordinates. The first element of the
     * response data is then turned into a street route. An empty data list throws inside flatMap,
     * which RxJava routes to onError and then to the listener.
     */
    private fun getStreetRouteRequest(
        deviceLatitude: Double,
        deviceLongitude: Double,
        destinationLatitude: Double,
        destinationLongitude: Double,
    ): Observable<SparklyParkingOption> {
        return badgeRepository.getAllUserBadgeIdsSingle()
            .flatMapObservable {
                sparkStore.getSparklyRouteRequest(
                    destinationLatitude,
                    destinationLongitude,
                    deviceLatitude,
                    deviceLongitude,
                    calendar.timeInMillis,
                    1.0,
                    it,
                    userId,
                    sessionId
                )
            }
            .flatMap {
                // The route generator takes Location objects, so both points are rebuilt from the
                // raw coordinates.
                val deviceLocation = Location("")
                deviceLocation.latitude = deviceLatitude
                deviceLocation.longitude = deviceLongitude
                val destinationLocation = Location("")
                destinationLocation.latitude = destinationLatitude
                destinationLocation.longitude = destinationLongitude
                routesGenerator.getObservableStreetRoute(applicationContext,
                    it.data[0],
                    deviceLocation,
                    destinationLocation)
            }
    }

    /**
     * Also waits for the badge ids, then requests the single lot for lotId. As with the other
     * store calls, the destination coordinates are passed before the device coordinates.
     */
    private fun getDestinationParkingLotRequest(
        lotId: String?,
        deviceLatitude: Double,
        deviceLongitude: Double,
        destinationLatitude: Double,
        destinationLongitude: Double,
    ): Observable<ObjectResponse<ParkingLot>> {
        return badgeRepository.getAllUserBadgeIdsSingle()
            .flatMapObservable {
                sparkStore.getLotRequest(
                    lotId!!,
                    destinationLatitude,
                    destinationLongitude,
                    deviceLatitude,
                    deviceLongitude,
                    calendar.timeInMillis,
                    1.0,
                    false,
                    it,
                    userId,
                    sessionId
                )
            }
    }

    /**
     * Requests the list of lots for the destination; it runs for both event types and always fills
     * the event's parking lots.
     */
    private fun getAdditionalParkingLotsRequest(
        deviceLatitude: Double,
        deviceLongitude: Double,
        destinationLatitude: Double,
        destinationLongitude: Double,
    ): Observable<ListResponse<ParkingLot>> {
        return badgeRepository.getAllUserBadgeIdsSingle()
            .flatMapObservable {
                sparkStore.getLotsRequest(
                    destinationLatitude,
                    destinationLongitude,
                    deviceLatitude,
                    deviceLongitude,
                    calendar.timeInMillis,
                    1.0,
                    false,
                    it,
                    userId,
                    sessionId,
                )
            }
    }

    /**
     * Reverse-geocodes only the destination, still after reading badge ids; the result becomes the
     * event's address.
     */
    private fun getDestinationAddressRequest(
        destinationLatitude: Double,
        destinationLongitude: Double,
    ): Observable<ObjectResponse<Place>> {
        return badgeRepository.getAllUserBadgeIdsSingle()
            .flatMapObservable {
                sparkGeocodingStore.getReverseGeocodingRequest(
                    destinationLatitude,
                    destinationLongitude,
                    it,
                    userId,
                    sessionId,
                )
            }
    }

    /**
     * Unlike the other sources, this one skips the badge repository and builds Location objects
     * directly before asking the route generator for a car park route; it is subscribed for both
     * event types.
     */
    private fun getCarParkRouteRequest(
        deviceLatitude: Double,
        deviceLongitude: Double,
        destinationLatitude: Double,
        destinationLongitude: Double,
    ): Observable<CarParkParkingOption> {
        val deviceLocation = Location("")
        deviceLocation.latitude = deviceLatitude
        deviceLocation.longitude = deviceLongitude
        val destinationLocation = Location("")
        destinationLocation.latitude = destinationLatitude
        destinationLocation.longitude = destinationLongitude
        return routesGenerator.getObservableCarParkRoute(applicationContext,
            "",
            deviceLocation,
            destinationLocation)
    }
}
