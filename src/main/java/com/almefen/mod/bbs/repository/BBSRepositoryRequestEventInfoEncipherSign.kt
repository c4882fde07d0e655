package com.almefen.mod.bbs.repository

import com.almefen.jax.base.common.repository.sign

import com.dalmevik.fast.net.ktx.ZRequest

class BBSRepositoryRequestEventInfoEncipherSign(val newRequest: ZRequest<Any?>, val doDefaultRequest: ZRequest<Any?>) : () -> Boolean {

    override fun invoke(): Boolean {
        // Signing is on unless the request's encipher callback turns it off
        val encipher = newRequest.encipher?.invoke() ?: true
        // Only when encipher is true does doDefaultRequest.params gain a "sign" entry. The return
        // value tells the caller whether that happened.
        if (encipher) {
            doDefaultRequest.sign(doDefaultRequest.params, "sign")
        }
        return encipher
    }

}
