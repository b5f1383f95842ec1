package com.melbelix.smartparking.config

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor: marks each answer cacheable for MAX_AGE seconds, so the client's Cache keeps it.
 */
class HttpCacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=$MAX_AGE")
            .build()
    }

    companion object {
        /**
         * Seconds: an answer is reused for one minute.
         */
        const val MAX_AGE = 60
    }
}
