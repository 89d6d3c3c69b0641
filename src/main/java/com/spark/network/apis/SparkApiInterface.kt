/*
 * Declares Retrofit requests to the parking search back end: a single lot, a lot search, routes, a
 * static map image, a request on the Whisper path, and a POST to any URL. The lot, search and
 * route requests each come as a Call and an Observable pair on the same path with the same
 * parameters, so a parameter added to one must be added to its twin. Most requests end with
 * badges, user_id, session_id, lang, platform and token. The Observable forms need an RxJava call
 * adapter on the Retrofit instance.
 */
package com.spark.network.apis

import com.spark.network.models.lot.ParkingLot
import com.spark.network.models.responses.ListResponse
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.models.whisper.SparklyRoute
import com.spark.network.models.whisper.Whisper
import io.reactivex.Observable
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface SparkApiInterface {

    /**
     * badges is a JSONArray, and unless a converter supplies another string form, Retrofit sends
     * its toString. For example, an array of "a" and "b" goes out URL-encoded as ["a","b"].
     * startTime must already be formatted as a String. durationInHours is sent as decimal text, so
     * ninety minutes is 1.5.
     */
    @GET("Dynamic/Single/ParkingLot/")
    fun getLot(
        @Query("id") lotId: String,
        @Query("destination_lat") destinationLatitude: Double,
        @Query("destination_lon") destinationLongitude: Double,
        @Query("car_lat") carLatitude: Double,
        @Query("car_lon") carLongitude: Double,
        @Query("parking_start") startTime: String,
        @Query("parking_duration") durationInHours: Double,
        @Query("sparking_lot") sparkingLot: Boolean,
        @Query("booking_only") bookingOnly: Boolean,
        @Query("with_etas") withEtas: Boolean,
        @Query("badges") badges: JSONArray,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Call<ObjectResponse<ParkingLot>>

    /**
     * Same path and parameters as getLot, but returned as an Observable that performs the request
     * on subscription.
     */
    @GET("Dynamic/Single/ParkingLot/")
    fun getLotObservable(
        @Query("id") lotId: String,
        @Query("destination_lat") destinationLatitude: Double,
        @Query("destination_lon") destinationLongitude: Double,
        @Query("car_lat") carLatitude: Double,
        @Query("car_lon") carLongitude: Double,
        @Query("parking_start") startTime: String,
        @Query("parking_duration") durationInHours: Double,
        @Query("sparking_lot") sparkingLot: Boolean,
        @Query("booking_only") bookingOnly: Boolean,
        @Query("with_etas") withEtas: Boolean,
        @Query("badges") badges: JSONArray,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Observable<ObjectResponse<ParkingLot>>

    /**
     * Compared with getLot, the search drops id, adds time_zone, and decodes a ListResponse of
     * ParkingLot.
     */
    @GET("Dynamic/Search/ParkingLot/")
    fun getLots(
        @Query("destination_lat") destinationLatitude: Double,
        @Query("destination_lon") destinationLongitude: Double,
        @Query("car_lat") carLatitude: Double,
        @Query("car_lon") carLongitude: Double,
        @Query("parking_start") startTime: String,
        @Query("parking_duration") durationInHours: Double,
        @Query("sparking_lot") sparkingLot: Boolean,
        @Query("booking_only") bookingOnly: Boolean,
        @Query("with_etas") withEtas: Boolean,
        @Query("time_zone") timeZone: CharSequence,
        @Query("badges") badges: JSONArray,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Call<ListResponse<ParkingLot>>

    /**
     * Observable twin of getLots, with identical parameters and path.
     */
    @GET("Dynamic/Search/ParkingLot/")
    fun getLotsObservable(
        @Query("destination_lat") destinationLatitude: Double,
        @Query("destination_lon") destinationLongitude: Double,
        @Query("car_lat") carLatitude: Double,
        @Query("car_lon") carLongitude: Double,
        @Query("parking_start") startTime: String,
        @Query("parking_duration") durationInHours: Double,
        @Query("sparking_lot") sparkingLot: Boolean,
        @Query("booking_only") bookingOnly: Boolean,
        @Query("with_etas") withEtas: Boolean,
        @Query("time_zone") timeZone: CharSequence,
        @Query("badges") badges: JSONArray,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Observable<ListResponse<ParkingLot>>

    /**
     * viaPoints is sent as true or false, and results decode into a ListResponse of SparklyRoute.
     */
    @GET("Dynamic/Search/SparklyRoute/")
    fun getSparklyRoute(
        @Query("destination_lat") destinationLatitude: Double,
        @Query("destination_lon") destinationLongitude: Double,
        @Query("car_lat") carLatitude: Double,
        @Query("car_lon") carLongitude: Double,
        @Query("parking_start") startTime: String,
        @Query("parking_duration") durationInHours: Double,
        @Query("via_points") viaPoints: Boolean,
        @Query("badges") badges: JSONArray,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Call<ListResponse<SparklyRoute>>

    /**
     * Observable twin of getSparklyRoute, with the same path and parameters.
     */
    @GET("Dynamic/Search/SparklyRoute/")
    fun getSparklyRouteObservable(
        @Query("destination_lat") destinationLatitude: Double,
        @Query("destination_lon") destinationLongitude: Double,
        @Query("car_lat") carLatitude: Double,
        @Query("car_lon") carLongitude: Double,
        @Query("parking_start") startTime: String,
        @Query("parking_duration") durationInHours: Double,
        @Query("via_points") viaPoints: Boolean,
        @Query("badges") badges: JSONArray,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Observable<ListResponse<SparklyRoute>>

    /**
     * The map is centred only by car_lat and car_lon, and token is the only common field sent. The
     * image comes back as a raw ResponseBody, which the caller must read and close.
     */
    @GET("Dynamic/Single/StaticMap/")
    fun getStaticMap(
        @Query("car_lat") latitude: Double,
        @Query("car_lon") longitude: Double,
        @Query("size") size: String,
        @Query("zoom") zoom: Int,
        @Query("token") token: CharSequence
    ): Call<ResponseBody>

    /**
     * The last four parameters are nullable, and any passed as null is left out of the query. So
     * name, email, affair and vendor appear only when given. affairId is sent as decimal text.
     * radius is a plain Int with no unit enforced here.
     */
    @GET("Dynamic/Single/Whisper/")
    fun getWhisper(
        @Query("destination_lat") destinationLatitude: Double,
        @Query("destination_lon") destinationLongitude: Double,
        @Query("car_lat") carLatitude: Double,
        @Query("car_lon") carLongitude: Double,
        @Query("parking_start") startTime: String,
        @Query("parking_duration") durationInHours: Double,
        @Query("radius") radius: Int,
        @Query("booking_only") bookingOnly: Boolean,
        @Query("unrecommended") includeUnrecommendedLots: Boolean,
        @Query("include_car_to_destination") includeCarToDestination: Boolean,
        @Query("via_points") viaPoints: Boolean,
        @Query("badges") badges: JSONArray,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence,
        @Query("name") name: CharSequence?,
        @Query("email") email: CharSequence?,
        @Query("affair") affairId: Int?,
        @Query("vendor") vendor: CharSequence?
    ): Call<ObjectResponse<Whisper>>

    @POST
    fun sendPostback(
        @Url url: String,
        @Body parameters: String
    ): Call<Void>

}
