/*
 * Hands the whole response to an optional callback without inspecting it, so the callback must
 * check success itself.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean

internal class CollectionSuccessHandler(
  private val callback: ((BaseResponse<BBSListBean>?) -> Unit)?
) : (BaseResponse<BBSListBean>) -> Unit {
  override fun invoke(response: BaseResponse<BBSListBean>) {
    callback?.invoke(response)
  }
}
