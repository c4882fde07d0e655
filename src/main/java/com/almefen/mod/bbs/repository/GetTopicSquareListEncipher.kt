package com.almefen.mod.bbs.repository

import com.almefen.jax.base.common.repository.sign
import com.dalmevik.fast.net.ktx.ZRequest

class GetTopicSquareListEncipher(
    val newRequest: ZRequest<Any?>,
    val request: ZRequest<Any?>
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Params are signed unless the caller's encipher hook returns false
        val res = newRequest.encipher?.invoke() ?: true
        // Signs request using its own params under the name "sign"; newRequest only decides
        // whether.
        if (res) request.sign(request.params, "sign")
        // The hook's answer is passed on unchanged, so a false also reaches the caller.
        return res
    }
}
