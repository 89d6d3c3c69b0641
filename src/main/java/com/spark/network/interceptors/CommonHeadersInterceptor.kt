/*
 * OkHttp interceptor that adds JSON content-type, charset and Accept-Language headers to each
 * outgoing request before passing it down the chain.
 */
package com.spark.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class CommonHeadersInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // Request customization: add request headers
        val requestBuilder = originalRequest.newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("charset", "utf-8")
                .addHeader("Accept-Language", Locale.getDefault().toString().replace("_","-"))

        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
