/*
 * Forwards the finish flag to newRequest's completion callback, doing nothing when that callback
 * is null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

/**
 * 默认的统一结束回调
 */
class TagCollectionListDefault6(private val newRequest: ZRequest<Any?>) : (Boolean)-> Unit {
    override fun invoke(success: Boolean) {
        newRequest.completion?.invoke(success)
    }

}
