/*
 * Declares Retrofit GET calls for parking on the commerce back end: asset lookup, price quotes,
 * and starting, extending, stopping, cancelling and listing sessions. The parameters named email
 * and password are sent as userID and authToken. password, partnerID, zoneID and the data of
 * getParkingSessions are nullable, and Retrofit omits any that are null. Session calls decode into
 * an ObjectResponse of ParkingSession, quotes into a ListResponse and the session list into
 * ParkingList. getAssetObservable repeats getAsset as an Observable, which needs an RxJava call
 * adapter and runs when subscribed.
 */
package com.spark.network.apis

import com.spark.network.models.opngo.ParkingSession
import com.spark.network.models.opngo.PriceQuote
import com.spark.network.models.opngo.data.OpngoAsset
import com.spark.network.models.opngo.data.ParkingList
import com.spark.network.models.responses.ListResponse
import com.spark.network.models.responses.ObjectResponse
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface OpngoParkingApiInterface {

    /**
     * Uses the ParkingCancel path that OpngoBookingApiInterface.cancelParking also calls, with the
     * same four parameters declared in a different order.
     */
    @GET("Commerce/Single/ParkingCancel/")
    fun cancelOnStreetParking(
        @Query("token") token: CharSequence,
        @Query("data") data: CharSequence,
        @Query("userID") email: CharSequence,
        @Query("authToken") password: CharSequence?
    ): Call<ObjectResponse<ParkingSession>>

    @GET("Commerce/Single/StreetExtend/")
    fun extendOnStreetParking(
        @Query("token") token: CharSequence,
        @Query("data") data: CharSequence,
        @Query("userID") email: CharSequence,
        @Query("authToken") password: CharSequence?
    ): Call<ObjectResponse<ParkingSession>>

    /**
     * getAsset is the only call here that needs services and language. Its Observable twin below
     * must keep the same parameters.
     */
    @GET("Commerce/Single/AssetVerify/")
    fun getAsset(
        @Query("token") token: CharSequence,
        @Query("services") services: CharSequence,
        @Query("userID") email: CharSequence,
        @Query("authToken") password: CharSequence?,
        @Query("partnerID") partnerId: CharSequence?,
        @Query("data") data: CharSequence,
        @Query("language") language: CharSequence
    ): Call<ObjectResponse<OpngoAsset>>

    @GET("Commerce/Single/AssetVerify/")
    fun getAssetObservable(
        @Query("token") token: CharSequence,
        @Query("services") services: CharSequence,
        @Query("userID") email: CharSequence,
        @Query("authToken") password: CharSequence?,
        @Query("partnerID") partnerId: CharSequence?,
        @Query("data") data: CharSequence,
        @Query("language") language: CharSequence
    ): Observable<ObjectResponse<OpngoAsset>>

    /**
     * startTime and stopTime are Long values sent as decimal text, and assetId is an Int. zoneID
     * may be null, in which case it is not sent. Quotes come back as a list.
     */
    @GET("Commerce/Single/PriceQuote/")
    fun getOnStreetPriceQuote(
        @Query("token") token: CharSequence,
        @Query("assetId") assetId: Int,
        @Query("zoneID") zoneId: CharSequence?,
        @Query("carPlate") carPlate: CharSequence,
        @Query("startTime") startTime: Long,
        @Query("stopTime") stopTime: Long,
        @Query("userID") email: CharSequence,
        @Query("authToken") password: CharSequence?
    ): Call<ListResponse<PriceQuote>>

    @GET("Commerce/Single/ParkingCheck/")
    fun getParkingSession(
        @Query("token") token: CharSequence,
        @Query("data") data: CharSequence,
        @Query("partnerID") partnerId: CharSequence?,
        @Query("userID") email: CharSequence,
        @Query("authToken") password: CharSequence?
    ): Call<ObjectResponse<ParkingSession>>

    /**
     * data is nullable only in this call, so passing null sends the request without it. The body
     * decodes into ParkingList rather than a ParkingSession.
     */
    @GET("Commerce/Single/ParkingList/")
    fun getParkingSessions(
        @Query("token") token: CharSequence,
        @Query("data") data: CharSequence?,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?
    ): Call<ObjectResponse<ParkingList>>

    /**
     * Starting a session accepts an optional partnerID, while extend, stop and cancel do not send
     * one.
     */
    @GET("Commerce/Single/StreetStart/")
    fun startOnStreetParking(
        @Query("token") token: CharSequence,
        @Query("data") data: CharSequence,
        @Query("partnerID") partnerId: CharSequence?,
        @Query("userID") email: CharSequence,
        @Query("authToken") password: CharSequence?
    ): Call<ObjectResponse<ParkingSession>>

    @GET("Commerce/Single/StreetStop/")
    fun stopOnStreetParking(
        @Query("token") token: CharSequence,
        @Query("data") data: CharSequence,
        @Query("userID") email: CharSequence,
        @Query("authToken") password: CharSequence?
    ): Call<ObjectResponse<ParkingSession>>

}
