/*
 * Posts the data of a successful index list response to the view model's index list. A failed
 * response is only logged through ZLog with its codemsg.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.bean.BBSListBean

internal class IndexListSuccessHandler(
    private val viewModel: BBSViewModel
) : Function1<BaseResponse<BBSListBean>, Unit> {
    override fun invoke(response: BaseResponse<BBSListBean>) {
        if (response.success()) {
            viewModel._indexList.postValue(response.data)
        } else {
            ZLog.e(response.codemsg)
        }
    }
}
