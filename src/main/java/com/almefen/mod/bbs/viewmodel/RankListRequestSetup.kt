/*
 * Sets up a request for a list of PostBean. It registers a success handler that publishes to the
 * view model, a log-only error handler and a completion forwarder. It does not set the logging
 * flag.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class RankListRequestSetup(
    private val model: BBSViewModel,
    private val completion: ((Boolean) -> Unit)?
) : (ZRequest<BaseResponse<List<PostBean>>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<List<PostBean>>>) {
        request.apply {
            this.onSuccess(RankListSuccess(model))
            this.onError(RankListError)
            this.onComplete(RankListComplete(completion))
        }
    }

}
