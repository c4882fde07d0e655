/*
 * Sets up a collection request so a success response goes to the caller's optional callback and
 * completion goes to an optional completion callback; the request's logging flag is not set here.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class CollectionRequest(
  private val callback: ((BaseResponse<BBSListBean>?) -> Unit)?,
  private val completion: ((Boolean) -> Unit)?
) : (ZRequest<BaseResponse<BBSListBean>>) -> Unit {
  override fun invoke(request: ZRequest<BaseResponse<BBSListBean>>) {
    request.onSuccess(CollectionSuccessHandler(callback))
    request.onComplete(CollectionCompleteHandler(completion))
  }
}
