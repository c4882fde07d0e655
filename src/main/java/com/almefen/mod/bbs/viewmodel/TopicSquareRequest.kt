/*
 * Sets up a topic-square request so success responses update the view model's topic square list
 * and completion reaches an optional callback. Unlike the other topic requests, it sets no logging
 * flag.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.TopicBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class TopicSquareRequest(
  private val viewModel: BBSViewModel,
  private val completion: ((Boolean) -> Unit)?
) : (ZRequest<BaseResponse<List<TopicBean>>>) -> Unit {
  override fun invoke(request: ZRequest<BaseResponse<List<TopicBean>>>) {
    request.onSuccess(TopicSquareSuccessHandler(viewModel))
    request.onComplete(TopicSquareCompleteHandler(completion))
  }
}
