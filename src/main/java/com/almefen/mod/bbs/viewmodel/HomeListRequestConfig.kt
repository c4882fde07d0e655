/*
 * Configures a home-list request so that a success response goes to HomeListSuccessHandler for the
 * view model and the completion flag goes to the caller's optional callback.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class HomeListRequestConfig(private val viewModel: BBSViewModel, private val completion: ((Boolean) -> Unit)?) : (ZRequest<BaseResponse<List<PostBean>>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<List<PostBean>>>) {
        request.onSuccess(HomeListSuccessHandler(viewModel))
        request.onComplete(HomeListCompleteHandler(completion))
    }
}
