/*
 * A successful events list response has its data posted to the view model's events list. A failed
 * one is only logged through ZLog with its codemsg, and the list is left unchanged.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.CommonListBean
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.bean.EventBean

internal class EventsListSuccessHandler(
    private val viewModel: BBSViewModel
) : Function1<BaseResponse<CommonListBean<EventBean>>, Unit> {
    override fun invoke(response: BaseResponse<CommonListBean<EventBean>>) {
        if (response.success()) {
            viewModel._eventsList.postValue(response.data)
        } else {
            ZLog.e(response.codemsg)
        }
    }
}
