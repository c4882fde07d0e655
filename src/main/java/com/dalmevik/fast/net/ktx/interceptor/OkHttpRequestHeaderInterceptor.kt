package com.dalmevik.fast.net.ktx.interceptor

import okhttp3.Headers as u
import okhttp3.Interceptor as w
import okhttp3.Response as g0_2

class OkHttpRequestHeaderInterceptor : OkHttpBaseInterceptor() {

    private fun getHeaders(url: String): u {
        return u.Builder().build()
    }

    override fun intercept(chain: w.Chain): g0_2 {
        val request = chain.request()
        val originalHttpUrl: String = request.url.toString()
        val builder = request.newBuilder()
        // The request is rebuilt with the result of getHeaders applied to builder, then passed
        // down the chain.
        for ((name, value) in getHeaders(originalHttpUrl)) {
            builder.addHeader(name, value)
        }
        return chain.proceed(builder.build())
    }
}
