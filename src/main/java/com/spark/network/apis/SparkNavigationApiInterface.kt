/*
 * Declares Retrofit GET requests for a parking-sign policy in a city and for street information
 * around a point. Each comes as a Call and as an RxJava Single on the same path. None of these
 * requests sends a token, and the policy requests send no user or session fields either. A Single
 * form needs an RxJava call adapter and emits one decoded ObjectResponse or an error.
 */
package com.spark.network.apis

import com.spark.network.models.responses.ObjectResponse
import com.spark.network.models.street.ParkingPolicy
import com.spark.network.models.street.StreetsInfo
import io.reactivex.Single
import org.json.JSONArray
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SparkNavigationApiInterface {

    /**
     * cityId is substituted into the first path segment. id is a Long sent as decimal text, format
     * is passed through unchanged, and badges goes out as JSON text.
     */
    @GET("{cityId}/Single/ParkingSign/")
    fun getParkingPolicy(
        @Path("cityId") cityId: String,
        @Query("id") id: Long,
        @Query("destination_lat") destinationLatitude: Double,
        @Query("destination_lon") destinationLongitude: Double,
        @Query("format") format: String,
        @Query("badges") badges: JSONArray
    ): Call<ObjectResponse<ParkingPolicy>>

    /**
     * Single twin of getParkingPolicy, with the same path and parameters.
     */
    @GET("{cityId}/Single/ParkingSign/")
    fun getParkingPolicySingle(
        @Path("cityId") cityId: String,
        @Query("id") id: Long,
        @Query("destination_lat") destinationLatitude: Double,
        @Query("destination_lon") destinationLongitude: Double,
        @Query("format") format: String,
        @Query("badges") badges: JSONArray
    ): Single<ObjectResponse<ParkingPolicy>>

    /**
     * radius is an Int sent as decimal text, around destination_lat and destination_lon. startTime
     * must already be formatted as a String.
     */
    @GET("Dynamic/Single/StreetsInfo/")
    fun getStreetsInfo(
        @Query("parking_start") startTime: String,
        @Query("destination_lat") destinationLatitude: Double,
        @Query("destination_lon") destinationLongitude: Double,
        @Query("radius") radius: Int,
        @Query("badges") badges: JSONArray,
        @Query("platform") platform: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence
    ): Call<ObjectResponse<StreetsInfo>>

    /**
     * Single twin of getStreetsInfo, with the same path and parameters.
     */
    @GET("Dynamic/Single/StreetsInfo/")
    fun getStreetsInfoSingle(
        @Query("parking_start") startTime: String,
        @Query("destination_lat") destinationLatitude: Double,
        @Query("destination_lon") destinationLongitude: Double,
        @Query("radius") radius: Int,
        @Query("badges") badges: JSONArray,
        @Query("platform") platform: CharSequence,
        @Query("lang") language: CharSequence,
        @Query("user_id") userId: CharSequence,
        @Query("session_id") sessionId: CharSequence
    ): Single<ObjectResponse<StreetsInfo>>

}
