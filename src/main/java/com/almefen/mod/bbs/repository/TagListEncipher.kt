/*
 * Asks newRequest's encipher callback, which counts as true when absent. If the result is true, it
 * signs request's params under "sign" and returns the result.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.common.repository.sign
import com.dalmevik.fast.net.ktx.ZRequest

internal class TagListEncipher(private val newRequest: ZRequest<Any?>, private val request: ZRequest<Any?>) : () -> Boolean {
    override fun invoke(): Boolean {
        val encipher = newRequest.encipher?.invoke() ?: true

        if (encipher) {
            request.sign(request.params, "sign")
        }
        return encipher
    }
}
