/*
 * Decides whether the call is enciphered, and if so signs request's params under the key "sign".
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.common.repository.sign
import com.dalmevik.fast.net.ktx.ZRequest

/**
 * 默认是否加密
 */
class TransformCoordinateForm1(private val newRequest: ZRequest<Any?>, private val request: ZRequest<Any?>) : ()-> Boolean {
   override fun invoke(): Boolean {
        // A missing encipher callback on newRequest counts as true, so signing is the default.
        val encipher = newRequest.encipher?.invoke() ?: true
        if (encipher) {
            request.sign(request.params, "sign")
        }
        return encipher
    }

}
