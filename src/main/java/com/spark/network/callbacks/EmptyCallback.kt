package com.spark.network.callbacks

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * For requests whose outcome nobody waits for: the response is dropped and a failure only logged.
 */
class EmptyCallback<T> : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        Timber.e(t.toString())
    }
}
