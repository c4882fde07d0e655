package com.dalmevik.fast.net.ktx.interceptor

import z9.g0_2
import z9.h0_2
import z9.w
import z9.x

class EncodingInterceptor : w {

    override fun intercept(chain: w.a_2): g0_2 {
        var orginalResponse = chain.a(chain.S())
        var mediaType = x.a_2.a("application/json; charset=iso-8859-1")
        orginalResponse.g?.bytes()?.let {
            // If g is null or rebuilding throws, runCatching yields null and the response from the
            // chain is returned unchanged.
            runCatching {
                val builder = g0_2.a_2(orginalResponse)
                builder.g = h0_2.b_2.c(
                    it,
                    mediaType
                )
                builder.a()
            }.getOrNull()?.run {
                orginalResponse = this
            }
        }
        return orginalResponse
    }

}
