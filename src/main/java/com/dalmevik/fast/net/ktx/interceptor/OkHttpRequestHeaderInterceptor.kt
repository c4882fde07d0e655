/*
 * Rebuilds each request with the headers from getHeaders appended, then proceeds with the rebuilt
 * request.
 */
package com.dalmevik.fast.net.ktx.interceptor

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

class OkHttpRequestHeaderInterceptor : OkHttpBaseInterceptor() {

    /**
     * The url argument is not read, and the Headers come from a fresh builder with nothing added,
     * so intercept appends no headers.
     */
    private fun getHeaders(url: String): Headers {
        return Headers.Builder().build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalHttpUrl: String = request.url.toString()
        val builder = request.newBuilder()
        for ((name, value) in getHeaders(originalHttpUrl)) {
            // addHeader appends rather than replaces, so a name the request already carries would
            // end up with two values.
            builder.addHeader(name, value)
        }
        return chain.proceed(builder.build())
    }
}
