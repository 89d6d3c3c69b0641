/*
 * Models one call outcome as exactly one of a result value, a SparkError, or a thrown Throwable,
 * so a when over it can cover every case.
 */
package com.spark.network

import com.spark.network.models.error.SparkError

sealed class ResponseData<T> {

    data class Result<T>(
        val result: T
    ) : ResponseData<T>()

    data class Error<T>(
        val sparkError: SparkError
    ) : ResponseData<T>()

    data class Failure<T>(
        val throwable: Throwable
    ) : ResponseData<T>()
}
