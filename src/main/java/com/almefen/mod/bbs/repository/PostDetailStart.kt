/*
 * Relays the start event to newRequest's start callback, if one is set.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

internal class PostDetailStart(private val newRequest: ZRequest<Any?>) : () -> Unit {
    override fun invoke() {
        newRequest.start?.invoke()
    }
}
