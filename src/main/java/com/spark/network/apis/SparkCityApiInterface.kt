/*
 * Declares Retrofit GET requests for city data and per-city badges. Each path either starts with
 * the fixed Dynamic prefix or inserts a city value through @Path, which Retrofit URL-encodes
 * before substituting. Every request sends user_id, session_id, lang, platform and token, and
 * decodes into a ListResponse. getCityObservable is overloaded: one form takes coordinates and the
 * other a cityId, and Kotlin picks between them by argument types.
 */
package com.spark.network.apis

import com.spark.network.models.city.City
import com.spark.network.models.database.entities.Badge
import com.spark.network.models.responses.ListResponse
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SparkCityApiInterface {

    /**
     * Takes no location or city, only the common fields, and lists every city the server returns.
     */
    @GET("Dynamic/All/City/")
    fun getAllCities(
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Call<ListResponse<City>>

    /**
     * The parameters named carLat and carLon are sent as destination_lat and destination_lon. A
     * single-city lookup still decodes into a ListResponse.
     */
    @GET("Dynamic/Single/City/")
    fun getCity(
        @Query("destination_lat") carLat: Double,
        @Query("destination_lon") carLon: Double,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Call<ListResponse<City>>

    /**
     * cityCode becomes the first path segment, so a code XYZ requests XYZ/All/Badges/ relative to
     * the base URL.
     */
    @GET("{city}/All/Badges/")
    fun getCityBadges(
        @Path("city") cityCode: CharSequence,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Call<ListResponse<Badge>>

    @GET("{city}/All/Badges/")
    fun getCityBadgesObservable(
        @Path("city") cityCode: CharSequence,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Observable<ListResponse<Badge>>

    /**
     * Observable form of getCity, on the same path with the same coordinate parameters.
     */
    @GET("Dynamic/Single/City/")
    fun getCityObservable(
        @Query("destination_lat") carLat: Double,
        @Query("destination_lon") carLon: Double,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Observable<ListResponse<City>>

    /**
     * This overload asks for the city by cityId in the path instead of by coordinates. Passing a
     * CharSequence first selects it over the Double form.
     */
    @GET("{cityId}/Single/City/")
    fun getCityObservable(
        @Path("cityId") cityId: CharSequence,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("platform") platform: CharSequence,
        @Query("token") token: CharSequence
    ): Observable<ListResponse<City>>

}
