package com.dalmevik.fast.net.ktx.interceptor

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class EncodingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var orginalResponse = chain.proceed(chain.request())
        var mediaType = "application/json; charset=iso-8859-1".toMediaType()
        orginalResponse.body?.bytes()?.let {
            // If the body is null or rebuilding throws, runCatching yields null and the response from the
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
