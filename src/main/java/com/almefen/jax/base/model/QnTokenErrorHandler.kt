/*
 * Reports a token request failure to the callback as a null token plus an MRequestException
 * carrying the throwable's message, if any.
 */
package com.almefen.jax.base.model

import com.almefen.jax.base.third.qiniu.QiNiuToken
import com.dalmevik.fast.net.ktx.MRequestException

class QnTokenErrorHandler(
    private val callback: ((QiNiuToken?, Throwable?) -> Unit)?
) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        callback?.invoke(null, MRequestException(
            2,
            errCode = -10500,
            errMsg = it?.message
        ))
    }
}
