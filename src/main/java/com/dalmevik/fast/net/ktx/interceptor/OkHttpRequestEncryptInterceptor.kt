/*
 * Passes each request to the next interceptor unchanged and returns that response, whether or not
 * getRequestMethod recognises the HTTP method.
 */
package com.dalmevik.fast.net.ktx.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class OkHttpRequestEncryptInterceptor : OkHttpBaseInterceptor() {

    companion object {
        private const val TAG = "OkHttpRequestEncryptInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A method outside POST, PUT, DELETE and GET makes getRequestMethod return null, which
        // leads straight to proceeding with the request as is.
        val method = getRequestMethod(request.method) ?: return chain.proceed(request)
        return chain.proceed(request)
    }
}
