/*
 * Relays the start event to newRequest's start hook, if one is set.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class GetTopicSquareListStart(
    val newRequest: ZRequest<Any?>
) : Function0<Unit> {
    override fun invoke() {
        newRequest.start?.invoke()
    }
}
