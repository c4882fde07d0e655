/*
 * Wires a city daily request in two parts. Success responses go to CityDailyListSuccessHandler,
 * which updates the view model. Completion goes to CityDailyCompleteHandler, which relays the flag
 * to the caller's optional callback.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.CityDailyListBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class CityDailyRequestConfigurer(
    private val viewModel: BBSViewModel,
    private val completion: ((Boolean) -> Unit)?
) : Function1<ZRequest<BaseResponse<CityDailyListBean>>, Unit> {
    override fun invoke(getCityDaily: ZRequest<BaseResponse<CityDailyListBean>>) {
        getCityDaily.onSuccess(CityDailyListSuccessHandler(viewModel))
        getCityDaily.onComplete(CityDailyCompleteHandler(completion))
    }
}
