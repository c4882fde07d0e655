/*
 * Forwards the completed flag to newRequest's completion callback; if that callback is null, the
 * flag is dropped.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

internal class TagListCompletion(private val newRequest: ZRequest<Any?>) : (Boolean) -> Unit {
    override fun invoke(completed: Boolean) {
        newRequest.completion?.invoke(completed)
    }
}
