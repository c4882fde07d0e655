/*
 * Reports the response's success flag and its data together, so a failed response still forwards
 * any data it carries.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.EventBean

internal class EventInfoSuccessHandler(
  private val callback: (Boolean, EventBean?) -> Unit
) : (BaseResponse<EventBean>) -> Unit {
  override fun invoke(response: BaseResponse<EventBean>) {
    callback(response.success(), response.data)
  }
}
