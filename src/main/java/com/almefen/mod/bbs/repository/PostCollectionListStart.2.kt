package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

/**
 * Forwards start to newRequest; does nothing when no start callback is set.
 */
class PostCollectionListStart(private val newRequest: ZRequest<*>) : () -> Unit {
    override fun invoke() {newRequest.start?.invoke() }
}
