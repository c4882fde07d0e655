/*
 * Builds one Retrofit instance per builder object and creates service proxies from it. The OkHttp
 * client and the Retrofit object are built lazily on the first create call. So the subclass hooks
 * run once, at that moment, and later changes to baseUrl or loggable have no effect. The client is
 * set up in this order: fixed timeouts, the optional logging interceptor, the subclass
 * interceptors, then the subclass builder hook, which can override any of them.
 */
package com.dalmevik.fast.net.ktx

import com.dalmevik.fast.net.ktx.interceptor.CustomLoggingInterceptor

import java.util.concurrent.TimeUnit

import com.dalmevik.fast.net.ktx.interceptor.LogLevel
import com.dalmevik.fast.net.ktx.interceptor.LoggingConfig

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Value in seconds, used alike for the connect, read, write and whole-call timeouts.
 */
private const val TIME_OUT_LENGTH = 8L

private const val LOG_TAG_HTTP_REQUEST = "okhttp_request"
private const val LOG_TAG_HTTP_RESULT = "okhttp_result"

abstract class BaseRetrofitBuilder(
    var baseUrl: String,
    var loggable: Boolean = false
) {

    /**
     * Set by initLoggingInterceptor when the client is built. It stays null before that, and also
     * when loggable is false.
     */
    var customLoggingInterceptor: CustomLoggingInterceptor? = null

    inline fun <reified T> create(): T {
        return create(T::class.java)
    }

    open fun addInterceptors(): MutableList<Interceptor> {
        return mutableListOf()
    }

    open fun handleOkHttpClientBuilder(builder: OkHttpClient.Builder) {
        // handle builder
    }

    open fun handleRetrofitBuilder(builder: Retrofit.Builder) {
        // handle builder
    }

    private val okHttpClient: OkHttpClient by lazy {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder().apply {
            connectTimeout(TIME_OUT_LENGTH, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_LENGTH, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT_LENGTH, TimeUnit.SECONDS)
                .callTimeout(TIME_OUT_LENGTH, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
            // Logging is added ahead of the subclass interceptors, so it sees each request before
            // they rewrite it.
            initLoggingInterceptor()
                ?.apply {
                    addInterceptor(this)
                }

            for (interceptor in addInterceptors()) {
                addInterceptor(interceptor)
            }
        }

        // Runs after the defaults, so a subclass can replace timeouts or add interceptors last.
        handleOkHttpClientBuilder(builder)

        builder.build()
    }

    abstract fun converterFactory(): Converter.Factory

    open fun initLoggingInterceptor(): Interceptor? {
        // Logging is only installed when loggable is set
        val interceptor = if (loggable) {
            CustomLoggingInterceptor(
                LoggingConfig().apply {
                    level = LogLevel.BASIC
                    maxLineLength = 4
                    requestTag = LOG_TAG_HTTP_REQUEST
                    responseTag = LOG_TAG_HTTP_RESULT
                }
            )
        } else {
            null
        }
        customLoggingInterceptor = interceptor
        return interceptor
    }


    private val retrofit: Retrofit by lazy {
        val builder: Retrofit.Builder =
            Retrofit.Builder().apply {
                baseUrl(baseUrl)
                    .client(okHttpClient)
                addConverterFactory(converterFactory())
            }

        handleRetrofitBuilder(builder)

        builder.build()
    }


    fun <T> create(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }

}
