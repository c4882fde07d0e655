/*
 * Passes the raw response body string to newRequest's response callback, and skips the call when
 * that callback is null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class RequestEventsResponse(val newRequest: ZRequest<Any?>): Function1<String, Unit> {
    override fun invoke(body: String) {
        newRequest.response?.invoke(body)
    }
}
