/*
 * Decodes the error body of a failed Retrofit response into an ObjectResponse holding a
 * SparkError. It uses the body converter that the given Retrofit instance already provides for
 * that generic type.
 */
package com.spark.network.utils

import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.spark.network.models.error.SparkError
import com.spark.network.models.responses.ObjectResponse

import java.io.IOException

import retrofit2.Response
import retrofit2.Retrofit

import timber.log.Timber

class NetUtils {
    fun parseSparkError(retrofit: Retrofit, response: Response<*>): ObjectResponse<SparkError>? {
        // The envelope type carries SparkError as its data type, so Gson builds a SparkError there.
        val converter = retrofit
                .responseBodyConverter<ObjectResponse<SparkError>>(TypeToken.getParameterized(ObjectResponse::class.java, SparkError::class.java).type, arrayOf())
        // Stays null when the response has no error body or conversion fails.
        var error: ObjectResponse<SparkError>? = null

        try {
            val body = response.errorBody()
            if (body != null) {
                error = converter.convert(body)
            }

        } catch (e: Exception) {
            // I/O, JSON and illegal-state failures are logged through Timber and yield null; any
            // other exception is rethrown to the caller.
            when (e) {
                is JsonIOException,
                is IOException,
                is IllegalStateException,
                is JsonSyntaxException -> {
                    Timber.e(e)
                }
                else -> throw e
            }
        }

        return error
    }
}
