package com.almefen.mod.bbs.repository

import com.almefen.jax.base.common.repository.sign
import com.dalmevik.fast.net.ktx.ZRequest

/**
 * Signs the request parameters under "sign" unless encryption is disabled for the request.
 */
class QueryTopicListSign(private val newRequest: ZRequest<Any?>, private val doDefaultRequest: ZRequest<Any?>) : () -> Boolean {
    override fun invoke(): Boolean
    {
        // A null encipher counts as enabled, so signing is skipped only on an explicit false.
        val signEnable = newRequest.encipher?.invoke() ?: true
        if (signEnable){
            doDefaultRequest.sign(doDefaultRequest.params, "sign")
        }
        return signEnable
    }
}
