/*
 * Declares a Retrofit search for on-street data around a latitude and longitude within a radius,
 * delivered as an Observable list response.
 */
package com.spark.network.apis

import com.spark.network.models.responses.ListResponse
import com.spark.network.models.street.OnStreetData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface BusinessApiInterface {

    /**
     * The relative path resolves against the base URL of the Retrofit client that creates this
     * interface; lat, lon and radius go in the query string.
     */
    @GET("Dynamic/Search/Business/")
    fun getNearbyPolygons(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("radius") radius: Float
    ): Observable<ListResponse<OnStreetData>>
}
