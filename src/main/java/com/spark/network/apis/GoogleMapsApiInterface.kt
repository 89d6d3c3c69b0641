/*
 * Declares a Retrofit request for a Google Street View image. The raw ResponseBody is returned
 * undecoded, so callers read the image bytes themselves.
 */
package com.spark.network.apis

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface GoogleMapsApiInterface {

    @GET("streetview")
    fun getStreetViewImage(
        @Query("key") key: String,
        @Query("size") size: String,
        @Query("location") location: String,
        @Query("heading") heading: Float,
        @Query("fov") fieldOfView: Float
    ): Call<ResponseBody>

}
