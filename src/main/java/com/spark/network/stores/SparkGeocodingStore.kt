/*
 * Wraps the geocoding API created from the given Retrofit instance, and sends the default locale's
 * language and the store's token with every request. Forward geocoding is enqueued through a
 * DefaultSparkCallback. When a uuid is given, the call is also registered in geocodingCalls so
 * that cancelGeocodingRequest can reach it, and each entry is dropped once its call responds,
 * fails or is cancelled. Reverse geocoding comes as a callback call, as a raw Observable, and as
 * reverseGeocodingWithServices, which zips that Observable with SparkCityStore's city lookup into
 * one Place.
 */
package com.spark.network.stores

import com.spark.network.SparkCallback
import com.spark.network.apis.SparkGeocodingApiInterface
import com.spark.network.callbacks.DefaultSparkCallback
import com.spark.network.models.Place
import com.spark.network.models.city.City
import com.spark.network.models.error.SparkError
import com.spark.network.models.responses.ListResponse
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.modules.NetModule
import com.spark.network.modules.StoresModule
import com.spark.network.utils.NetUtils
import hu.akarnokd.rxjava2.consumers.ObservableConsumers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import org.json.JSONArray
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

class SparkGeocodingStore(retrofit: Retrofit, private val token: String) {


    private val sparkApiInterface: SparkGeocodingApiInterface = retrofit.create(SparkGeocodingApiInterface::class.java)
    private val sparkCityStore: SparkCityStore = StoresModule.provideSparkCityStore()
    private val netUtils: NetUtils = NetUtils()
    /**
     * Created lazily on the first request that has a uuid, and never reset to null after that;
     * maps each pending call's uuid to its Call.
     */
    private var geocodingCalls: MutableMap<UUID, Call<ListResponse<Place>>>? = null


    fun geocoding(callback: SparkCallback<ListResponse<Place>>,
                  locationName: CharSequence?,
                  carLatitude: Double, carLongitude: Double,
                  badges: JSONArray,
                  userId: CharSequence, sessionId: CharSequence,
                  uuid: UUID?) {
        val locale = Locale.getDefault()
        val language = locale.getLanguage()

        val request = sparkApiInterface.geocoding(locationName, carLatitude, carLongitude, badges, userId, sessionId, language, "polly/android", token)
        // Keep the call so it can be cancelled later by its uuid
        if (uuid != null) {
            if (geocodingCalls == null) {
                geocodingCalls = HashMap()
            }
            // Putting a reused uuid replaces the older call, which can then no longer be cancelled
            // through this map.
            geocodingCalls!!.put(uuid, request)
        }

        request.enqueue(object : DefaultSparkCallback<ListResponse<Place>>(callback) {
            override fun onResponse(call: Call<ListResponse<Place>>, response: Response<ListResponse<Place>>) {
                // The identity check matters when a uuid is reused. If call A is replaced by call
                // B under the same uuid and A then finishes, A's completion leaves B's entry in
                // place.
                if (geocodingCalls != null && geocodingCalls!![uuid] === request) {
                    // This call's entry is removed before the callback is delegated. A null uuid
                    // was never stored, so nothing is removed for it.
                    geocodingCalls!!.remove(uuid)
                }
                super.onResponse(call, response)
            }

            override fun onFailure(call: Call<ListResponse<Place>>, t: Throwable) {
                if (geocodingCalls != null && geocodingCalls!![uuid] === request) {
                    geocodingCalls!!.remove(uuid)
                }
                super.onFailure(call, t)
            }
        })
    }


    /**
     * A null or unknown uuid does nothing, because null is never stored as a key. The entry is
     * removed here, so the onFailure that follows a cancel finds no matching entry.
     */
    fun cancelGeocodingRequest(uuid: UUID?) {
        if (geocodingCalls != null) {
            if (geocodingCalls!!.containsKey(uuid)) {
                val call = geocodingCalls!![uuid]
                call!!.cancel()
                geocodingCalls!!.remove(uuid)
            }
        }
    }


    /**
     * Fire-and-forget form with no uuid, so it cannot be cancelled through this store.
     */
    fun reverseGeocoding(callback: SparkCallback<ObjectResponse<Place>>,
                         destinationLatitude: Double, destinationLongitude: Double,
                         badges: JSONArray,
                         userId: CharSequence, sessionId: CharSequence) {

        val locale = Locale.getDefault()
        val language = locale.getLanguage()

        val geocodingCall =
                sparkApiInterface.reverseGeocoding(destinationLatitude, destinationLongitude, badges, userId, sessionId, language,
                        "polly/android", token)
        geocodingCall.enqueue(DefaultSparkCallback(callback))
    }

    fun reverseGeocodingWithServices(lat: Double,
                                     lon: Double, badgesArraySingle: Single<JSONArray>,
                                     userId: String, sessionId: String,
                                     success: ((Place) -> Unit),
                                     error: ((SparkError?) -> Unit)) {

        val disposable = CompositeDisposable()

        // The reverse geocoding request is built only after the badges Single emits.
        val reverseGeocodingObservable = badgesArraySingle.flatMapObservable { jsonBadges: JSONArray? ->
            getReverseGeocodingRequest(lat,
                    lon, jsonBadges!!,
                    userId, sessionId)
        }
        val cityObservable = sparkCityStore.getCityObservable(lat, lon, userId, sessionId)

        // Zip pairs the first emission of each source, and an error from either source ends the
        // stream through the error consumer.
        val observable = Observable.zip(reverseGeocodingObservable, cityObservable,
                BiFunction<ObjectResponse<Place>, ListResponse<City>, Place> { reverseGeocodingResponse, cityResponse ->
                    val place = reverseGeocodingResponse.data
                    // Only the first city of the list is used. An empty list throws here, and
                    // because that exception is not an HttpException, error receives null.
                    place.city = cityResponse.data[0]
                    place
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        ObservableConsumers.subscribeAutoDispose(observable, disposable, Consumer { success.invoke(it) }, Consumer { throwable ->
            // Only 4xx responses carry a parseable Spark error body
            if (throwable is HttpException && throwable.code() / 100 == 4) {

                // The error body is parsed with the shared Spark Retrofit instance. If parsing
                // yields null, error is invoked with null.
                error.invoke(netUtils.parseSparkError(NetModule.getSparkRetrofitInstance(), throwable.response()!!)?.data)
            } else {
                error.invoke(null)
            }
        })

    }

    /**
     * Builds the same reverse geocoding request as the callback form, but returns it as an
     * Observable for composition.
     */
    fun getReverseGeocodingRequest(destinationLatitude: Double, destinationLongitude: Double,
                                           badges: JSONArray,
                                           userId: CharSequence, sessionId: CharSequence): Observable<ObjectResponse<Place>> {

        val locale = Locale.getDefault()
        val language = locale.getLanguage()

        return sparkApiInterface.reverseGeocodingObservable(destinationLatitude, destinationLongitude, badges, userId, sessionId, language,
                "polly/android", token)
    }

}
