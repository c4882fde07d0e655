/*
 * Default builder: it parses responses with the fastjson Retrofit converter and adds
 * EncodeInterceptor after the base logging interceptor and timeouts.
 */
package com.dalmevik.fast.net.ktx

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory

import okhttp3.Interceptor

import retrofit2.Converter

class DefRetrofitBuilder @JvmOverloads constructor(
    baseUrl: String,
    loggable: Boolean = false) : BaseRetrofitBuilder(baseUrl, loggable) {
    override fun converterFactory(): Converter.Factory {
        return Retrofit2ConverterFactory.create()
    }

    override fun addInterceptors(): MutableList<Interceptor> {
        return mutableListOf(EncodeInterceptor())
    }
}
