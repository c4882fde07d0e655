/*
 * Forwards the Throwable to newRequest's error callback; nothing happens when that callback is
 * null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

internal class TopicListError(private val newRequest: ZRequest<Any?>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        newRequest.error?.invoke(error)
    }
}
