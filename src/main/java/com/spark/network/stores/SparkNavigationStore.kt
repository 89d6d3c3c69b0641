/*
 * Exposes the navigation API's parking policy and streets info requests. Each one comes in a
 * callback form enqueued through DefaultSparkCallback and in an Rx Single form that takes the same
 * arguments. Parking policy requests always pass the fixed value "human", while streets info
 * requests add a formatted start time, the fixed value 350, the client string and the default
 * locale's language.
 */
package com.spark.network.stores

import com.spark.network.SparkCallback
import com.spark.network.apis.SparkNavigationApiInterface
import com.spark.network.callbacks.DefaultSparkCallback
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.models.street.ParkingPolicy
import com.spark.network.models.street.StreetsInfo
import com.spark.network.utils.Formatters
import io.reactivex.Single
import java.util.Locale
import org.json.JSONArray
import retrofit2.Retrofit

class SparkNavigationStore(retrofit: Retrofit, private val token: String) {

    private val sparkNavigationApiInterface: SparkNavigationApiInterface = retrofit.create(SparkNavigationApiInterface::class.java)
    /**
     * Turns the epoch-millisecond startTime into the date-time string with a time zone that the
     * streets info endpoints expect.
     */
    private val dateTimeWithTimeZoneFormatter: Formatters.BaseFormatter = Formatters.DateTimeWithTimeZone()


    fun getParkingPolicy(cityId: String, id: Long, destinationLatitude: Double, destinationLongitude: Double, badges: JSONArray, callback: SparkCallback<ObjectResponse<ParkingPolicy>>) {
        // The request is enqueued immediately, and its result or failure is handed to callback by
        // DefaultSparkCallback.
        sparkNavigationApiInterface.getParkingPolicy(cityId, id, destinationLatitude, destinationLongitude, "human", badges).enqueue(DefaultSparkCallback(callback))
    }

    fun getParkingPolicyRequest(cityId: String, id: Long, destinationLatitude: Double, destinationLongitude: Double, badges: JSONArray): Single<ObjectResponse<ParkingPolicy>> {
        // Sends nothing until the returned Single is subscribed; its arguments must stay in step
        // with getParkingPolicy.
        return sparkNavigationApiInterface.getParkingPolicySingle(cityId, id, destinationLatitude, destinationLongitude, "human", badges)
    }


    fun getStreetsInfo(startTime: Long, destinationLatitude: Double, destinationLongitude: Double, badges: JSONArray, userId: CharSequence, sessionId: CharSequence, callback: SparkCallback<ObjectResponse<StreetsInfo>>) {
        // Uses the same fixed values as getStreetsInfoRequest below, so a change to one should be
        // made in both.
        sparkNavigationApiInterface.getStreetsInfo(
                dateTimeWithTimeZoneFormatter.format(startTime),
                destinationLatitude,
                destinationLongitude,
                350,
                badges,
                "polly/android",
                Locale.getDefault().language,
                userId, sessionId).enqueue(DefaultSparkCallback(callback))
    }


    /**
     * The Single form of getStreetsInfo. The locale language is read when this method is called,
     * not when the Single is subscribed.
     */
    fun getStreetsInfoRequest(startTime: Long, destinationLatitude: Double, destinationLongitude: Double, badges: JSONArray, userId: CharSequence, sessionId: CharSequence): Single<ObjectResponse<StreetsInfo>> {
        return sparkNavigationApiInterface.getStreetsInfoSingle(dateTimeWithTimeZoneFormatter.format(startTime),
                destinationLatitude,
                destinationLongitude,
                350,
                badges,
                "polly/android",
                Locale.getDefault().language,
                userId, sessionId)
    }

}
