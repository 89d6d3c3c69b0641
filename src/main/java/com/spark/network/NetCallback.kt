/*
 * Defines a three-outcome callback: a success result, a failure message that may be null, or a
 * typed error value.
 */
package com.spark.network

interface NetCallback<in T, in V> {

    fun onSuccess(result: T)

    fun onFailure(message: String?)

    fun onError(error: V)
}
