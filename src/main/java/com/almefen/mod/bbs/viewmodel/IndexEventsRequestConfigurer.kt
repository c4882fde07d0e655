/*
 * Wires an index events request. It applies the loggable flag, routes success responses to
 * IndexEventsSuccessHandler so the view model's events are updated, and passes completion through
 * IndexEventsCompleteHandler to the optional callback.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.EventListBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class IndexEventsRequestConfigurer(
    private val loggable: Boolean,
    private val viewModel: BBSViewModel,
    private val completion: ((Boolean) -> Unit)?
) : Function1<ZRequest<BaseResponse<EventListBean>>, Unit> {
    override fun invoke(requestEvents: ZRequest<BaseResponse<EventListBean>>) {
        requestEvents.loggable = loggable
        requestEvents.onSuccess(IndexEventsSuccessHandler(viewModel))
        requestEvents.onComplete(IndexEventsCompleteHandler(completion))
    }
}
