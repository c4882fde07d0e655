/*
 * Publishes the transformed coordinate to _transformData only when the response succeeds.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.TransformCoordinate

internal class TransformSuccessHandler(private val viewModel: BBSViewModel) : (BaseResponse<TransformCoordinate>) -> Unit {
    override fun invoke(it: BaseResponse<TransformCoordinate>) {
        if (it.success()) {
            viewModel._transformData.postValue(it.data)
        } else {
            // A failed response is logged, and the previous coordinate stays in place.
            it.logError()
        }
    }
}
