package com.dalmevik.fast.net.ktx.interceptor

import z9.g0_2
import z9.w

class OkHttpResponseDecryptInterceptor : OkHttpBaseInterceptor() {

    companion object {
        private const val TAG = "OkHttpResponseDecryptInterceptor"
    }

    override fun intercept(chain: w.a_2): g0_2 {
        val request = chain.S()
        // The call goes ahead before anything is inspected, and every path below returns this same
        // response.
        val response = chain.a(request)
        val url = request.a_5
        val originalHttpUrl: String = url.i
        val method = getRequestMethod(request.b) ?: return response
        // Only GET and DELETE codes are inspected here, and all other codes fall through.
        when (method) {
            0, 4 -> { // GET, DELETE
                if (url.d()?.isNotEmpty() == true) {
                    val fixUrl = originalHttpUrl.substring(0, originalHttpUrl.indexOf("?"))
                }
            }
        }
        return response
    }
}
