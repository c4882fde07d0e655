/*
 * Sets up a city-list request so logging follows the global debuggable flag. A success response is
 * posted to the view model's cityListInfo, and completion is forwarded to the caller's optional
 * callback.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.Global
import com.almefen.mod.bbs.bean.BBSListBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class CityListRequest(
  private val viewModel: BBSViewModel,
  private val completion: ((Boolean) -> Unit)?
) : (ZRequest<BaseResponse<BBSListBean>>) -> Unit {
  override fun invoke(request: ZRequest<BaseResponse<BBSListBean>>) {
    request.loggable = Global.debuggable
    request.onSuccess(CityListSuccessHandler(viewModel))
    request.onComplete(CityListCompleteHandler(completion))
  }
}
