/*
 * Hands a Throwable to newRequest's error callback and skips the call when that callback is null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class RequestEventsListError(val newRequest: ZRequest<Any?>): Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        newRequest.error?.invoke(e)
    }
}
