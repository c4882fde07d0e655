/*
 * Routes an event-info request into one two-argument callback: success responses report their own
 * flag and data, and errors report false and null. No completion handler is attached.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.EventBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class EventInfoRequest(
  private val callback: (Boolean, EventBean?) -> Unit
) : (ZRequest<BaseResponse<EventBean>>) -> Unit {
  override fun invoke(request: ZRequest<BaseResponse<EventBean>>) {
    request.onSuccess(EventInfoSuccessHandler(callback))
    request.onError(EventInfoErrorHandler(callback))
  }
}
