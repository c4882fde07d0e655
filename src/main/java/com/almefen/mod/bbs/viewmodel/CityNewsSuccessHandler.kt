/*
 * Posts every city-news response, without checking success(), to the view model's
 * _moreCityNewsData, so observers must check the result themselves.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean

internal class CityNewsSuccessHandler(private val viewModel: BBSViewModel) : (BaseResponse<BBSListBean>) -> Unit {
    override fun invoke(it: BaseResponse<BBSListBean>) {
        viewModel._moreCityNewsData.postValue(it)
    }
}
