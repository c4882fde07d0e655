/*
 * Configures a search request with a success handler and an error handler, both writing to the
 * view model's _searchData, and forwards the completion flag to the caller's optional callback.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.SearchBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class SearchRequestConfig(private val viewModel: BBSViewModel, private val completion: ((Boolean) -> Unit)?) : (ZRequest<BaseResponse<SearchBean>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<SearchBean>>) {
        request.onSuccess(SearchSuccessHandler(viewModel))
        request.onError(SearchErrorHandler(viewModel))
        request.onComplete(SearchCompleteHandler(completion))
    }
}
