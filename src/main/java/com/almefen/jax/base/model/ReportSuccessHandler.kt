package com.almefen.jax.base.model

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.extension.showToast
import com.dalmevik.fast.net.ktx.ZRequest

class ReportSuccessHandler(
    private val request: ZRequest<BaseResponse<Any>>,
    private val completion: ((isSuccess: Boolean) -> Unit)?
) : (BaseResponse<Any>) -> Unit {
    override fun invoke(response: BaseResponse<Any>) {
        // The toast shows only when success() is true; completion carries the real outcome.
        if (response.success()) request.showToast("举报成功")
        completion?.invoke(response.success())
    }
}
