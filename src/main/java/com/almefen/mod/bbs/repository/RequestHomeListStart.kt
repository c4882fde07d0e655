/*
 * Invokes newRequest's start callback when set, and otherwise does nothing.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class RequestHomeListStart(val newRequest: ZRequest<Any?>): Function0<Unit> {
    override fun invoke() {
        newRequest.start?.invoke()
    }
}
