/*
 * Books a parking lot in two chained network steps, and wraps three single booking calls for
 * sessions. `prebook` first loads the lot's parking asset, then builds a comma-joined field string
 * from it and sends the prebook request. The resulting session is handed back with the asset
 * attached. The other methods each send one request for an existing session id and pass the reply
 * through `DefaultSparkCallback`. Every request reuses the store's `token` and the two API
 * services made once from the shared `Retrofit` instance.
 */
package com.spark.network.stores

import android.text.TextUtils
import com.spark.network.SparkCallback
import com.spark.network.apis.OpngoBookingApiInterface
import com.spark.network.apis.OpngoParkingApiInterface
import com.spark.network.callbacks.DefaultSparkCallback
import com.spark.network.models.error.SparkError
import com.spark.network.models.opngo.ParkingSession
import com.spark.network.models.opngo.data.OpngoAsset
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.utils.NetUtils
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * The services are created once in `init` and reused by every call, so one store instance serves
 * any number of requests with the same `token`.
 */
class OpngoBookingStore(private val retrofit: Retrofit, private val token: String) {
    private val netUtils = NetUtils()

    private val bookingApiService: OpngoBookingApiInterface

    private val parkingApiService: OpngoParkingApiInterface

    init {
        bookingApiService = retrofit.create(OpngoBookingApiInterface::class.java)

        parkingApiService = retrofit.create(OpngoParkingApiInterface::class.java)
    }

    /**
     * Loads the parking asset of the given lot and prebooks it with the asset's zone, access code and id.
     */
    fun prebook(callback: SparkCallback<ParkingSession>, email: CharSequence, password: CharSequence?, partnerId: CharSequence?, lotUid: CharSequence, subject: CharSequence?, startTime: Long, duration: Long) {
        // The asset id is the lot uid with ",3" appended, so lot "42" is requested as "42,3".
        val parkingAssetId = String.format(Locale.getDefault(), "%s,3", lotUid)
        val lang = Locale.getDefault().language
        parkingApiService.getAsset(token, "parking", email, password, partnerId, parkingAssetId, lang).enqueue(object : Callback<ObjectResponse<OpngoAsset>> {
            override fun onResponse(call: Call<ObjectResponse<OpngoAsset>>, response: Response<ObjectResponse<OpngoAsset>>) {
                val opngoAssetResponse = response.body()
                if (response.isSuccessful && opngoAssetResponse != null) {
                    // Fields are joined in a fixed order: zone, subject, start time, duration, the
                    // value of the first property named "accessCode", then the asset id. For
                    // example zone "Z1", subject "s", start 1000, duration 3600, code "c" and
                    // asset 7 give "Z1,s,1000,3600,c,7". A missing property list or access code
                    // leaves that slot null.
                    val fields = TextUtils.join(",", arrayOf<CharSequence?>(opngoAssetResponse.data.parking.zoneID, subject, startTime.toString(), duration.toString(), opngoAssetResponse.data.propertiesList?.firstOrNull { it.name == "accessCode" }?.property, opngoAssetResponse.data.assetID.toString()))
                    // The prebook request is nested inside the asset callback, so it is sent only
                    // after a successful asset reply, and its handler can still read
                    // `opngoAssetResponse`.
                    bookingApiService.prebookParking(token, email, password, partnerId, fields).enqueue(object : Callback<ObjectResponse<ParkingSession>> {
                        override fun onResponse(call: Call<ObjectResponse<ParkingSession>>, response: Response<ObjectResponse<ParkingSession>>) {
                            val sessionResponse = response.body()
                            if (response.isSuccessful && sessionResponse != null) {
                                val session = sessionResponse.data
                                // The asset data from the first call is stored on the session
                                // before the caller receives it.
                                session.setAssetInfo(opngoAssetResponse.data)
                                callback.onSuccess(session)
                            } else {
                                // An unsuccessful status or an empty body is reported through
                                // `onError`. It carries the parsed error body's data, or a generic
                                // `SparkError` when nothing can be parsed.
                                val error = netUtils.parseSparkError(retrofit, response)
                                callback.onError(error?.data ?: SparkError("Unknown error"))
                            }
                        }

                        override fun onFailure(call: Call<ObjectResponse<ParkingSession>>, throwable: Throwable) {
                            // Transport failures go to `onFailure` with only the throwable's
                            // message, which may be null.
                            callback.onFailure(throwable.message)
                        }
                    })
                } else {
                    // Asset lookup errors end the flow here, and no prebook request is sent.
                    val error = netUtils.parseSparkError(retrofit, response)
                    callback.onError(error?.data ?: SparkError("Unknown error"))
                }
            }

            override fun onFailure(call: Call<ObjectResponse<OpngoAsset>>, throwable: Throwable) {
                callback.onFailure(throwable.message)
            }
        })
    }

    /**
     * Confirms an existing session; the integer session id is sent as a string together with the
     * `pollingIsReserved` flag.
     */
    fun book(callback: SparkCallback<ObjectResponse<ParkingSession>>, userId: CharSequence, authToken: CharSequence?, partnerId: CharSequence?, sessionId: Int, pollingIsReserved: Boolean) {
        bookingApiService.bookParking(token, userId, authToken, partnerId, sessionId.toString(), pollingIsReserved).enqueue(DefaultSparkCallback(callback))
    }

    /**
     * Cancels the session with this id; unlike the other calls it sends no partner id.
     */
    fun cancel(callback: SparkCallback<ObjectResponse<ParkingSession>>, userId: CharSequence, authToken: CharSequence?, sessionId: Int) {
        bookingApiService.cancelParking(token, userId, authToken, sessionId.toString()).enqueue(DefaultSparkCallback(callback))
    }

    fun getParking(callback: SparkCallback<ObjectResponse<ParkingSession>>, userId: CharSequence, authToken: CharSequence?, partnerId: CharSequence?, sessionId: Int) {
        bookingApiService.getParking(token, userId, authToken, partnerId, sessionId.toString()).enqueue(DefaultSparkCallback(callback))
    }
}
