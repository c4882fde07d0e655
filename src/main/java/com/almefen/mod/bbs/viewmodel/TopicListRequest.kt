/*
 * Sets up a topic-list request with the given logging flag. Success goes to a TopicListSuccess
 * built from the callback, and completion goes to a TopicListComplete. Unlike the other requests
 * shown, both callbacks are required here.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class TopicListRequest(
  private val loggable: Boolean,
  private val callback: (BaseResponse<BBSListBean>?) -> Unit,
  private val completion: (Boolean) -> Unit
) : (ZRequest<BaseResponse<BBSListBean>>) -> Unit {
  override fun invoke(request: ZRequest<BaseResponse<BBSListBean>>) {
    request.loggable = loggable
    request.onSuccess(TopicListSuccess(callback))
    request.onComplete(TopicListComplete(completion))
  }
}
