/*
 * Bridges Retrofit's Callback to a SparkCallback, routing each outcome to one of its three
 * methods: onSuccess for a successful response with a body, onError for any other response, and
 * onFailure for transport errors, which are also logged.
 */
package com.spark.network.callbacks

import com.spark.network.SparkCallback
import com.spark.network.models.error.SparkError
import com.spark.network.modules.NetModule
import com.spark.network.utils.NetUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

open class DefaultSparkCallback<T>(var callback: SparkCallback<T>): Callback<T> {
    private var retrofitClient = NetModule.getSparkRetrofitInstance()
    private var netUtils = NetUtils()

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        // A successful response with a null body, such as a 204, still takes the error branch.
        if (response.isSuccessful && body != null) {
            callback.onSuccess(body)
        } else {
            // A null parse result or null data falls back to a generic SparkError, so onError
            // always receives an error.
            val error = netUtils.parseSparkError(retrofitClient, response)?.data ?: SparkError("Unknown error")
            callback.onError(error)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        Timber.e(t.toString())
        callback.onFailure(t.message)
    }
}
