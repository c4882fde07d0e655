/*
 * Forwards the completion flag to the completion callback of newRequest; nothing happens when that
 * callback is null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class BBSRepositoryRequestEventPostsCompletion(val newRequest: ZRequest<Any?>) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        newRequest.completion?.invoke(it)
    }

}
