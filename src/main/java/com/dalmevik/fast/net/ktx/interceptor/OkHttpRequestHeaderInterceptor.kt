package com.dalmevik.fast.net.ktx.interceptor

import z9.b0_2
import z9.g0_2
import z9.u
import z9.w

class OkHttpRequestHeaderInterceptor : OkHttpBaseInterceptor() {

    private fun getHeaders(url: String): u {
        return u.a_2().d()
    }

    override fun intercept(chain: w.a_2): g0_2 {
        val request = chain.S()
        val originalHttpUrl: String = request.a_5.i
        val builder = b0_2.a_2(request)
        // The request is rebuilt with the result of getHeaders applied to builder, then passed
        // down the chain.
        builder.d(getHeaders(originalHttpUrl))
        return chain.a(builder.b())
    }
}
