/*
 * Attaches a report success handler that receives the request itself along with the optional
 * completion.
 */
package com.almefen.jax.base.model

import com.almefen.jax.base.bean.BaseResponse
import com.dalmevik.fast.net.ktx.ZRequest

class ReportRequestHandler(private val completion: ((isSuccess: Boolean) -> Unit)?) :
    (ZRequest<BaseResponse<Any>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<Any>>) {
        with(request) {
            // Passing the request lets the success handler use it as the receiver for showing a
            // toast.
            onSuccess(ReportSuccessHandler(request, completion))
        }
    }
}
