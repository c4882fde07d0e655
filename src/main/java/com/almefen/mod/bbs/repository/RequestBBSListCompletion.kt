/*
 * Passes the isSuccess flag on to newRequest's completion callback, and does nothing when that
 * callback is null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class RequestBBSListCompletion(private val newRequest: ZRequest<Any?>) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean)
    {
        newRequest.completion?.invoke(isSuccess)
    }
}
