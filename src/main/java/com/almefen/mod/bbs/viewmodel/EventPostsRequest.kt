/*
 * Routes an event-posts request into a single callback: success responses give their own flag and
 * data, and errors give false with null. No completion handler is attached.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class EventPostsRequest(
  private val callback: (Boolean, BBSListBean?) -> Unit
) : (ZRequest<BaseResponse<BBSListBean>>) -> Unit {
  override fun invoke(request: ZRequest<BaseResponse<BBSListBean>>) {
    request.onSuccess(EventPostsSuccessHandler(callback))
    request.onError(EventPostsErrorHandler(callback))
  }
}
