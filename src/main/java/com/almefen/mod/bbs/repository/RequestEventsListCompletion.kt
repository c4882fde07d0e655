/*
 * Relays the Boolean completion result to newRequest's completion callback, and skips the call
 * when that callback is null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class RequestEventsListCompletion(val newRequest: ZRequest<Any?>): Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        newRequest.completion?.invoke(result)
    }
}
