/*
 * Lets a URL saved under local_host redirect requests: its scheme, host and port replace the
 * request's, while path, query, headers and body stay as built.
 */
package com.melbelix.smartparking.config

import com.sysavik.mudule_base.utils.SpUtil2

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url()
        val builder = request.newBuilder()
        //本地保存了地址时，用它的scheme、host和port替换请求地址
        val localUrl = SpUtil2.instance.readString("local_host")
        if (!localUrl.isNullOrEmpty()) {
            var newUrl: HttpUrl? = HttpUrl.parse(localUrl)
            // If the saved URL gives no port, port() returns the scheme default, 80 for http or
            // 443 for https.
            newUrl?.let {
                newUrl = url.newBuilder()
                    .scheme(it.scheme())
                    .host(it.host())
                    .port(it.port())
                    .build()
            }
            //本地地址无法解析时按原请求发送
            val finalUrl = newUrl ?: return chain.proceed(request)
            return chain.proceed(builder.url(finalUrl).build())
        }

        return  chain.proceed(request)
    }
}
