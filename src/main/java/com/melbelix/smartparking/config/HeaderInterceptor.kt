/*
 * OkHttp interceptor that rebuilds each request with an Accept: application/json header, replacing
 * any earlier value, and passes it on down the chain.
 */
package com.melbelix.smartparking.config

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every request carries.
 */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .build()
        return chain.proceed(request)
    }
}
