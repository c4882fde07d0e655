package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

/**
 * Passes the raw response string through; skipped when newRequest has no handler.
 */
class PostCollectionListResponse(private val newRequest: ZRequest<*>) : (String) -> Unit {
    override fun invoke(response: String) { newRequest.response?.invoke(response) }
}
