/*
 * Wires an index list request. It applies the loggable flag, routes success responses to
 * IndexListSuccessHandler so the view model's index list is updated, and passes completion through
 * IndexListCompleteHandler to the optional callback.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class IndexListRequestConfigurer(
    private val loggable: Boolean,
    private val viewModel: BBSViewModel,
    private val completion: ((Boolean) -> Unit)?
) : Function1<ZRequest<BaseResponse<BBSListBean>>, Unit> {
    override fun invoke(requestBBSList: ZRequest<BaseResponse<BBSListBean>>) {
        requestBBSList.loggable = loggable
        requestBBSList.onSuccess(IndexListSuccessHandler(viewModel))
        requestBBSList.onComplete(IndexListCompleteHandler(completion))
    }
}
