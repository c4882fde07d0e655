package com.dalmevik.fast.net.ktx.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/** How much of a call the logging interceptor writes. */
enum class LogLevel { NONE, BASIC, HEADERS, BODY }

/** The settings of [CustomLoggingInterceptor]. */
class LoggingConfig {
    var level: LogLevel = LogLevel.BASIC
    var maxLineLength: Int = 4
    var requestTag: String = "okhttp_request"
    var responseTag: String = "okhttp_result"
}

/**
 * Logs each call (method and URL, then status and time) at the configured level; the response
 * text too while [enableResponseLog] is set.
 */
class CustomLoggingInterceptor(private val config: LoggingConfig) : Interceptor {

    @Volatile
    var enableResponseLog: Boolean = false

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (config.level == LogLevel.NONE) return chain.proceed(request)
        Log.d(config.requestTag, "--> ${request.method} ${request.url}")
        if (config.level != LogLevel.BASIC) Log.d(config.requestTag, request.headers.toString())
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = (System.nanoTime() - start) / 1_000_000
        Log.d(config.responseTag, "<-- ${response.code} ${request.url} (${tookMs}ms)")
        if (enableResponseLog || config.level == LogLevel.BODY) {
            Log.d(config.responseTag, response.peekBody(1024 * 1024).string())
        }
        return response
    }
}
