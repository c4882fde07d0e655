/*
 * Wires an events list request in three steps. It copies the loggable flag onto the request. It
 * sends success responses to EventsListSuccessHandler, which updates the view model. It relays
 * completion through EventsListCompleteHandler to the caller's optional callback.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.CommonListBean
import com.almefen.mod.bbs.bean.EventBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class EventsListRequestConfigurer(
    private val loggable: Boolean,
    private val viewModel: BBSViewModel,
    private val completion: ((Boolean) -> Unit)?
) : Function1<ZRequest<BaseResponse<CommonListBean<EventBean>>>, Unit> {
    override fun invoke(requestEventsList: ZRequest<BaseResponse<CommonListBean<EventBean>>>) {
        requestEventsList.loggable = loggable
        requestEventsList.onSuccess(EventsListSuccessHandler(viewModel))
        requestEventsList.onComplete(EventsListCompleteHandler(completion))
    }
}
