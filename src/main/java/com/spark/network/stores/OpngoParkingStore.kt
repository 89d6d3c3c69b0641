/*
 * Wraps the OPnGO parking and booking REST APIs in callback-style methods, using one Retrofit
 * instance and the fixed token passed to each request. Listing active sessions is a three-stage
 * chain. A Retrofit call fetches the session list. An RxJava zip then fetches each session's
 * details from the booking API. A second zip fetches each session's asset, attaches it, and caches
 * the sessions on the OpngoUser singleton, split by zone type. Fetching a single session reuses
 * that last stage to replace its cached copy, while the remaining methods are single calls whose
 * responses go through DefaultSparkCallback or OpngoPriceQuoteResponseCallback.
 */
package com.spark.network.stores

import com.spark.network.SparkCallback
import com.spark.network.apis.OpngoBookingApiInterface
import com.spark.network.apis.OpngoParkingApiInterface
import com.spark.network.callbacks.DefaultSparkCallback
import com.spark.network.callbacks.OpngoPriceQuoteResponseCallback
import com.spark.network.models.error.SparkError
import com.spark.network.models.opngo.OpngoUser
import com.spark.network.models.opngo.ParkingSession
import com.spark.network.models.opngo.PriceQuote
import com.spark.network.models.opngo.data.OpngoAsset
import com.spark.network.models.opngo.data.ParkingList
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.utils.NetUtils

import hu.akarnokd.rxjava2.consumers.ObservableConsumers
import hu.akarnokd.rxjava2.consumers.SingleConsumers

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlin.math.log10

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class OpngoParkingStore(private val retrofit: Retrofit, private val token: String) {
    private val netUtils = NetUtils()
    private val parkingApiService: OpngoParkingApiInterface =
        retrofit.create(OpngoParkingApiInterface::class.java)
    private val bookingApiService: OpngoBookingApiInterface =
        retrofit.create(OpngoBookingApiInterface::class.java)
    /**
     * Collects the subscriptions made by both zip stages so they are tracked in one place.
     */
    private val compositeDisposable = CompositeDisposable()

    fun getActiveParkingSessions(
        callback: SparkCallback<List<ParkingSession>>, email: CharSequence, password: CharSequence?
    ) {
        // Blank credentials are reported through onError and no request is sent; passing this
        // check also lets the password be used as a non-null value in zipParkingCheck.
        if (email.isBlank() || password.isNullOrBlank()) {
            callback.onError(SparkError("No OPnGO credentials"))
            return
        }
        parkingApiService.getParkingSessions(token, null, email, password)
            .enqueue(object : Callback<ObjectResponse<ParkingList>> {
                override fun onResponse(
                    call: Call<ObjectResponse<ParkingList>>,
                    response: Response<ObjectResponse<ParkingList>>
                ) {
                    val body = response.body()
                    when {
                        // Success needs both an HTTP 2xx status and a parsed body; anything else
                        // falls to the error branch.
                        response.isSuccessful && body != null -> {
                            val parkingList = body.data.sessionsList
                            // An empty list must not reach zipParkingCheck, because Observable.zip
                            // over zero sources completes without emitting, so the callback would
                            // never run; the cached lists are cleared instead.
                            if (parkingList.isNullOrEmpty()) {
                                OpngoUser.instance.streetSessions = null
                                OpngoUser.instance.reservations = null
                                callback.onSuccess(ArrayList())
                            } else {
                                zipParkingCheck(callback, email, password, parkingList)
                            }
                        }
                        else -> {
                            // The error body is parsed through NetUtils, and a generic SparkError
                            // is used when nothing could be parsed.
                            val error = netUtils.parseSparkError(retrofit, response)
                            callback.onError(error?.data ?: SparkError("Unknown error"))
                        }
                    }
                }

                override fun onFailure(
                    call: Call<ObjectResponse<ParkingList>>,
                    throwable: Throwable
                ) {
                    // Only transport failures with no HTTP response arrive here, and they are
                    // reported through onFailure rather than onError.
                    callback.onFailure(throwable.message)
                }
            })
    }

    /**
     * Builds one booking-API observable per session and zips them, so the next stage starts only
     * after every request succeeds; one failed request fails the whole zip and reports onFailure.
     * The caller's list is cleared and refilled in place, so the runtime object must actually be
     * mutable for the cast to work.
     */
    private fun zipParkingCheck(
        callback: SparkCallback<List<ParkingSession>>,
        email: CharSequence,
        password: CharSequence,
        parkingSessions: List<ParkingSession>
    ) {
        val requests = ArrayList<Observable<*>>()
        for (session in parkingSessions) {
            requests.add(
                bookingApiService.getParkingObservable(
                    token, email, password, session.sessionId.toString()
                )
            )
        }

        // Replace the listed sessions with the detailed ones returned by the booking API
        ObservableConsumers.subscribeAutoDispose(
            Observable.zip(requests) { objects ->
                (parkingSessions as MutableList<ParkingSession>).clear()
                // Zip passes results in source order, so the refilled list keeps the order of the
                // original sessions; items that are not ObjectResponse are dropped.
                val responses = objects.filterIsInstance<ObjectResponse<*>>()
                for (response in responses) {
                    // Refilling the same list object means that the reference passed to the next
                    // stage, and later to onSuccess, holds the detailed sessions.
                    parkingSessions.add(response.data as ParkingSession)
                }
                objects
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
            compositeDisposable,
            Consumer {
                // Runs only after the zip emits, so the asset stage always sees the replaced
                // sessions.
                zipAssetVerification(callback, email, password, parkingSessions)
            },
            Consumer { callback.onFailure(it.message) }
        )
    }

    /**
     * With wholeList true, the OpngoUser caches are replaced outright. With false, each fetched
     * session only overwrites the cached entry that has the same sessionId.
     */
    private fun zipAssetVerification(
        callback: SparkCallback<List<ParkingSession>>,
        email: CharSequence,
        password: CharSequence,
        parkingSessions: List<ParkingSession>,
        wholeList: Boolean = true
    ) {
        val requests = ArrayList<Observable<*>>()
        for (session in parkingSessions) {
            // A partner id is sent only for sessions that carry an owner unique id; zone-only
            // sessions send null.
            val ownerPartnerId =
                if (session.assetOwnerUniqueId != null) session.ownerPartnerId else null

            // The filter is the owner unique id or, failing that, the zone id, followed by ",3";
            // for example an owner id A12 gives "A12,3".
            val assetFilter = String.format(
                Locale.getDefault(), "%s,3",
                if (session.assetOwnerUniqueId != null) session.assetOwnerUniqueId else session.zoneId
            )

            requests.add(
                parkingApiService.getAssetObservable(
                    token,
                    "parking",
                    email,
                    password,
                    ownerPartnerId,
                    assetFilter,
                    Locale.getDefault().language
                )
            )
        }

        // As in zipParkingCheck, every asset request must succeed before any session is updated or
        // the callback is reached.
        ObservableConsumers.subscribeAutoDispose(
            Observable.zip(requests) { objects ->
                val responses = objects.filterIsInstance<ObjectResponse<*>>()
                for (response in responses) {
                    // Each asset is matched against all sessions, so several sessions in the same
                    // zone, or with the same owner id, receive the same asset.
                    val parkingAsset = response.data as OpngoAsset
                    // Match by owner unique id, or by zone when the asset has no owner unique id
                    val reservations = parkingSessions.filter {
                        (parkingAsset.assetOwnerUniqueId == null &&
                                it.zoneId == parkingAsset.parking.zoneID) ||
                                (parkingAsset.assetOwnerUniqueId != null &&
                                        parkingAsset.assetOwnerUniqueId == it.assetOwnerUniqueId)
                    }

                    // Set AssetInfo
                    for (reservation in reservations) {
                        // A session that matches no returned asset keeps whatever asset info it
                        // already had.
                        reservation.setAssetInfo(parkingAsset)
                    }
                }
                objects
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
            compositeDisposable,
            Consumer {
                // Sessions whose zone type is neither on-street nor booking go into neither cache,
                // but they are still in the list given to onSuccess.
                val onStreetList =
                    Observable.fromIterable(parkingSessions)
                        .filter { ParkingSession.ZONE_TYPE_ON_STREET == it.zoneType }
                        .toList()
                val bookingList =
                    Observable.fromIterable(parkingSessions)
                        .filter { ParkingSession.ZONE_TYPE_BOOKING == it.zoneType }
                        .toList()
                // Both the success and the error consumer report onSuccess with the sessions, so a
                // problem while updating the cache still delivers the sessions.
                SingleConsumers.subscribeAutoDispose(Single.zip(onStreetList, bookingList) { streetSessions, reservations ->
                    if (wholeList) {
                        // Mutable copies are stored so that a later single-session merge can
                        // replace entries by index.
                        OpngoUser.instance.streetSessions = streetSessions.toMutableList()
                        OpngoUser.instance.reservations = reservations.toMutableList()
                    } else {
                        // A session fetched alone takes the place of its cached copy; the others stay.
                        for (fetched in streetSessions + reservations) {
                            // Caches that are null are skipped, and a fetched session with no
                            // cached match is not added. For example, if the cached reservations
                            // hold ids 5 and 8 and session 8 is fetched, index 1 is replaced.
                            for (cached in listOfNotNull(OpngoUser.instance.streetSessions, OpngoUser.instance.reservations)) {
                                val index = cached.indexOfFirst { it.sessionId == fetched.sessionId }
                                if (index >= 0) cached[index] = fetched
                            }
                        }
                    }
                    // The zipped value itself is ignored by both consumers; only the completion
                    // matters.
                    OpngoUser.instance
                }, compositeDisposable,
                    Consumer { callback.onSuccess(parkingSessions) },
                    Consumer { callback.onSuccess(parkingSessions) }
                )
            },
            Consumer { callback.onFailure(it.message) }
        )
    }

    fun getParkingSession(
        callback: SparkCallback<ParkingSession>,
        sessionId: Int,
        partnerId: CharSequence?,
        email: CharSequence,
        password: CharSequence
    ) {
        parkingApiService.getParkingSession(
            token,
            sessionId.toString(),
            partnerId,
            email,
            password
        ).enqueue(object : Callback<ObjectResponse<ParkingSession>> {
            override fun onResponse(
                call: Call<ObjectResponse<ParkingSession>>,
                response: Response<ObjectResponse<ParkingSession>>
            ) {
                val body = response.body()
                when {
                    response.isSuccessful && body != null -> {
                        // This reuses the list pipeline with a one-item list, which puts the
                        // session in place of its copy in OpngoUser's streetSessions or
                        // reservations.
                        zipAssetVerification(object : SparkCallback<List<ParkingSession>> {
                            override fun onSuccess(result: List<ParkingSession>) {
                                // Index 0 is safe here, because the list given to
                                // zipAssetVerification is this one-item list and comes back
                                // unchanged in size.
                                callback.onSuccess(result[0])
                            }

                            override fun onError(error: SparkError) {
                                callback.onError(error)
                            }

                            override fun onFailure(message: String?) {
                                callback.onFailure(message)
                            }
                        }, email, password, listOf(body.data), false)
                    }
                    else -> {
                        val error = netUtils.parseSparkError(retrofit, response)
                        callback.onError(error?.data ?: SparkError("Unknown error"))
                    }
                }
            }

            override fun onFailure(
                call: Call<ObjectResponse<ParkingSession>>,
                throwable: Throwable
            ) {
                callback.onFailure(throwable.message)
            }
        })
    }

    /**
     * Sends the same "<owner id>,3" filter as the list pipeline, but the partnerId is passed
     * exactly as given rather than depending on the owner id.
     */
    fun assetVerify(
        callback: SparkCallback<ObjectResponse<OpngoAsset>>,
        userId: CharSequence,
        authToken: CharSequence?,
        partnerId: CharSequence?,
        assetOwnerUniqueId: CharSequence
    ) {
        val assetFilter = String.format(
            Locale.getDefault(), "%s,3",
            assetOwnerUniqueId
        )
        parkingApiService.getAsset(
            token, "parking", userId, authToken, partnerId, assetFilter, Locale.getDefault()
                .language
        ).enqueue(DefaultSparkCallback(callback))
    }

    /**
     * Times with 13 digits are treated as milliseconds and divided by 1000. For example,
     * 1700000000000 has log10 ≈ 12.23, plus 1 gives 13, so 1700000000 is sent; a 10-digit value is
     * sent unchanged.
     */
    fun getPriceQuote(
        callback: SparkCallback<PriceQuote>,
        assetId: Int,
        zoneId: CharSequence?,
        carPlate: CharSequence,
        startTime: Long,
        stopTime: Long,
        email: CharSequence,
        password: CharSequence?
    ) {
        // Convert 13-digit millisecond timestamps to seconds
        var sentStartTime = startTime
        var sentStopTime = stopTime

        // For zero or negative values, log10 yields -Infinity or NaN, which does not convert to
        // 13, so such values are sent unchanged.
        if ((log10(startTime.toDouble()) + 1).toInt() == 13) {
            sentStartTime = startTime / 1000
        }

        if ((log10(stopTime.toDouble()) + 1).toInt() == 13) {
            sentStopTime = stopTime / 1000
        }


        parkingApiService.getOnStreetPriceQuote(
            token,
            assetId,
            zoneId,
            carPlate,
            sentStartTime,
            sentStopTime,
            email,
            password
        ).enqueue(OpngoPriceQuoteResponseCallback(callback))
    }

    fun startOnStreetParking(
        callback: SparkCallback<ObjectResponse<ParkingSession>>,
        assetOwnerUniqueId: CharSequence?,
        partnerId: CharSequence?,
        carPlate: CharSequence?,
        durationInMinutes: Int,
        email: CharSequence,
        password: CharSequence?
    ) {
        // The values are joined with commas and a trailing comma, e.g. "A12,AB123CD,30,"; a null
        // id or plate is rendered by the template as the text "null".
        val args = "$assetOwnerUniqueId,$carPlate,$durationInMinutes,"
        parkingApiService.startOnStreetParking(
            token,
            args,
            partnerId,
            email,
            password
        ).enqueue(DefaultSparkCallback(callback))
    }

    fun extendOnStreetParking(
        callback: SparkCallback<ObjectResponse<ParkingSession>>,
        sessionId: Int,
        extendTimeInMinutes: Int,
        email: CharSequence,
        password: CharSequence?
    ) {
        // The extension minutes come first and the session id second, e.g. 15 minutes on session
        // 42 gives "15,42".
        val args = "$extendTimeInMinutes," + sessionId
        parkingApiService.extendOnStreetParking(
            token,
            args,
            email,
            password
        ).enqueue(DefaultSparkCallback(callback))
    }

    fun cancelOnStreetParking(
        callback: SparkCallback<ObjectResponse<ParkingSession>>,
        sessionId: Int,
        email: CharSequence,
        password: CharSequence?
    ) {
        // The session id is sent in text form; the response is unwrapped by DefaultSparkCallback,
        // as in start and extend.
        parkingApiService.cancelOnStreetParking(
            token,
            sessionId.toString(),
            email,
            password
        ).enqueue(DefaultSparkCallback(callback))
    }

    fun stopOnStreetParking(
        callback: SparkCallback<ObjectResponse<ParkingSession>>,
        sessionId: Int,
        email: CharSequence,
        password: CharSequence?
    ) {
        // Same request shape as cancelOnStreetParking, differing only in the API method called.
        parkingApiService.stopOnStreetParking(
            token,
            sessionId.toString(),
            email,
            password
        ).enqueue(DefaultSparkCallback(callback))
    }
}
