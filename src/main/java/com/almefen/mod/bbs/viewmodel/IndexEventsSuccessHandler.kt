/*
 * Posts the data of a successful index events response to the view model's events. A failed
 * response is only logged through ZLog with its codemsg.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.bean.EventListBean

internal class IndexEventsSuccessHandler(
    private val viewModel: BBSViewModel
) : Function1<BaseResponse<EventListBean>, Unit> {
    override fun invoke(response: BaseResponse<EventListBean>) {
        if (response.success()) {
            viewModel._events.postValue(response.data)
        } else {
            ZLog.e(response.codemsg)
        }
    }
}
