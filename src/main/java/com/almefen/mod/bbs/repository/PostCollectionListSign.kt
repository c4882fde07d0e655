package com.almefen.mod.bbs.repository

import com.almefen.jax.base.common.repository.sign
import com.dalmevik.fast.net.ktx.ZRequest

/**
 * Signs the request parameters under "sign" unless encryption is disabled for the request.
 */
class PostCollectionListSign(private val newRequest: ZRequest<Any?>, private val doDefaultRequest: ZRequest<Any?>) : () -> Boolean {
    override fun invoke(): Boolean
    {
        // No encipher callback means signing stays on; only an explicit false skips it and returns
        // false.
        val signEnable = newRequest.encipher?.invoke() ?: true
        if (signEnable){
            doDefaultRequest.sign(doDefaultRequest.params, "sign")
        }
        return signEnable
    }
}
