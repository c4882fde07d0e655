/*
 * Hands the Throwable to newRequest's error callback, and silently drops it when no callback is
 * set.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class PostCollectionListError(private val newRequest: ZRequest<Any?>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { newRequest.error?.invoke(error)}
}
