/*
 * Wraps the Opngo account endpoints (account creation, login check, activation, vehicles, phones,
 * payment sources and parking history) and turns each Retrofit response into a SparkCallback
 * result. Every request carries the store's token as its first argument and runs asynchronously
 * through enqueue. The login-check and activation paths also go through the shared
 * OpngoParkingStore before reporting success, and several paths write to the shared
 * OpngoUser.instance. Multi-field updates are packed into one string of key:value pairs joined by
 * "%0A", the URL-encoded newline.
 */
package com.spark.network.stores

import android.text.TextUtils
import com.spark.network.SparkCallback
import com.spark.network.apis.OpngoAccountApiInterface
import com.spark.network.callbacks.DefaultSparkCallback
import com.spark.network.callbacks.EmptyCallback
import com.spark.network.models.error.SparkError
import com.spark.network.models.opngo.OpngoHistoryData
import com.spark.network.models.opngo.OpngoUser
import com.spark.network.models.opngo.ParkingSession
import com.spark.network.models.opngo.data.InactiveOpngoAccount
import com.spark.network.models.opngo.data.OpngoPasswordReset
import com.spark.network.models.opngo.data.OpngoPaymentSource
import com.spark.network.models.opngo.data.OpngoPaymentSourcesList
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.modules.StoresModule
import com.spark.network.utils.NetUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Holds one Retrofit instance and one token for all calls; the Retrofit instance is also reused to
 * parse error bodies into SparkError.
 */
class OpngoAccountStore(
        private val retrofit: Retrofit,
        private val token: String
) {
    private val apiService = retrofit.create(OpngoAccountApiInterface::class.java)
    private val netUtils = NetUtils()
    /**
     * Taken from StoresModule once per store, so every account check and activation asks this same
     * parking store for active sessions.
     */
    private val opngoParkingStore = StoresModule.provideOpngoParkingStore()

    /**
     * Reports success only when a body is present and the response is successful; every other
     * response goes to onError.
     */
    fun createAccount(callback: SparkCallback<InactiveOpngoAccount>, email: String) {
        apiService.accountAuth(token, email).enqueue(object : Callback<ObjectResponse<InactiveOpngoAccount>> {
            override fun onResponse(call: Call<ObjectResponse<InactiveOpngoAccount>>, response: Response<ObjectResponse<InactiveOpngoAccount>>) {
                response.body()?.let {
                    if (response.isSuccessful)
                        callback.onSuccess(it.data)
                    else {
                        // The error body is parsed through the same Retrofit instance, and
                        // "Unknown error" is used when nothing can be parsed.
                        val error: SparkError? = netUtils.parseSparkError(retrofit, response)?.data
                        callback.onError(error ?: SparkError("Unknown error"))
                    }
                } ?: kotlin.run {
                    val error: SparkError? = netUtils.parseSparkError(retrofit, response)?.data
                    callback.onError(error ?: SparkError("Unknown error"))
                }
            }

            override fun onFailure(call: Call<ObjectResponse<InactiveOpngoAccount>>, t: Throwable) {
                // Transport failures pass only the throwable's message, which may be null.
                callback.onFailure(t.message)
            }
        })
    }

    /**
     * Checks the account for the "parking" service and then waits for the active-sessions lookup
     * before handing the user back, so sessions are fetched before the caller is told of success.
     */
    fun getAccount(callback: SparkCallback<ObjectResponse<OpngoUser>>, email: CharSequence, password: CharSequence?) {
        // Comma-separated list of sections requested in the returned user object.
        val fields = "wallet,private,psr,authentication,phones,cars"
        apiService.accountCheck(token, "parking", email, password, fields).enqueue(object : DefaultSparkCallback<ObjectResponse<OpngoUser>>(callback) {
            override fun onResponse(call: Call<ObjectResponse<OpngoUser>>, response: Response<ObjectResponse<OpngoUser>>) {
                if (response.isSuccessful && response.body() != null) {
                    val responseBody = response.body()!!
                    // The returned user carries the password the caller supplied, as text.
                    responseBody.data.password = password.toString()
                    // All three outcomes of the sessions lookup end in onSuccess with the account
                    // body, so a failed sessions lookup never turns a good login into an error.
                    opngoParkingStore.getActiveParkingSessions(object : SparkCallback<List<ParkingSession>> {
                        override fun onSuccess(result: List<ParkingSession>) {
                            callback.onSuccess(responseBody)
                        }

                        override fun onError(error: SparkError) {
                            callback.onSuccess(responseBody)
                        }

                        override fun onFailure(message: String?) {
                            callback.onSuccess(responseBody)
                        }
                    }, email, password)
                } else {
                    val error: SparkError? = netUtils.parseSparkError(retrofit, response)?.data
                    callback.onError(error ?: SparkError("Unknown error"))
                }
            }
        })
    }

    /**
     * Activation sends the same request as updateAccount.
     */
    fun activateAccount(
            callback: SparkCallback<ObjectResponse<OpngoUser>>,
            userId: CharSequence,
            authToken: CharSequence,
            firstName: CharSequence,
            lastName: CharSequence,
            phoneNumber: CharSequence,
            password: CharSequence
    ) {
        updateAccount(callback, userId, authToken, firstName, lastName, phoneNumber, password)
    }

    /**
     * Sends all profile details in one request, using userId both as contact e-mail and as login.
     */
    fun updateAccount(
            callback: SparkCallback<ObjectResponse<OpngoUser>>,
            userId: CharSequence,
            authToken: CharSequence,
            firstName: CharSequence,
            lastName: CharSequence,
            phoneNumber: CharSequence,
            password: CharSequence
    ) {
        // Sets the password on the shared user before the request is sent, so it is already set
        // even if the request later fails.
        val opngoUser = OpngoUser.instance
        opngoUser.password = password.toString()

        // For example, first name "Ann" and phone "123" produce
        // "name:Ann%0Asurname:...%0AcontactPhone:123%0A..." after the join below.
        val details = arrayOf(
                "name:$firstName",
                "surname:$lastName",
                "contactEmail:$userId",
                "contactPhone:$phoneNumber",
                "login:$userId",
                "password:$password"
        )
        apiService.activateAccount(token, userId, authToken, TextUtils.join("%0A", details)).enqueue(object : DefaultSparkCallback<ObjectResponse<OpngoUser>>(callback) {
            override fun onResponse(call: Call<ObjectResponse<OpngoUser>>, response: Response<ObjectResponse<OpngoUser>>) {
                if (response.isSuccessful && response.body() != null) {
                    val responseBody = response.body()!!
                    responseBody.data.password = password.toString()
                    // Unlike getAccount, errors and failures from the sessions lookup are passed
                    // on to the caller here instead of being reported as success.
                    opngoParkingStore.getActiveParkingSessions(object : SparkCallback<List<ParkingSession>> {
                        override fun onSuccess(result: List<ParkingSession>) {
                            callback.onSuccess(responseBody)
                        }

                        override fun onError(error: SparkError) {
                            callback.onError(error)
                        }

                        override fun onFailure(message: String?) {
                            callback.onFailure(message)
                        }
                    }, userId, password)
                    // When the returned user lists no phones but has a contact phone, the phone
                    // number passed in is also registered as a phone; this starts right after the
                    // sessions lookup is started and does not wait for it, and with a null
                    // callback its result is not reported.
                    if ((responseBody.data.phonesList?.size ?: 0) <= 0 && !TextUtils.isEmpty(responseBody.data.contactPhone)) {
                        setPhoneNumber(null, userId, password, phoneNumber, null, null)
                    }
                } else {
                    val error: SparkError? = netUtils.parseSparkError(retrofit, response)?.data
                    callback.onError(error ?: SparkError("Unknown error"))
                }
            }
        })
    }

    /**
     * Result handling is left entirely to DefaultSparkCallback.
     */
    fun resetPassword(callback: SparkCallback<ObjectResponse<OpngoPasswordReset>>, userId: CharSequence) {
        apiService.resetPassword(token, userId).enqueue(DefaultSparkCallback(callback))
    }

    fun setVehicle(
            callback: SparkCallback<ObjectResponse<OpngoUser>>,
            userId: CharSequence,
            password: CharSequence?,
            licensePlate: CharSequence,
            description: CharSequence?
    ) {
        // With plate "AB123" and description "Work" this becomes "carNo:AB123%0AuserName:Work";
        // without a description only "carNo:AB123" is sent.
        var carDetails = "carNo:$licensePlate"
        if (description != null)
            carDetails += "%0AuserName:$description"

        apiService.setVehicle(token, userId, password, carDetails).enqueue(object : DefaultSparkCallback<ObjectResponse<OpngoUser>>(callback) {
            override fun onResponse(call: Call<ObjectResponse<OpngoUser>>, response: Response<ObjectResponse<OpngoUser>>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // The shared user's vehicles are replaced by the server's list before the
                    // caller is notified, so the callback already sees the new list.
                    OpngoUser.instance.setVehicles(body.data.getVehicles())
                    callback.onSuccess(body)
                } else {
                    val error: SparkError? = netUtils.parseSparkError(retrofit, response)?.data
                    callback.onError(error ?: SparkError("Unknown error"))
                }
            }
        })
    }

    /**
     * Identifies the car only by its plate, in the same "carNo:" form used by setVehicle.
     */
    fun removeVehicle(
            callback: SparkCallback<ObjectResponse<OpngoUser>>,
            userId: CharSequence,
            password: CharSequence?,
            licensePlate: CharSequence
    ) {
        apiService.removeVehicle(token, userId, password, "carNo:$licensePlate").enqueue(object : DefaultSparkCallback<ObjectResponse<OpngoUser>>(callback) {
            override fun onResponse(call: Call<ObjectResponse<OpngoUser>>, response: Response<ObjectResponse<OpngoUser>>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // Same vehicle refresh as setVehicle, taken from the server's list after
                    // removal.
                    OpngoUser.instance.setVehicles(body.data.getVehicles())
                    callback.onSuccess(body)
                } else {
                    val error: SparkError? = netUtils.parseSparkError(retrofit, response)?.data
                    callback.onError(error ?: SparkError("Unknown error"))
                }
            }
        })
    }

    /**
     * The callback may be null, which updateAccount uses to register a phone without waiting for
     * the result.
     */
    fun setPhoneNumber(
            callback: SparkCallback<ObjectResponse<OpngoUser>>?,
            userId: CharSequence,
            password: CharSequence,
            phoneNumber: CharSequence,
            description: CharSequence?,
            defaultLicensePlate: CharSequence?
    ) {
        // Optional parts are appended in a fixed order: phone, then userName, then defaultCar; for
        // example "phoneNo:123%0AdefaultCar:AB123" when only the plate is given.
        var phoneDetails = "phoneNo:$phoneNumber"
        if (description != null)
            phoneDetails += "%0AuserName:$description"
        if (defaultLicensePlate != null)
            phoneDetails += "%0AdefaultCar:$defaultLicensePlate"

        // A null callback is replaced by EmptyCallback so the call can still be enqueued.
        apiService.setPhone(token, userId, password, phoneDetails).enqueue(callback?.let { cb -> DefaultSparkCallback(cb) } ?: EmptyCallback())
    }

    fun removePhoneNumber(
            callback: SparkCallback<ObjectResponse<OpngoUser>>,
            userId: CharSequence,
            password: CharSequence?,
            phoneNumber: CharSequence
    ) {
        // Like removeVehicle, the phone is identified by a single "phoneNo:" pair.
        apiService.removePhone(token, userId, password, "phoneNo:$phoneNumber").enqueue(DefaultSparkCallback(callback))
    }

    fun addPaymentSource(
            callback: SparkCallback<ObjectResponse<OpngoPaymentSource>>,
            userId: CharSequence,
            authToken: CharSequence?,
            holderName: CharSequence,
            cardNumber: CharSequence,
            expirationDate: CharSequence,
            cvc: CharSequence
    ) {
        // Card details are passed as separate arguments, with the service fixed to "parking" and a
        // final flag set to true.
        apiService.accountFund(
                token,
                "parking",
                userId,
                authToken,
                holderName,
                cardNumber,
                expirationDate,
                cvc,
                true
        )
                .enqueue(DefaultSparkCallback(callback))
    }

    fun removePaymentSource(
            callback: SparkCallback<ObjectResponse<OpngoPaymentSource>>,
            userId: CharSequence,
            authToken: CharSequence?,
            sourceId: Int?
    ) {
        // The numeric id is sent as text.
        apiService.accountFundCancel(token, userId, authToken, sourceId.toString()).enqueue(DefaultSparkCallback(callback))
    }

    fun getPaymentSource(
            callback: SparkCallback<ObjectResponse<OpngoPaymentSource>>,
            userId: CharSequence,
            authToken: CharSequence?,
            sourceId: Int
    ) {
        apiService.accountFundCheck(token, userId, authToken, sourceId.toString()).enqueue(DefaultSparkCallback(callback))
    }

    /**
     * The order of sourceIds is the order sent, for example [3, 1, 2] becomes "3,1,2".
     */
    fun reorderPaymentSources(
            callback: SparkCallback<ObjectResponse<OpngoPaymentSourcesList>>,
            userId: CharSequence,
            authToken: CharSequence?,
            sourceIds: List<Int>
    ) {
        apiService.accountFundOrder(token, userId, authToken, TextUtils.join(",", sourceIds)).enqueue(DefaultSparkCallback(callback))
    }

    fun getParkingHistory(
            callback: SparkCallback<ObjectResponse<OpngoHistoryData>>,
            userId: CharSequence,
            password: CharSequence?
    ) {
        // The history request authenticates with userId and password.
        apiService.getParkingHistory(token, userId, password).enqueue(DefaultSparkCallback(callback))
    }
}
