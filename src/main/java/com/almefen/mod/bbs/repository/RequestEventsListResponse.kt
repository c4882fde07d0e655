/*
 * Hands the raw response body string to newRequest's response callback, if one is set.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class RequestEventsListResponse(val newRequest: ZRequest<Any?>): Function1<String, Unit> {
    override fun invoke(body: String) {
        newRequest.response?.invoke(body)
    }
}
