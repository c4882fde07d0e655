/*
 * Proceeds with the request first, then looks at the request URL for GET and DELETE, and always
 * returns the response from the chain as it came back.
 */
package com.dalmevik.fast.net.ktx.interceptor

import com.dalmevik.fast.net.ktx.RequestMethod
import okhttp3.Interceptor
import okhttp3.Response

class OkHttpResponseDecryptInterceptor : OkHttpBaseInterceptor() {

    companion object {
        private const val TAG = "OkHttpResponseDecryptInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val url = request.url
        val originalHttpUrl: String = url.toString()
        val method = getRequestMethod(request.method) ?: return response
        // The when has no else branch, so POST and PUT go straight to the return.
        when (method) {
            RequestMethod.GET, RequestMethod.DELETE -> {
                if (url.query?.isNotEmpty() == true) {
                    // The query is non-empty here, so the URL string contains a question mark and
                    // indexOf cannot return -1. The substring is the URL up to, but not including,
                    // that mark.
                    val fixUrl = originalHttpUrl.substring(0, originalHttpUrl.indexOf("?"))
                }
            }
        }
        return response
    }
}
