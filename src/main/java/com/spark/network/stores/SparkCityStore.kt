/*
 * Fetches cities and their badges from the city API. The results come either through
 * callback-based Retrofit calls or as RxJava Observables. The "with badges" methods chain two
 * requests: look up a city list by id or coordinates, then fetch the badges of the first city in
 * that list and attach them to it. The callback form of that chain subscribes on the IO scheduler
 * and delivers on the Android main thread. It sorts errors into client errors with a parsed body
 * (`onError`) and all other failures (`onFailure`). Every request sends the device's language
 * code, the fixed string "polly/android" and the store's `token`.
 */
package com.spark.network.stores

import com.spark.network.SparkCallback
import com.spark.network.apis.SparkCityApiInterface
import com.spark.network.callbacks.DefaultSparkCallback
import com.spark.network.models.city.City
import com.spark.network.models.database.entities.Badge
import com.spark.network.models.error.SparkError
import com.spark.network.models.responses.ListResponse
import com.spark.network.utils.NetUtils
import hu.akarnokd.rxjava2.consumers.ObservableConsumers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * Holds no mutable state beyond the API service and `NetUtils` created at construction, so its
 * methods can be called in any order.
 */
class SparkCityStore(private val retrofit: Retrofit, private val token: String) {
    private val sparkCityApiInterface: SparkCityApiInterface = retrofit.create(SparkCityApiInterface::class.java)
    private val netUtils = NetUtils()


    /**
     * Returns a list containing all cities (not including badges).
     */
    fun getAllCities(callback: SparkCallback<ListResponse<City>>, userId: CharSequence, sessionId: CharSequence) {
        val lang = Locale.getDefault().language
        // The reply reaches the caller through `DefaultSparkCallback`, which wraps the given
        // `SparkCallback`.
        sparkCityApiInterface.getAllCities(userId, sessionId, lang, "polly/android", token).enqueue(DefaultSparkCallback(callback))
    }

    /**
     * Returns a list containing the city for the given coordinates (not including badges).
     */
    fun getCity(callback: SparkCallback<ListResponse<City>>, carLat: Double, carLon: Double, userId: CharSequence, sessionId: CharSequence) {
        val lang = Locale.getDefault().language
        sparkCityApiInterface.getCity(carLat, carLon, userId, sessionId, lang, "polly/android", token).enqueue(DefaultSparkCallback(callback))
    }

    /**
     * Returns the city badges for a given city id.
     */
    fun getCityBadges(callback: SparkCallback<ListResponse<Badge>>, cityId: CharSequence, userId: CharSequence, sessionId: CharSequence) {
        val lang = Locale.getDefault().language
        sparkCityApiInterface.getCityBadges(cityId, userId, sessionId, lang, "polly/android", token).enqueue(DefaultSparkCallback(callback))
    }

    /**
     * Returns the city with given city id including all city badges.
     */
    fun getCityWithBadges(callback: SparkCallback<City>, cityId: CharSequence, userId: CharSequence, sessionId: CharSequence) {
        // Both public callback overloads build only the city lookup Observable and let the private
        // overload chain the badge request, schedule it and route the errors.
        getCityWithBadges(callback, getCityObservable(cityId, userId, sessionId), userId, sessionId)
    }

    /**
     * Returns the city for given lat/lon including all city badges
     */
    fun getCityWithBadges(callback: SparkCallback<City>, lat: Double, lon: Double, userId: CharSequence, sessionId: CharSequence) {
        getCityWithBadges(callback, getCityObservable(lat, lon, userId, sessionId), userId, sessionId)
    }

    /**
     * Returns a list containing the city for the given coordinates (not including badges).
     */
    fun getCityObservable(carLat: Double, carLon: Double, userId: CharSequence, sessionId: CharSequence): Observable<ListResponse<City>> {
        val lang = Locale.getDefault().language
        return sparkCityApiInterface.getCityObservable(carLat, carLon, userId, sessionId, lang, "polly/android", token)
    }

    /**
     * Returns the city with given city id (not including badges).
     */
    fun getCityObservable(cityId: CharSequence, userId: CharSequence, sessionId: CharSequence): Observable<ListResponse<City>> {
        val lang = Locale.getDefault().language
        return sparkCityApiInterface.getCityObservable(cityId, userId, sessionId, lang, "polly/android", token)
    }

    /**
     * Returns the city badges for a given city id.
     */
    fun getCityBadgesObservable(cityId: CharSequence, userId: CharSequence, sessionId: CharSequence): Observable<ListResponse<Badge>> {
        val lang = Locale.getDefault().language
        return sparkCityApiInterface.getCityBadgesObservable(cityId, userId, sessionId, lang, "polly/android", token)
    }

    /**
     * Returns the city with given city id including city badges.
     */
    fun getCityWithBadgesObservable(cityId: CharSequence, userId: CharSequence, sessionId: CharSequence): Observable<City> {
        // Returns the unsubscribed city-then-badges chain; the caller chooses the schedulers and
        // handles errors.
        return getCityWithBadgesObservable(getCityObservable(cityId, userId, sessionId), userId, sessionId)
    }

    /**
     * Returns the city for given lat/lon coordinates including city badges
     */
    fun getCityWithBadgesObservable(lat: Double, lon: Double, userId: CharSequence, sessionId: CharSequence): Observable<City> {
        return getCityWithBadgesObservable(getCityObservable(lat, lon, userId, sessionId), userId, sessionId)
    }


    /**
     * A new `CompositeDisposable` is made on each call and kept by no field.
     * `subscribeAutoDispose` removes the observer from it once the stream terminates.
     */
    private fun getCityWithBadges(callback: SparkCallback<City>, cityRequest: Observable<ListResponse<City>>, userId: CharSequence, sessionId: CharSequence) {
        val compositeDisposable = CompositeDisposable()
        ObservableConsumers.subscribeAutoDispose(getCityWithBadgesObservable(cityRequest, userId, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), compositeDisposable
                , Consumer { callback.onSuccess(it)
        }, Consumer { t: Throwable? ->
            // client errors (4xx) carry a parsable error body
            if (t is HttpException && t.code() / 100 == 4) {
                // Status 404 gives 404 / 100 = 4, so its error body is parsed. Status 503 gives 5
                // and falls through to `onFailure`.
                val errorResponse = netUtils.parseSparkError(retrofit, t.response()!!)
                callback.onError(errorResponse?.data ?: SparkError("Unknown error"))
            } else {
                // Network errors, server errors and any exception thrown while combining the
                // results all arrive here. A null throwable is reported as "Unknown error".
                callback.onFailure(if (t != null) t.message else "Unknown error")
            }
        }
        )
    }

    /**
     * `flatMap` takes a result selector here. For each city list it requests the badges of the
     * first city, then pairs the original list with the badge reply. Only the first city is
     * returned. An empty city list makes `data[0]` throw, which ends the stream with an error.
     */
    private fun getCityWithBadgesObservable(cityRequest: Observable<ListResponse<City>>, userId: CharSequence, sessionId: CharSequence): Observable<City> {
        val lang = Locale.getDefault().language
        return cityRequest.flatMap(
                Function<ListResponse<City>, ObservableSource<out ListResponse<Badge>>> { citiesResponse ->
                    sparkCityApiInterface.getCityBadgesObservable(citiesResponse.data[0].id, userId, sessionId, lang, "polly/android", token)
                },
                BiFunction<ListResponse<City>, ListResponse<Badge>, City> { citiesResponse, (_, _, _, badges) ->
                    val city = citiesResponse.data[0]
                    // The badges are set on the same city object taken from the list before it is
                    // emitted.
                    city.setBadges(badges)
                    city
                })
    }
}
