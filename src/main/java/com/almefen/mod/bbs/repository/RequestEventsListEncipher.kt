/*
 * Supplies the encipher step for the events-list request. It reads the hook from newRequest but
 * signs the params of request, which may be a different object.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.common.repository.sign
import com.dalmevik.fast.net.ktx.ZRequest

// Signs the request params unless the caller's encipher returns false
class RequestEventsListEncipher(val newRequest: ZRequest<Any?>, val request: ZRequest<Any?>) :
        Function0<Boolean> {
    override fun invoke(): Boolean {
        // A null hook counts as true, so params are signed by default.
        val encipher = this.newRequest.encipher?.invoke() ?: true
        if (encipher) {
            this.request.sign(this.request.params, "sign")
        }
        return encipher
    }
}
