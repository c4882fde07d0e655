package com.dalmevik.fast.net.ktx.interceptor

import okhttp3.Interceptor as w
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response as g0_2
import okhttp3.ResponseBody.Companion.toResponseBody

class EncodingInterceptor : w {

    override fun intercept(chain: w.Chain): g0_2 {
        var orginalResponse = chain.proceed(chain.request())
        var mediaType = "application/json; charset=iso-8859-1".toMediaType()
        orginalResponse.body?.bytes()?.let {
            // If g is null or rebuilding throws, runCatching yields null and the response from the
            // chain is returned unchanged.
            runCatching {
                val builder = orginalResponse.newBuilder()
                builder.body(
                    it.toResponseBody(mediaType)
                )
                builder.build()
            }.getOrNull()?.run {
                orginalResponse = this
            }
        }
        return orginalResponse
    }

}
