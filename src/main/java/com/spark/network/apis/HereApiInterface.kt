/*
 * Declares a Retrofit request for a static map image, returned as a raw ResponseBody. When bearing
 * is null, Retrofit leaves the ra parameter out of the query.
 */
package com.spark.network.apis

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface HereApiInterface {

    @GET("mapview")
    fun getStaticMap(
        @Query("app_id") appId: String,
        @Query("app_code") appCode: String,
        @Query("z") zoom: Int,
        @Query("c") location: String,
        @Query("w") width: Int,
        @Query("h") height: Int,
        @Query("ra") bearing: Float?
    ): Call<ResponseBody>

}
