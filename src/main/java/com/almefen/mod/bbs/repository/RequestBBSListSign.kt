package com.almefen.mod.bbs.repository

import com.almefen.jax.base.common.repository.sign
import com.dalmevik.fast.net.ktx.ZRequest

/**
 * Signs the request parameters under "sign" unless encryption is disabled for the request.
 */
class RequestBBSListSign(private val newRequest: ZRequest<Any?>, private val doDefaultRequest: ZRequest<Any?>) : () -> Boolean {
    override fun invoke(): Boolean
    {
        // Absent encipher means sign anyway; the params of doDefaultRequest get the "sign" entry.
        val signEnable = newRequest.encipher?.invoke() ?: true
        if (signEnable){
            doDefaultRequest.sign(doDefaultRequest.params, "sign")
        }
        return signEnable
    }
}
