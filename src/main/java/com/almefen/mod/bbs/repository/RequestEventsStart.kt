/*
 * Invokes newRequest's start callback when one is set, and otherwise does nothing.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class RequestEventsStart(val newRequest: ZRequest<Any?>): Function0<Unit> {
    override fun invoke() {
        newRequest.start?.invoke()
    }
}
