/*
 * Sets up a topic query with a logging flag chosen by the caller. A successful topic list is
 * posted into the view model's _topicData, and completion is forwarded to an optional callback.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.TopicBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class QueryTopicRequest(
  private val loggable: Boolean,
  private val viewModel: BBSViewModel,
  private val completion: ((Boolean) -> Unit)?
) : (ZRequest<BaseResponse<List<TopicBean>>>) -> Unit {
  override fun invoke(request: ZRequest<BaseResponse<List<TopicBean>>>) {
    request.loggable = loggable
    request.onSuccess(QueryTopicSuccessHandler(viewModel))
    request.onComplete(QueryTopicCompleteHandler(completion))
  }
}
