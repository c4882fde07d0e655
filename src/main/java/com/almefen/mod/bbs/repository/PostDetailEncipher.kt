/*
 * Returns newRequest's encipher decision, which defaults to true when no callback is set. When the
 * decision is true, it signs request's params under the "sign" key first.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.common.repository.sign
import com.dalmevik.fast.net.ktx.ZRequest

internal class PostDetailEncipher(private val newRequest: ZRequest<Any?>, private val request: ZRequest<Any?>) : () -> Boolean {
    override fun invoke(): Boolean {
        val encipher = newRequest.encipher?.invoke() ?: true

        if (encipher) {
            request.sign(request.params, "sign")
        }
        return encipher
    }
}
