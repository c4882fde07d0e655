/*
 * Forwards the completion flag to newRequest's completion hook; a null hook makes this a no-op.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class GetRankListCompletion(
    val newRequest: ZRequest<Any?>
) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        newRequest.completion?.invoke(result)
    }
}
