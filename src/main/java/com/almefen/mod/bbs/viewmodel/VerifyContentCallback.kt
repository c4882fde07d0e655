package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.dalmevik.fast.net.ktx.ZRequest

// Registers the success and error handlers that report the verification result to the caller.
internal class VerifyContentCallback(
    private val completion: ((Boolean, text: String?) -> Unit)?,
) : Function1<ZRequest<BaseResponse<Any>>, Unit> {

    /**
     * Both handlers report to the same completion, so the caller hears back on success and on
     * error alike.
     */
    override fun invoke(request: ZRequest<BaseResponse<Any>>) {
        request.onSuccess(VerifySuccessHandler(completion))
        request.onError(VerifyErrorHandler(completion))
    }
}
