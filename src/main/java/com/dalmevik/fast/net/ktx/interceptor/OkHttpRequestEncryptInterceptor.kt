package com.dalmevik.fast.net.ktx.interceptor

import z9.g0_2
import z9.w

class OkHttpRequestEncryptInterceptor : OkHttpBaseInterceptor() {

    companion object {
        private const val TAG = "OkHttpRequestEncryptInterceptor"
    }

    override fun intercept(chain: w.a_2): g0_2 {
        val request = chain.S()
        // A request whose method has no code is forwarded without further handling.
        val method = getRequestMethod(request.b) ?: return chain.a(request)
        return chain.a(request)
    }
}
