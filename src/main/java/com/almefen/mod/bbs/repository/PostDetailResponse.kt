/*
 * Passes the raw response string to newRequest's response callback when that callback is present.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

internal class PostDetailResponse(private val newRequest: ZRequest<Any?>) : (String) -> Unit {
    override fun invoke(response: String) {
        newRequest.response?.invoke(response)
    }
}
