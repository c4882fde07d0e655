/*
 * Rewrites each outgoing request so that every non-empty query value is URL-encoded as UTF-8. It
 * also adds a Content-Type header and passes the request on. Any exception raised along the way
 * reaches the caller as an IOException.
 */
package com.dalmevik.fast.net.ktx

import android.text.TextUtils

import java.io.IOException
import java.net.URLEncoder

import okhttp3.Interceptor
import okhttp3.Response

class EncodeInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val original = chain.request()
            val urlBuilder = original.url.newBuilder()
            for (key in original.url.queryParameterNames) {
                // All old values for the name are dropped first, then re-added in their original
                // order, so repeated names keep every value.
                urlBuilder.removeAllQueryParameters(key)
                for (value in original.url.queryParameterValues(key)) {
                    // Empty values are kept as they were.
                    if (!TextUtils.isEmpty(value)) {
                        // For example, a b&c becomes a+b%26c. It is added as already encoded so
                        // OkHttp does not escape it again.
                        urlBuilder.addEncodedQueryParameter(key, URLEncoder.encode(value, "UTF-8"))
                    } else {
                        urlBuilder.addQueryParameter(key, value)
                    }
                }
            }
            val originBuild = original.newBuilder()
            originBuild.headers(original.headers)
            originBuild.addHeader("Content-Type", "text/html; charset=UTF-8")
            originBuild.method(original.method, original.body)
            originBuild.url(urlBuilder.build())
            return chain.proceed(originBuild.build())
        } catch (exception: Exception) {
            throw IOException(exception)
        }
    }
}
