/*
 * Retries a failed Retrofit call by enqueueing a clone with this same instance, so one retry
 * counter spans all attempts, and subclasses handle the final failure.
 */
package com.spark.network.callbacks

import retrofit2.Call
import retrofit2.Callback
import timber.log.Timber

abstract class RetryCallback<T> constructor(private var maxRetries: Int = 2) : Callback<T> {
    private var retryCount: Int = 0

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Post-increment: with maxRetries 2, the first two failures retry and the third reaches
        // onTryFailure.
        if (retryCount++ < maxRetries) {
            Timber.i("Retrying Retrofit request (%d out of %d)", retryCount, maxRetries)
            retry(call)
        } else {
            onTryFailure(call, t)
        }
    }

    private fun retry(call: Call<T>) {
        call.clone().enqueue(this)
    }

    /**
     * Called by onFailure when maxRetries is reached.
     */
    abstract fun onTryFailure(call: Call<T>, t: Throwable)
}
