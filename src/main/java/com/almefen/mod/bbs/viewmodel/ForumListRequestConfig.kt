/*
 * Configures a forum-list request so that a success response goes to ForumListSuccessHandler for
 * the view model and the completion flag goes to the caller's optional callback.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class ForumListRequestConfig(private val viewModel: BBSViewModel, private val completion: ((Boolean) -> Unit)?) : (ZRequest<BaseResponse<BBSListBean>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<BBSListBean>>) {
        request.onSuccess(ForumListSuccessHandler(viewModel))
        request.onComplete(ForumListCompleteHandler(completion))
    }
}
