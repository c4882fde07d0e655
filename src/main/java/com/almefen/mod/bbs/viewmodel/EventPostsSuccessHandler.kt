/*
 * Passes the response's success flag and data to the callback unchanged, so a failed response that
 * has data still forwards it.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean

internal class EventPostsSuccessHandler(
  private val callback: (Boolean, BBSListBean?) -> Unit
) : (BaseResponse<BBSListBean>) -> Unit {
  override fun invoke(response: BaseResponse<BBSListBean>) {
    callback(response.success(), response.data)
  }
}
