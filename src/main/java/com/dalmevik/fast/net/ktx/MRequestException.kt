/*
 * Throwable that carries the details of a failed request. Its message is errMsg, and every field
 * except the type defaults to null.
 */
package com.dalmevik.fast.net.ktx

class MRequestException(val requestExceptionType: Int = 0,
                        val url: String? = null,
                        val statusCode: Int? = null,
                        val errCode: Int? = null,
                        val errMsg: String? = null,
                        val errBody: String? = null) : Throwable(errMsg) {
    /**
     * Lists every field, including null ones, for use in logs.
     */
    override fun toString(): String {
        return "RequestException(type=$requestExceptionType, url=$url, statusCode=$statusCode, errCode=$errCode, errMsg=$errMsg, errorBody=${errBody})"
    }
}
