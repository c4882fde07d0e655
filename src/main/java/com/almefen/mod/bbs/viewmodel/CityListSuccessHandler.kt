/*
 * Posts every success response to the view model's cityListInfo as it is, whatever the response's
 * own success flag says.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean

internal class CityListSuccessHandler(
  private val viewModel: BBSViewModel
) : (BaseResponse<BBSListBean>) -> Unit {
  override fun invoke(response: BaseResponse<BBSListBean>) {
    viewModel.cityListInfo.postValue(response)
  }
}
