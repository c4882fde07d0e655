/*
 * Passes a thrown error on to the error callback of newRequest, and skips the call when no
 * callback is set.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class BBSRepositoryRequestCommentsError(val newRequest: ZRequest<Any?>) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        newRequest.error?.invoke(it)
    }

}
