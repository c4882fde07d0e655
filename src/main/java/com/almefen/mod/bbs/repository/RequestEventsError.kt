/*
 * Passes a Throwable on to newRequest's error callback if one is set, and otherwise drops it.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class RequestEventsError(val newRequest: ZRequest<Any?>): Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        newRequest.error?.invoke(e)
    }
}
