/*
 * Forwards the completed flag to newRequest's completion callback when that callback is set;
 * otherwise nothing happens.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

internal class PostDetailCompletion(private val newRequest: ZRequest<Any?>) : (Boolean) -> Unit {
    override fun invoke(completed: Boolean) {
        newRequest.completion?.invoke(completed)
    }
}
