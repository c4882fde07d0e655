/*
 * Passes the raw response string to newRequest's response callback, and ignores it when that
 * callback is null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class RequestBBSListResponse(private val newRequest: ZRequest<Any?>) : (String) -> Unit {
    override fun invoke(response: String) { newRequest.response?.invoke(response) }
}
