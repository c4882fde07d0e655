/*
 * Runs newRequest's start callback when invoked, and is a no-op when that callback is null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

/**
 * 默认网络开始
 */
class TagCollectionListDefault2(private val newRequest: ZRequest<Any?>) : ()-> Unit {
    override fun invoke() {
        newRequest.start?.invoke()
    }
}
