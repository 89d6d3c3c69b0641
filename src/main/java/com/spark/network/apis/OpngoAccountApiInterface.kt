/*
 * Declares the Retrofit GET calls for account operations on a commerce back end: authentication,
 * account checks, funding with a payment card and its follow-up calls, storing or removing a phone
 * or vehicle, and resetting the login. Every call takes token and userID, and all but accountAuth
 * and resetPassword also take an authToken. authToken is nullable, and Retrofit drops it from the
 * query when it is null. The data strings are passed through as text, so their format is up to the
 * caller. Each method returns an unexecuted Call decoded into an ObjectResponse, and nothing is
 * sent until the caller runs execute or enqueue.
 */
package com.spark.network.apis

import com.spark.network.models.opngo.OpngoHistoryData
import com.spark.network.models.opngo.OpngoUser
import com.spark.network.models.opngo.data.InactiveOpngoAccount
import com.spark.network.models.opngo.data.OpngoPasswordReset
import com.spark.network.models.opngo.data.OpngoPaymentSource
import com.spark.network.models.opngo.data.OpngoPaymentSourcesList
import com.spark.network.models.responses.ObjectResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface OpngoAccountApiInterface {

    /**
     * Only token and userID are sent, with no authToken, and the body is decoded as
     * InactiveOpngoAccount rather than OpngoUser.
     */
    @GET("Commerce/Single/AccountAuth/")
    fun accountAuth(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence
    ): Call<ObjectResponse<InactiveOpngoAccount>>

    /**
     * Both services and data are sent unchanged as text. A null authToken means the request goes
     * out without that parameter.
     */
    @GET("Commerce/Single/AccountCheck/")
    fun accountCheck(
        @Query("token") token: CharSequence,
        @Query("services") services: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("data") data: CharSequence
    ): Call<ObjectResponse<OpngoUser>>

    /**
     * Retrofit converts pollingUntilActive with its string conversion, so the server receives the
     * text true or false. The card fields are sent exactly as given, and no formatting or checking
     * happens here.
     */
    @GET("Commerce/Single/AccountFund/")
    fun accountFund(
        @Query("token") token: CharSequence,
        @Query("services") services: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("cardHolder") cardHolder: CharSequence,
        @Query("cardNo") cardNumber: CharSequence,
        @Query("cardED") cardExpirationDate: CharSequence,
        @Query("cardCVC") cardSecurityCode: CharSequence,
        @Query("pollingUntilActive") pollingUntilActive: Boolean
    ): Call<ObjectResponse<OpngoPaymentSource>>

    /**
     * AccountFundCancel and AccountFundCheck take the same four parameters and both decode into
     * OpngoPaymentSource. A change to that model affects both calls.
     */
    @GET("Commerce/Single/AccountFundCancel/")
    fun accountFundCancel(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("data") data: CharSequence
    ): Call<ObjectResponse<OpngoPaymentSource>>

    @GET("Commerce/Single/AccountFundCheck/")
    fun accountFundCheck(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("data") data: CharSequence
    ): Call<ObjectResponse<OpngoPaymentSource>>

    /**
     * The response decodes into a list wrapper, OpngoPaymentSourcesList, not a single payment
     * source.
     */
    @GET("Commerce/Single/AccountFundOrder/")
    fun accountFundOrder(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("data") data: CharSequence
    ): Call<ObjectResponse<OpngoPaymentSourcesList>>

    /**
     * Calls the AccountStore path and decodes the stored account as OpngoUser.
     */
    @GET("Commerce/Single/AccountStore/")
    fun activateAccount(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("data") data: CharSequence
    ): Call<ObjectResponse<OpngoUser>>

    /**
     * Uses the same AccountFundOrder path as accountFundOrder, but sends no data parameter and
     * decodes the body as OpngoHistoryData.
     */
    @GET("Commerce/Single/AccountFundOrder/")
    fun getParkingHistory(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?
    ): Call<ObjectResponse<OpngoHistoryData>>

    /**
     * Removes the phone described by data and returns the account as OpngoUser, like the other
     * store and remove calls.
     */
    @GET("Commerce/Single/PhoneRemove/")
    fun removePhone(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("data") data: CharSequence
    ): Call<ObjectResponse<OpngoUser>>

    @GET("Commerce/Single/CarRemove/")
    fun removeVehicle(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("data") data: CharSequence
    ): Call<ObjectResponse<OpngoUser>>

    /**
     * Like accountAuth, this sends only token and userID, with no authToken.
     */
    @GET("Commerce/Single/LoginDetailsReset/")
    fun resetPassword(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence
    ): Call<ObjectResponse<OpngoPasswordReset>>

    /**
     * PhoneStore and CarStore both take a data string and return the updated OpngoUser.
     */
    @GET("Commerce/Single/PhoneStore/")
    fun setPhone(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("data") data: CharSequence
    ): Call<ObjectResponse<OpngoUser>>

    @GET("Commerce/Single/CarStore/")
    fun setVehicle(
        @Query("token") token: CharSequence,
        @Query("userID") userId: CharSequence,
        @Query("authToken") authToken: CharSequence?,
        @Query("data") data: CharSequence
    ): Call<ObjectResponse<OpngoUser>>
}
