/*
 * Posts the topic list to _topicSquareList only when the response reports success. A failed
 * response is logged through its own logError instead, which leaves the list unchanged.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.TopicBean

internal class TopicSquareSuccessHandler(
  private val viewModel: BBSViewModel
) : (BaseResponse<List<TopicBean>>) -> Unit {
  override fun invoke(response: BaseResponse<List<TopicBean>>) {
    if (response.success()) {
      viewModel._topicSquareList.postValue(response.data)
    } else {
      response.logError()
    }
  }
}
