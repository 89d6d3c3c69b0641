/*
 * Declares Retrofit GET requests that turn a text query into candidate places and a coordinate
 * into a single place. Both send badges as a JSONArray along with user_id, session_id, lang,
 * platform and token. The reverse lookup also has an Observable form, which needs an RxJava call
 * adapter.
 */
package com.spark.network.apis

import com.spark.network.models.Place
import com.spark.network.models.responses.ListResponse
import com.spark.network.models.responses.ObjectResponse
import io.reactivex.Observable
import org.json.JSONArray
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SparkGeocodingApiInterface {

    /**
     * locationName is nullable, and when it is null the query parameter is omitted and only the
     * car position and common fields are sent. Results decode into a ListResponse of Place.
     */
    @GET("Dynamic/Search/Geocoding/")
    fun geocoding(
        @Query("query") locationName: CharSequence?,
        @Query("car_lat") carLatitude: Double,
        @Query("car_lon") carLongitude: Double,
        @Query("badges") badges: JSONArray,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Call<ListResponse<Place>>

    /**
     * The forward lookup sends car_lat and car_lon, while this lookup sends destination_lat and
     * destination_lon. It returns one Place in an ObjectResponse.
     */
    @GET("Dynamic/Search/ReverseGeocoding/")
    fun reverseGeocoding(
        @Query("destination_lat") destinationLatitude: Double,
        @Query("destination_lon") destinationLongitude: Double,
        @Query("badges") badges: JSONArray,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Call<ObjectResponse<Place>>

    /**
     * Observable twin of reverseGeocoding, with the same path and parameters.
     */
    @GET("Dynamic/Search/ReverseGeocoding/")
    fun reverseGeocodingObservable(
        @Query("destination_lat") destinationLatitude: Double,
        @Query("destination_lon") destinationLongitude: Double,
        @Query("badges") badges: JSONArray,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Observable<ObjectResponse<Place>>

}
