package com.almefen.mod.bbs.repository

import com.almefen.jax.base.common.repository.sign
import com.dalmevik.fast.net.ktx.ZRequest

/**
 * Signs the request parameters under "sign" unless encryption is disabled for the request.
 */
class RecommendTopicListSign(private val newRequest: ZRequest<Any?>, private val doDefaultRequest: ZRequest<Any?>) : () -> Boolean {
    override fun invoke(): Boolean
    {
        // Signing defaults to on when encipher is unset; the boolean tells callers whether it ran.
        val signEnable = newRequest.encipher?.invoke() ?: true
        if (signEnable){
            doDefaultRequest.sign(doDefaultRequest.params, "sign")
        }
        return signEnable
    }
}
