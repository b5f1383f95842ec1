/*
 * Builds one lazily created Retrofit ApiService on top of one lazily created OkHttpClient, both
 * held in the companion object. The first access to apiService runs buildApi, which reads
 * okHttpClient and so builds the client as well. Calls go to the base domain constant, bodies are
 * converted with the module's GsonConverterFactory, and RxJava2 turns each call into an
 * Observable.
 */
package com.melbelix.smartparking.config

import com.sysavik.mudule_base.config.BaseApplication
import com.sysavik.mudule_base.converter.GsonConverterFactory

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class Api private constructor() {

    companion object {
        val apiService: ApiService by lazy {
            buildApi()
        }

        private fun buildApi(): ApiService {
            return Retrofit.Builder().baseUrl(ApiConstant.APP_DEFAULT_DOMAIN)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(
                    RxJava2CallAdapterFactory.create()
                ).client(okHttpClient).build().create(ApiService::class.java)
        }

        val okHttpClient: OkHttpClient by lazy {
            buildOkHttp()
        }

        private fun buildOkHttp(): OkHttpClient {
            val interceptor = HttpLoggingInterceptor()
            // BODY logs full request and response bodies.
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            val generateCacheDir: String = BaseApplication.context.externalCacheDir.toString() + "/smtp/"
            val cacheDirStr: String = "$generateCacheDir /cache/"
            val cacheDir = File(cacheDirStr)
            //缓存文件,最大100M
            val cacheSize = 100 * 1024 * 1024
            val cache: Cache = Cache(cacheDir, cacheSize.toLong())
            return OkHttpClient.Builder().apply {
                writeTimeout(20, TimeUnit.SECONDS)
                readTimeout(20, TimeUnit.SECONDS)
                connectTimeout(15, TimeUnit.SECONDS)
                // Application interceptors run in the order added, so the base-URL rewrite happens
                // first and logging last; the network interceptor runs only for requests that
                // reach the network, not for cache hits.
                addInterceptor(BaseUrlInterceptor())
                //网络缓存拦截器
                addNetworkInterceptor(HttpCacheInterceptor())
                addInterceptor(HeaderInterceptor())
                addInterceptor(ResponseBodyInterceptor())
                addInterceptor(interceptor)
                cache(cache)
                val sslSocketFactory = HttpsUtils.getSslSocketFactory()
                sslSocketFactory(
                    sslSocketFactory.sSLSocketFactory,
                    sslSocketFactory.trustManager
                )
                hostnameVerifier(HttpsUtils.SafeHostnameVerifier())
            }.build()
        }
    }

}
