/*
 * Declares Retrofit GET calls that book, prebook, check and cancel a parking session on the
 * commerce back end, each decoded into an ObjectResponse of ParkingSession. A null authToken or
 * partnerID is left out of the query. Every method returns an unexecuted Call except
 * getParkingObservable. That method's Observable needs an RxJava call adapter on the Retrofit
 * instance and sends the request when subscribed.
 */
package com.spark.network.apis

import com.spark.network.models.opngo.ParkingSession
import com.spark.network.models.responses.ObjectResponse
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface OpngoBookingApiInterface {
    /**
     * pollingIsReserved is a Boolean, sent as the text true or false. partnerID is optional and is
     * omitted when null.
     */
    @GET("Commerce/Single/ParkingStop/")
    fun bookParking(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("partnerID") partnerId: CharSequence?,
        @Query("data") data: CharSequence,
        @Query("pollingIsReserved") pollingIsReserved: Boolean
    ): Call<ObjectResponse<ParkingSession>>

    @GET("Commerce/Single/ParkingCancel/")
    fun cancelParking(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("data") data: CharSequence
    ): Call<ObjectResponse<ParkingSession>>

    @GET("Commerce/Single/ParkingCheck/")
    fun getParking(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("partnerID") partnerId: CharSequence?,
        @Query("data") data: CharSequence
    ): Call<ObjectResponse<ParkingSession>>

    /**
     * Uses the same ParkingCheck path as getParking, but has no partnerID parameter, so this form
     * never sends one.
     */
    @GET("Commerce/Single/ParkingCheck/")
    fun getParkingObservable(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("data") data: CharSequence
    ): Observable<ObjectResponse<ParkingSession>>

    /**
     * prebookParking calls the ParkingBook path with the same parameters as getParking.
     */
    @GET("Commerce/Single/ParkingBook/")
    fun prebookParking(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("partnerID") partnerId: CharSequence?,
        @Query("data") data: CharSequence
    ): Call<ObjectResponse<ParkingSession>>
}
