/*
 * Fires newRequest's start callback with no arguments, and does nothing when it is null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class RequestForumListStart(val newRequest: ZRequest<Any?>): Function0<Unit> {
    override fun invoke() {
        newRequest.start?.invoke()
    }
}
