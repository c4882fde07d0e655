/*
 * Fires newRequest's start callback with no arguments, but only when that callback is set.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class RequestEventsListStart(val newRequest: ZRequest<Any?>): Function0<Unit> {
    override fun invoke() {
        newRequest.start?.invoke()
    }
}
