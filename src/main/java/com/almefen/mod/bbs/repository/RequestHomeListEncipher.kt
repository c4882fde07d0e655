package com.almefen.mod.bbs.repository

import signing.RequestSigner
import com.dalmevik.fast.net.ktx.ZRequest

// Signs the request params unless the caller's encipher returns false
class RequestHomeListEncipher(val newRequest: ZRequest<Any?>, val request: ZRequest<Any?>) :
        Function0<Boolean> {
    override fun invoke(): Boolean {
        // Defaults to signing when encipher is null; newRequest decides, while request's params
        // get signed.
        val encipher = this.newRequest.encipher?.invoke() ?: true
        if (encipher) {
            RequestSigner.sign(this.request, this.request.params, "sign")
        }
        return encipher
    }
}
