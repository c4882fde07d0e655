/*
 * Success handler that hands the whole response, successful or not, to the optional callback
 * without checking it.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean

internal class TopicListSuccess(
    private val callback: ((BaseResponse<BBSListBean>) -> Unit)?
) : (BaseResponse<BBSListBean>) -> Unit {
    override fun invoke(response: BaseResponse<BBSListBean>) {
        callback?.invoke(response)
    }
}
