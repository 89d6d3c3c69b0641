/*
 * Reduces a Retrofit response carrying a list of price quotes to a single PriceQuote for a
 * SparkCallback. A successful response with a body is streamed through RxJava, which picks the
 * first quote with a positive stopTime. Other responses are parsed into a SparkError through
 * NetUtils with the Spark Retrofit instance, and transport failures are logged and forwarded as
 * their message. The Rx subscription is registered in a CompositeDisposable that each instance
 * owns.
 */
package com.spark.network.callbacks

import com.spark.network.SparkCallback
import com.spark.network.models.error.SparkError
import com.spark.network.models.opngo.PriceQuote
import com.spark.network.models.responses.ListResponse
import com.spark.network.modules.NetModule
import com.spark.network.utils.NetUtils
import hu.akarnokd.rxjava2.consumers.SingleConsumers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class OpngoPriceQuoteResponseCallback(private val callback: SparkCallback<PriceQuote>) : Callback<ListResponse<PriceQuote>> {
    private val retrofitClient = NetModule.getSparkRetrofitInstance()
    private val netUtils = NetUtils()
    private val compositeDisposable = CompositeDisposable()

    override fun onResponse(call: Call<ListResponse<PriceQuote>>, response: Response<ListResponse<PriceQuote>>) {
        // An empty list, or no quote with stopTime above zero, makes firstOrError fail and reports
        // parking as unavailable.
        val priceQuotes = response.body()
        // No scheduler is set, so fromIterable emits synchronously and onSuccess or onError runs
        // on the thread that called onResponse, before onResponse returns.
        if (response.isSuccessful && priceQuotes != null) {
            // Deliver the first quote that has a stop time set
            SingleConsumers.subscribeAutoDispose(
                Observable.fromIterable(priceQuotes.data)
                    .filter { quote -> quote.stopTime > 0 }
                    .firstOrError(),
                compositeDisposable,
                Consumer { quote ->
                    callback.onSuccess(quote)
                },
                Consumer<Throwable> { _ ->
                    callback.onError(SparkError("Parking is not available for the selected car, zone & time"))
                }
            )
        } else {
            // A null parse result or null data falls back to a generic SparkError.
            callback.onError(netUtils.parseSparkError(retrofitClient, response)?.data ?: SparkError("Unknown error"))
        }
    }

    override fun onFailure(call: Call<ListResponse<PriceQuote>>, t: Throwable) {
        Timber.e(t.toString())
        callback.onFailure(t.message)
    }
}
