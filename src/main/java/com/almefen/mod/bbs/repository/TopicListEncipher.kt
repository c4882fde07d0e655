/*
 * Gets the encipher decision from newRequest, which defaults to true without a callback. A true
 * decision signs request's params under "sign" before it is returned.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.common.repository.sign
import com.dalmevik.fast.net.ktx.ZRequest

internal class TopicListEncipher(private val newRequest: ZRequest<Any?>, private val request: ZRequest<Any?>) : () -> Boolean {
    override fun invoke(): Boolean {
        val encipher = newRequest.encipher?.invoke() ?: true

        if (encipher) {
            request.sign(request.params, "sign")
        }
        return encipher
    }
}
