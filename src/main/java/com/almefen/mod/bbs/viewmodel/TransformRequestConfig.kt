/*
 * Configures a coordinate-transform request by setting its logging flag from the constructor and
 * then attaching success and completion handlers.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.TransformCoordinate
import com.dalmevik.fast.net.ktx.ZRequest

internal class TransformRequestConfig(private val loggable: Boolean, private val viewModel: BBSViewModel, private val completion: ((Boolean) -> Unit)?) : (ZRequest<BaseResponse<TransformCoordinate>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<TransformCoordinate>>) {
        // The flag is applied to the request before any handler is attached.
        request.loggable = loggable
        request.onSuccess(TransformSuccessHandler(viewModel))
        request.onComplete(TransformCompleteHandler(completion))
    }
}
