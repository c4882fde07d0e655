/*
 * Sets up a qiniu token request so that its success and error paths both report to one callback,
 * which takes a token and a throwable.
 */
package com.almefen.jax.base.model

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.third.qiniu.QiNiuToken
import com.dalmevik.fast.net.ktx.ZRequest

class QNTokenRequestHandler(val callback: (QiNiuToken?, Throwable?) -> Unit) :
    (ZRequest<BaseResponse<QiNiuToken>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<QiNiuToken>>) {
        with(request) {
            onSuccess(QnTokenSuccessHandler(callback))
            // The same callback instance is given to both handlers.
            onError(QnTokenErrorHandler(callback))
        }
    }
}
