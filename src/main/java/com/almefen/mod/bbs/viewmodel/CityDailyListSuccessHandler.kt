/*
 * When a city daily response succeeds, its data is posted to the view model's city daily list.
 * When it fails, the error is logged and the list is left as it was.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.CityDailyListBean

internal class CityDailyListSuccessHandler(
    private val viewModel: BBSViewModel
) : Function1<BaseResponse<CityDailyListBean>, Unit> {
    override fun invoke(response: BaseResponse<CityDailyListBean>) {
        if (response.success()) {
            viewModel._cityDailyList.postValue(response.data)
        } else {
            response.logError()
        }
    }
}
