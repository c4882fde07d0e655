/*
 * Posts the topic list to _topicData only when the response reports success; otherwise the
 * response goes to the repository's printError, which is skipped if repository is null.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.TopicBean

internal class QueryTopicSuccessHandler(
  private val viewModel: BBSViewModel
) : (BaseResponse<List<TopicBean>>) -> Unit {
  override fun invoke(response: BaseResponse<List<TopicBean>>) {
    if (response.success()) {
      viewModel._topicData.postValue(response.data)
    } else {
      viewModel.repository?.printError(response)
    }
  }
}
