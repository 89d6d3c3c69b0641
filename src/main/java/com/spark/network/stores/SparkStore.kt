/*
 * Wraps a Retrofit-generated SparkApiInterface for parking lots, lot recommendations, routes,
 * static maps and postbacks. Most methods turn their inputs into request arguments (start time
 * through a time-zone-aware formatter, the device language, fixed flags, a constant client string
 * and the token) and pass them on by position. Callback methods enqueue the call and send the
 * result to a SparkCallback through DefaultSparkCallback, while the "Request" methods return the
 * interface's Observable instead. Only static-map calls are tracked, in a mutable field, so the
 * latest one can be cancelled.
 */
package com.spark.network.stores

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location

import com.spark.network.SparkCallback
import com.spark.network.apis.SparkApiInterface
import com.spark.network.callbacks.DefaultSparkCallback
import com.spark.network.callbacks.EmptyCallback
import com.spark.network.models.error.SparkError
import com.spark.network.models.lot.ParkingLot
import com.spark.network.models.postback.Postback
import com.spark.network.models.responses.ListResponse
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.models.whisper.SparklyRoute
import com.spark.network.models.whisper.Whisper
import com.spark.network.utils.Formatters
import com.spark.network.utils.NetUtils

import io.reactivex.Observable

import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.ResponseBody

import org.json.JSONArray

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * The token is passed to every interface call made here except sendPostback; retrofit is used both
 * to build the interface and to parse error bodies.
 */
class SparkStore(
        private val retrofit: Retrofit,
        private val token: String
) {

    /**
     * Built once per store and shared by all methods below.
     */
    private val sparkApiInterface = retrofit.create(SparkApiInterface::class.java)
    private val dateTimeWithTimeZoneFormatter: Formatters.BaseFormatter = Formatters.DateTimeWithTimeZone()
    private val clockShortFormatter: Formatters.BaseFormatter = Formatters.ClockShort()
    private val netUtils = NetUtils()
    /**
     * Holds only the most recently started static-map call: each getStaticMap overwrites it, so
     * earlier calls still running can no longer be cancelled through this store.
     */
    private var getStaticMapCall: Call<ResponseBody>? = null

    fun getStaticMap(callback: SparkCallback<Bitmap>, latitude: Double, longitude: Double,
                     width: Int, height: Int, zoom: Int) {
        // For width 640 and height 320 this yields "640x320".
        val size = String.format(Locale.getDefault(), "%dx%d", width, height)
        val call = sparkApiInterface.getStaticMap(latitude, longitude, size, zoom, token)
        // Stored before enqueue so that cancelGetStaticMap can reach a request that has not yet
        // answered.
        this.getStaticMapCall = call

        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Cleared on completion of the latest request so that a later cancelGetStaticMap has no call to act on.
                if (getStaticMapCall === call) getStaticMapCall = null
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // use closes the response body once the stream is decoded, on success as well
                    // as when decoding throws.
                    val bitmap = body.use { BitmapFactory.decodeStream(it.byteStream()) }
                    callback.onSuccess(bitmap)
                } else {
                    // Taken for non-2xx responses and for a successful response with no body; a
                    // generic SparkError is used when the error body cannot be parsed or carries
                    // no data.
                    val errorResponse = netUtils.parseSparkError(retrofit, response)
                    val error = errorResponse?.data ?: SparkError("Unknown error")
                    callback.onError(error)
                }
            }

            // Cancelling through cancelGetStaticMap also lands here, so the caller sees the
            // cancellation as a failure; the message passed on may be null.
            override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                if (getStaticMapCall === call) getStaticMapCall = null
                callback.onFailure(throwable.message)
            }
        })
    }

    fun cancelGetStaticMap() {
        // Does nothing when no call is tracked, which is the case after the latest call has
        // completed.
        getStaticMapCall?.cancel()
    }

    fun getLot(callback: SparkCallback<ObjectResponse<ParkingLot>>, lotId: String, destinationLatitude: Double,
               destinationLongitude: Double, carLatitude: Double, carLongitude: Double,
               startTime: Long, durationInHours: Double, bookingOnly: Boolean,
               badges: JSONArray, userId: CharSequence, sessionId: CharSequence) {
        // Two-letter style language code of the default locale, for example "en".
        val language = Locale.getDefault().language
        val startTimeString = dateTimeWithTimeZoneFormatter.format(startTime)
        // Arguments are positional, so their order must follow the interface method; the true
        // values around bookingOnly are fixed for every lot request.
        val call = sparkApiInterface.getLot(lotId, destinationLatitude, destinationLongitude, carLatitude,
                carLongitude, startTimeString, durationInHours, true, bookingOnly, true,
                badges, userId, sessionId, language, "polly/android", token)
        // Response and error handling are delegated to DefaultSparkCallback, which wraps the
        // caller's callback.
        call.enqueue(DefaultSparkCallback(callback))
    }

    fun getLotRequest(lotId: String, destinationLatitude: Double, destinationLongitude: Double,
                      carLatitude: Double, carLongitude: Double, startTime: Long,
                      durationInHours: Double, bookingOnly: Boolean, badges: JSONArray, userId: CharSequence,
                      sessionId: CharSequence): Observable<ObjectResponse<ParkingLot>> {
        val language = Locale.getDefault().language
        val startTimeString = dateTimeWithTimeZoneFormatter.format(startTime)
        // Same arguments as getLot, but the interface's Observable is returned instead of
        // enqueuing a call.
        return sparkApiInterface.getLotObservable(lotId, destinationLatitude, destinationLongitude, carLatitude,
                carLongitude, startTimeString, durationInHours, true, bookingOnly, true,
                badges, userId, sessionId, language, "polly/android", token)
    }

    fun getLots(callback: SparkCallback<ListResponse<ParkingLot>>, destinationLatitude: Double,
                destinationLongitude: Double, carLatitude: Double, carLongitude: Double, startTime: Long,
                durationInHours: Double, bookingOnly: Boolean, badges: JSONArray, userId: CharSequence, sessionId: CharSequence) {
        val language = Locale.getDefault().language
        // Reads the current moment in the default time zone; it is unrelated to startTime.
        val calendar = Calendar.getInstance()
        // Current clock time, then a comma, then Calendar's day number, where Sunday is 1 and
        // Saturday is 7; on a Tuesday this ends in ",3".
        val localTimeWithDayOfTheWeek = clockShortFormatter.format(calendar.timeInMillis) + "," + calendar.get(Calendar.DAY_OF_WEEK)
        val startTimeString = dateTimeWithTimeZoneFormatter.format(startTime)
        val call = sparkApiInterface.getLots(destinationLatitude, destinationLongitude, carLatitude, carLongitude,
                startTimeString, durationInHours, true, bookingOnly, true,
                localTimeWithDayOfTheWeek, badges, userId, sessionId, language, "polly/android", token)
        call.enqueue(DefaultSparkCallback(callback))
    }

    fun getLotsRequest(destinationLatitude: Double, destinationLongitude: Double, carLatitude: Double,
                       carLongitude: Double, startTime: Long, durationInHours: Double,
                       bookingOnly: Boolean, badges: JSONArray, userId: CharSequence, sessionId: CharSequence): Observable<ListResponse<ParkingLot>> {
        val language = Locale.getDefault().language
        val calendar = Calendar.getInstance()
        // Computed when this method runs, not when the returned Observable is used, so a delayed
        // subscription sends the earlier local time.
        val localTimeWithDayOfTheWeek = clockShortFormatter.format(calendar.timeInMillis) + "," + calendar.get(Calendar.DAY_OF_WEEK)
        val startTimeString = dateTimeWithTimeZoneFormatter.format(startTime)
        return sparkApiInterface.getLotsObservable(destinationLatitude, destinationLongitude, carLatitude,
                carLongitude, startTimeString, durationInHours, true, bookingOnly, true,
                localTimeWithDayOfTheWeek, badges, userId, sessionId, language, "polly/android", token)
    }

    fun getWhisper(callback: SparkCallback<ObjectResponse<Whisper>>, destinationLatitude: Double, destinationLongitude: Double, carLatitude: Double,
                   carLongitude: Double, startTime: Long, durationInHours: Double, bookingOnly: Boolean,
                   badges: JSONArray, userId: CharSequence, sessionId: CharSequence, name: CharSequence?,
                   email: CharSequence?, vendor: CharSequence?, affairId: Int?) {
        val language = Locale.getDefault().language
        val startTimeString = dateTimeWithTimeZoneFormatter.format(startTime)
        // The fixed 350 and the three fixed true values are sent on every request; the last four
        // arguments go out as name, email, affairId, vendor, which is not the order of this
        // method's parameters.
        val call = sparkApiInterface.getWhisper(destinationLatitude, destinationLongitude, carLatitude, carLongitude,
                startTimeString, durationInHours, 350, bookingOnly, true, true,
                true, badges, userId, sessionId, language, "polly/android", token,
                name, email, affairId, vendor)
        call.enqueue(DefaultSparkCallback(callback))
    }

    fun getSparklyRoute(callback: SparkCallback<ListResponse<SparklyRoute>>, destinationLatitude: Double,
                        destinationLongitude: Double, carLatitude: Double, carLongitude: Double, startTime: Long,
                        durationInHours: Double, badges: JSONArray, userId: CharSequence, sessionId: CharSequence) {
        val language = Locale.getDefault().language
        val startTimeString = dateTimeWithTimeZoneFormatter.format(startTime)
        val call = sparkApiInterface.getSparklyRoute(destinationLatitude, destinationLongitude, carLatitude, carLongitude,
                startTimeString, durationInHours, true, badges, userId, sessionId, language, "polly/android", token)
        // Results reach the caller through DefaultSparkCallback, as in the lot methods.
        call.enqueue(DefaultSparkCallback(callback))
    }

    fun getSparklyRouteRequest(destinationLocation: Location, carLocation: Location, startTime: Long,
                               durationInHours: Double, badges: JSONArray, userId: CharSequence, sessionId: CharSequence): Observable<ListResponse<SparklyRoute>> {
        // Unpacks the two Location objects and delegates to the coordinate overload below.
        return getSparklyRouteRequest(destinationLocation.latitude, destinationLocation.longitude,
                carLocation.latitude, carLocation.longitude, startTime, durationInHours, badges, userId, sessionId)
    }

    fun getSparklyRouteRequest(destinationLatitude: Double, destinationLongitude: Double, carLatitude: Double,
                               carLongitude: Double, startTime: Long, durationInHours: Double, badges:
                               JSONArray, userId: CharSequence, sessionId: CharSequence): Observable<ListResponse<SparklyRoute>> {
        val language = Locale.getDefault().language
        // Wraps the milliseconds in a Date before formatting, whereas the other methods pass the
        // Long directly; both stand for the same instant.
        val startTimeString = dateTimeWithTimeZoneFormatter.format(Date(startTime))
        return sparkApiInterface.getSparklyRouteObservable(destinationLatitude, destinationLongitude, carLatitude,
                carLongitude, startTimeString, durationInHours, true, badges, userId, sessionId, language, "polly/android", token)
    }

    /**
     * Sends the postback parameters to the postback's base URL.
     */
    fun sendPostback(postback: Postback) {
        // getBaseUrl() must not be null, or the !! throws before any request is made; the
        // parameters are sent as their toString() form, and EmptyCallback receives the outcome so
        // nothing comes back to the caller.
        sparkApiInterface
                .sendPostback(postback.getBaseUrl()!!, postback.getAsParams().toString())
                .enqueue(EmptyCallback())
    }
}
