/*
 * Inspects each response body as an error envelope before callers see it. The body is buffered,
 * unzipped into a separate copy when gzip-encoded, decoded with the content type's charset or
 * UTF-8, and parsed as ErrorBean. A non-zero errno is thrown as ApiException carrying errno and
 * errmsg, and a null parse result shows a toast. Otherwise the original response is returned
 * unchanged.
 */
package com.melbelix.smartparking.config

import com.melbelix.smartparking.MyApplication
import com.melbelix.smartparking.R
import com.melbelix.smartparking.utils.ToastUtil
import com.google.gson.Gson
import com.sysavik.mudule_base.converter.ApiException
import com.sysavik.mudule_base.network.ErrorBean

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer
import okio.GzipSource

class ResponseBodyInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response: Response = chain.proceed(chain.request())
        val responseBody = response.body()
        if (responseBody != null) {
            val contentLength = responseBody.contentLength()
            val source = responseBody.source()
            // Reading from clones of the buffered source leaves the body unread for the converter
            // further up the chain.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer()
            if ("gzip".equals(
                    response.headers().get("Content-Encoding"),
                    ignoreCase = true
                )
            ) {
                // Decompresses a clone, so the stored bytes stay compressed.
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            }
            var charset: Charset? = null
            val contentType = responseBody.contentType()
            if (contentType != null) {
                charset = contentType.charset(StandardCharsets.UTF_8)
            }
            if (charset == null) {
                charset = StandardCharsets.UTF_8
            }

            // Only an empty body is skipped; an unknown length, reported as -1, is still parsed.
            if (contentLength != 0L) {
                val bodyString = buffer.clone().readString(charset)
                val errorBean = Gson().fromJson<ErrorBean>(bodyString, ErrorBean::class.java)

                if (errorBean != null) {
                    if (errorBean.getErrno() != 0) {
                        throw ApiException(errorBean.getErrno(), errorBean.getErrmsg())
                    }
                } else {
                    ToastUtil.showShort(MyApplication.getContext().getString(R.string.network_request_message))
                }
            }
        }
        return response
    }

}
